/*
 * Edits five display settings as spin fields, leaving AppConfig untouched until the user accepts.
 * Index fields start as copies of AppConfig values, and the items show the SettingValues entry at
 * each index. Left and right events on a focused field move its index and refresh its text.
 * Command 0 writes all indexes back to AppConfig and saves, showing a success or failure dialog;
 * command 1 opens the default item without writing anything.
 */
package com.test;

import java.util.Vector;

import dalnerel.controller.ScreenCanvas;
import unnamed.Event;
import unnamed.CommandListener;
import unnamed.FieldItem;
import unnamed.GraphicsHelper;
import unnamed.Theme;
import unnamed.MenuCommand;
import unnamed.ScrollableList;
import unnamed.Messages;
import unnamed.ScreenHandle;
import unnamed.Screen;
import unnamed.ScreenListener;
import unnamed.SettingValues;

public final class SettingsScreen extends Screen implements CommandListener
{
	private ScrollableList menuList;

	// spin box items
	private FieldItem displayModeItem, basicCountItem, advancedCountItem, basicImageItem, advancedImageItem;

	// values
	private int textSize = AppConfig.type;
	/**
	 * Each index picks an entry in the SettingValues array its field shows, so each must be in
	 * range when the screen is built or the constructor throws.
	 */
	private int basicIndex = AppConfig.number;
	private int advancedIndex = AppConfig.numberMedia;
	private int basicImageIndex = AppConfig.show;
	private int advancedImageIndex = AppConfig.thumbMedia;
	private int displayModeIndex = AppConfig.viewMode;

	/**
	 * The list height subtracts the title and bottom bars from the screen height; items are added
	 * in display order and all five get mode 1, as FormScreen's choice fields do.
	 */
	public SettingsScreen()
	{
		// --------------------------------------------------
		// item screen config
		this.basicCountItem = new FieldItem("Số tin hiển thị trong d.vụ cơ bản",
				SettingValues.basicCounts[this.basicIndex], 1);
		this.advancedCountItem = new FieldItem("Số kết quả hiển thị trong d.vụ nâng cao",
				SettingValues.advancedCounts[this.advancedIndex], 1);
		this.basicImageItem = new FieldItem("Hiện ảnh trong d.vụ cơ bản",
				SettingValues.imageModes[this.basicImageIndex], 1);
		this.advancedImageItem = new FieldItem("Hiện ảnh trong d.vụ nâng cao",
				SettingValues.advancedImageModes[this.advancedImageIndex], 1);
		this.displayModeItem = new FieldItem("Chế độ hiển thị", SettingValues.displayModes[this.displayModeIndex], 1);
		// --------------------------------------------------

		Vector items = new Vector();
		int listTop = Theme.titleBarHeight;

		// --------------------------------------------------
		// item screen config
		// --------------------------------------------------
		this.menuList = new ScrollableList(listTop, ScreenCanvas.screenHeight - listTop - Theme.bottomBarHeight, this);
		this.menuList.addItem(this.displayModeItem);
		this.menuList.addItem(this.basicCountItem);
		this.menuList.addItem(this.advancedCountItem);
		this.menuList.addItem(this.basicImageItem);
		this.menuList.addItem(this.advancedImageItem);
		// --------------------------------------------------
		// spin config
		this.basicCountItem.mode = this.advancedCountItem.mode = this.basicImageItem.mode = this.advancedImageItem.mode = this.displayModeItem.mode = 1;

		// --------------------------------------------------
		// item screen config
		//
		this.menuList.layout();
		// Layout runs before focusing so the first item's position is known when it takes focus.
		this.menuList.focusFirst();
		this.menuList.setWrapAround(false);

		// add this list into item screen config
		ScreenHandle[] parts = { new ScreenHandle(this.menuList) };
		this.setParts(parts);
		// focus first item
		this.selectFirstPart(0);

		// agree command
		this.setLeftCommand(new MenuCommand(0, "Chấp nhận"));
		// back command
		this.setRightCommand(new MenuCommand(1, "Quay lại"));
		// setting event listener
		super.addCommandListener(this);
		// set screen can lock
		this.setListener(new ScreenListener(4));
	}

	/**
	 * Nothing reloads on show; the fields keep whatever indexes were last chosen, accepted or not.
	 */
	public final void onShow()
	{
	}

	public final void tick(int deltaTime)
	{
		super.tick(deltaTime);
		// update content
		this.menuList.animate(deltaTime);
	}

	public final void paintParts(GraphicsHelper g)
	{
		this.menuList.paint(g);
	}

