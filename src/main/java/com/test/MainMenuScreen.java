/*
 * Shows a single wrapped text item in a scrollable list over a white background. submitInput fills
 * the item with the code followed by the SMS text, then focuses and lays out the list. The back
 * command with id 0 returns to the parent screen, and key presses and repeats reach the list only
 * when super does not consume them.
 */
package com.test;

import dalnerel.controller.ScreenCanvas;
import dalnerel.controller.GameLoop;
import unnamed.Event;
import unnamed.CommandListener;
import unnamed.GraphicsHelper;
import unnamed.Theme;
import unnamed.MenuCommand;
import unnamed.Messages;
import unnamed.Screen;
import unnamed.ScreenListener;
import unnamed.ScrollableList;
import unnamed.WrappedTextItem;

public final class MainMenuScreen extends Screen implements CommandListener {

	private ScrollableList listMenu;
	private WrappedTextItem textItem;
	public MainMenuScreen() {
		this.listMenu = new ScrollableList(Theme.titleBarHeight, ScreenCanvas.screenHeight - Theme.barsHeight, this);
		this.listMenu.resetKeepSelection(false);
		// Each scroll step moves one line of the main font plus the top padding.
		this.listMenu.setScrollStep(ScreenCanvas.getMainFont().getLineHeight() + Theme.padding.top);
		this.textItem = new WrappedTextItem("");
		this.textItem.setFont(ScreenCanvas.getTitleFont());
		setRightCommand(new MenuCommand(0, Messages.get("COMMON_BACK")));
		super.addCommandListener(this);
		setListener(new ScreenListener(4));
	}

	@Override
	public final void tick(int deltaMs) {
		super.tick(deltaMs);
		if(listMenu != null) {
			listMenu.animate(deltaMs);
		}
	}

	@Override
	public final void onCommand(Event event) {
		if((event.getCommand() instanceof MenuCommand)) {
			switch(((MenuCommand)event.getCommand()).getId()) {
			case 0:
				GameLoop.instance.getScreenManager().show(parent);
				break;
			default:
				break;
			}
		}
	}

	public final void submitInput(String code, String smsInfo) {
		// The two strings are joined with no separator, so "AB" and "12" give "AB12".
		textItem.setText(code + smsInfo);
		listMenu.addItem(textItem);
		listMenu.focusFirst();
		listMenu.layout();
	}

	@Override
	public final void paintParts(GraphicsHelper graphics){
		// The full screen is cleared to white before the list is painted, so the previous frame
		// does not show through.
		graphics.setColor(0xffffff);
		graphics.fillRect(0, 0, ScreenCanvas.screenWidth, ScreenCanvas.screenHeight);
		listMenu.paint(graphics);
	}

	public final boolean handleKeyDown(int keyCode) {
		if(super.handleKeyDown(keyCode)) {
			return true;
		}
		if(listMenu.handleKeyPress(keyCode)) {
			return true;
		}
		return false;
	}

	public final boolean handleKey(int keyCode) {
		if(super.handleKey(keyCode))
			return true;
		// Held keys that super does not consume are passed to the list for repeat scrolling.
		return listMenu.handleRepeatKey(keyCode);
	}

	public final void onShow() {
		// The list is reset on each show.
		listMenu.reset();
	}
}