	public final void onCommand(Event event)
	{
		if (event.getSource() instanceof MenuCommand)
		{
			MenuCommand command = (MenuCommand) event.getSource();
			switch (command.getId())
			{
				case 0:
					// --------------------------------------------------
					// store the chosen values and save the config
					AppConfig.type = this.textSize;
					AppConfig.number = this.basicIndex;
					AppConfig.numberMedia = this.advancedIndex;
					AppConfig.show = this.basicImageIndex;
					AppConfig.thumbMedia = this.advancedImageIndex;
					AppConfig.viewMode = this.displayModeIndex;

					// saveConfig's result picks the message; both dialogs offer only close, which
					// onEvent turns into clearDialog.
					if (AppConfig.saveConfig())
						// --------------------------------------------------
						// show alert dialog
						this.dialog = ScreenCanvas.newMenuEntry(Messages.get("CONFIG_SAVE_OK"), this,
								"", "", Messages.get("COMMON_CLOSE"), "close");
					else
						// --------------------------------------------------
						// show alert dialog
						this.dialog = ScreenCanvas.newMenuEntry(Messages.get("CONFIG_SAVE_FAIL"), this,
								"", "", Messages.get("COMMON_CLOSE"), "close");
					break;
				case 1: // back
					// Back leaves through the default item without writing the indexes to
					// AppConfig.
					ConfigManager.instance.openDefaultItem();
					break;
			}

		}
	}

	/** process event */
	public final void onEvent(String event, Object[] obj)
	{
		// Selection does nothing; values change only through left and right.
		if (event.equals("list_select"))
		{
		}
		else if (event.equals("left"))
		{
			if (obj[0] instanceof FieldItem)
			{
				FieldItem item = (FieldItem) obj[0];
				if (item == this.displayModeItem)
				{
					// Display mode uses only indexes 0 and 1, so left and right both toggle
					// between them.
					if (this.displayModeIndex == 0)
						this.displayModeIndex = 1;
					else
						this.displayModeIndex = 0;
					this.displayModeItem.setValue(SettingValues.displayModes[this.displayModeIndex]);
				} else if (item == this.basicCountItem)
				{
					// Left wraps from the first entry to the last, e.g. with four basicCounts
					// index 0 becomes 3.
					if (this.basicIndex == 0)
						this.basicIndex = SettingValues.basicCounts.length - 1;
					else
						this.basicIndex--;

					this.basicCountItem.setValue(SettingValues.basicCounts[this.basicIndex]);
				}
				else if (item == this.advancedCountItem)
				{
					if (this.advancedIndex == 0)
						this.advancedIndex = SettingValues.advancedCounts.length - 1;
					else
						this.advancedIndex--;

					this.advancedCountItem.setValue(SettingValues.advancedCounts[this.advancedIndex]);
				}
				else if (item == this.basicImageItem)
				{
					// Left toggles the basic image index between 0 and 1, while right cycles
					// through every imageModes entry.
					if (this.basicImageIndex == 0)
						this.basicImageIndex =1;
					else
						this.basicImageIndex = 0;

					this.basicImageItem.setValue(SettingValues.imageModes[this.basicImageIndex]);
				}
				else if (item == this.advancedImageItem)
				{
					if (this.advancedImageIndex == 0)
						this.advancedImageIndex = 1;
					else
						this.advancedImageIndex = 0;

					this.advancedImageItem.setValue(SettingValues.advancedImageModes[this.advancedImageIndex]);
				}
			}
		}
		else if (event.equals("right"))
		{
			if (obj[0] instanceof FieldItem)
			{
				FieldItem item = (FieldItem) obj[0];

				if (item == this.displayModeItem)
				{
					if (this.displayModeIndex == 0)
						this.displayModeIndex = 1;
					else
						this.displayModeIndex = 0;

					this.displayModeItem.setValue(SettingValues.displayModes[this.displayModeIndex]);
				} 
				else if (item == this.basicCountItem)
				{
					// Right wraps from the last entry back to the first, e.g. with four entries
					// index 3 becomes 0.
					if (this.basicIndex == SettingValues.basicCounts.length - 1)
						this.basicIndex = 0;
					else
						this.basicIndex++;

					this.basicCountItem.setValue(SettingValues.basicCounts[this.basicIndex]);
				} 
				else if (item == this.advancedCountItem)
				{
					if (this.advancedIndex == SettingValues.advancedCounts.length - 1)
						this.advancedIndex = 0;
					else
						this.advancedIndex++;

					this.advancedCountItem.setValue(SettingValues.advancedCounts[this.advancedIndex]);
				} 
				else if (item == this.basicImageItem)
				{
					// Steps through the whole imageModes array, so the index can pass 1 when that
					// array holds more entries.
					if (this.basicImageIndex == SettingValues.imageModes.length - 1)
						this.basicImageIndex = 0;
					else
						this.basicImageIndex++;
					
					this.basicImageItem.setValue(SettingValues.imageModes[this.basicImageIndex]);
				} 
				else if (item == this.advancedImageItem)
				{
					// The advanced image index toggles between 0 and 1 in both directions.
					if (this.advancedImageIndex == 0)
						this.advancedImageIndex = 1;
					else
						this.advancedImageIndex = 0;

					this.advancedImageItem.setValue(SettingValues.advancedImageModes[this.advancedImageIndex]);
				}
			}
		}
		
		else if (event.equals("download_completed"))
		{
			
		}
		else if (event.equals("close"))
		{
			// close comes from the save result dialogs and dismisses them.
			this.clearDialog();
		}
	}
}
