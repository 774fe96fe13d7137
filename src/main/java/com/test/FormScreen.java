/*
 * Builds a form screen from a server response. onShow requests the page once, tagged
 * "load_catalog"; when the download popup reports completion, onEvent hands the response to
 * onDialog, which resets the list and reads paging, title and soft-key actions, then buildFields
 * turns each JSON field into a list item. Input fields carrying a formid are grouped into per-form
 * QueryParams in formsById. Thumbnails are queued in imageList for an ImageLoader, which
 * stopLoader halts on hide, on back and before a rebuild. The first screen built while none is
 * current registers itself as ConfigManager's currentScreen, which turns back into an exit prompt.
 */
package com.test;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import dalnerel.controller.ScreenCanvas;
import dalnerel.controller.GameLoop;
import unnamed.ActionItem;
import unnamed.ApiResponse;
import unnamed.CommandItem;
import unnamed.CategoryItem;
import unnamed.Column;
import unnamed.Command;
import unnamed.Event;
import unnamed.JsonArray;
import unnamed.JsonException;
import unnamed.JsonObject;
import unnamed.DateField;
import unnamed.CommandListener;
import unnamed.FieldItem;
import unnamed.QueryParams;
import unnamed.ScrollableList;
import unnamed.GraphicsHelper;
import unnamed.ImageItem;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ListItem;
import unnamed.ItemBar;
import unnamed.LabelItem;
import unnamed.Theme;
import unnamed.LoadListener;
import unnamed.DownloadPopup;
import unnamed.MenuCommand;
import unnamed.Messages;
import unnamed.ScreenHandle;
import unnamed.RowData;
import unnamed.Screen;
import unnamed.SettingValues;
import unnamed.Text;

public final class FormScreen extends Screen implements CommandListener, LoadListener
{

	private ScrollableList formList;

	private FieldItem dateItem = new FieldItem("Ngày sinh theo dương lịch", "", 1);

	private FieldItem timeItem = new FieldItem("Giờ sinh", SettingValues.birthHours[0], 1);

	/**
	 * Set in the constructor so the first onShow issues exactly one load; cleared there so
	 * returning to the screen does not reload.
	 */
	private boolean needsLoad;

	/**
	 * Guards the category header in onDialog; reset to false at the start of each onDialog so each
	 * rebuilt list gets one header.
	 */
	private boolean loaded;

	/**
	 * Created once in the constructor; buildFields only appends ImageRequest entries to it and
	 * hands the whole vector to each new loader.
	 */
	private Vector imageList;

	/**
	 * Maps a field's formid to the QueryParams collecting that form's input items and its button;
	 * filled by registerField.
	 */
	private Hashtable formsById;

	private ImageLoader imageLoader;

	/**
	 * Read from currentid when a response has horizon paging, and passed to MusicPlayer for player
	 * fields.
	 */
	private int currentId;

	private int pendingCount = 0;

	/**
	 * Increments per image field so each ImageItem gets a distinct id, such as image0 then image1.
	 */
	private int imageCounter;

	/**
	 * Right command id 2 is Back when another screen is already current and exit otherwise; the
	 * left command id 8 acts as the fire key.
	 */
	public FormScreen()
	{
		new CommandItem("Nạp tiền");
		new CommandItem("Đổi số điện thoại");
		new CommandItem("Đổi ngày");

		needsLoad = true;
		loaded = false;
		this.imageList = new Vector();
		this.formsById = new Hashtable();

		this.imageCounter = 0;

		dateItem.setSelectable(true);
		timeItem.setSelectable(true);

		// --------------------------------------------------
		// item screen config
		//
		this.formList = new ScrollableList(Theme.titleBarHeight, ScreenCanvas.screenHeight - Theme.barsHeight,
				this);

		this.addCommandListener(this);

		// Only a FormScreen built while no screen is current claims currentScreen, and that is
		// what makes command 2 later offer to exit.
		if (ConfigManager.instance.currentScreen != null)
		{
			this.setRightCommand(new MenuCommand(2, Messages
					.get("COMMON_BACK")));
			this.setLeftCommand(new MenuCommand(8, "Chọn"));
		} else
		{
			this.setRightCommand(new MenuCommand(2, "Thoát"));
			this.setLeftCommand(new MenuCommand(8, "Chọn"));

			ConfigManager.instance.currentScreen = this;
		}
	}

	public final void onShow()
	{

		if (needsLoad == true)
		{
			System.out.println("Action in Detail Screen: " + this.pageUrl
					+ ConfigManager.instance.buildQuery());
			// The load_catalog tag is what onEvent matches when the download completes, triggering
			// the form build.
			loadPage(this.pageUrl + ConfigManager.instance.buildQuery(), "GET",
					null, false, "load_catalog");

			needsLoad = false;
		}
	}

	public final void onHide()
	{
		stopLoader();
	}

	public final void onCommand(Event event)
	{
		if (event.getSource() instanceof MenuCommand)
		{
			MenuCommand menuCommand = (MenuCommand) event.getSource();
			if (menuCommand.getId() == 2)
			{
				stopLoader();

				// With no parent and no current screen there is nowhere to return, so the default
				// item opens instead.
				if (this.parent == null && ConfigManager.instance.currentScreen == null)
				{
					ConfigManager.instance.openDefaultItem();
				} else
				{
					if (ConfigManager.instance.currentScreen == this)
					{
						// The reported usage is bytesRead divided by 1024 and then by 2, e.g. 4096
						// bytes shows 2; choosing the yes option raises the exit event and no
						// raises close.
						this.dialog = ScreenCanvas
								.newMenuEntryWithFlags("Bạn đã sử dụng "
										+ (ConfigManager.instance.bytesRead/1024/2)
										+ "Kb. Bạn có chắc chắn muốn thoát không?",
										this, "Có", "exit", "Không", "close", 1);
					} else
					{
						// Back to parent screen
						GameLoop.instance.getScreenManager().showScreen(
								this.parent);
					}
				}
			}
			else if(menuCommand.getId() == 0) {
				showAgreeDialog(AppConfig.topUpPrompt, "agree");
				return;
			}
			else if(menuCommand.getId() == 4)
			{
				this.clearDialog();
			}
			else if(menuCommand.getId() == 8){
				// act like the fire key was pressed
				this.handleKeyDown(-16);
				System.out.println("vao day roiiiiiii");
			}
		}
		else
		{
			// Any non-MenuCommand source is cast to Command, so another source type would throw
			// ClassCastException.
			Command command = (Command) event.getSource();
			if(command.getCommandId() == 0)
			{
				showAgreeDialog(AppConfig.topUpPrompt, "agree");
				return;
			}
		
			// Commands other than id 0 open a message-less dialog whose agree option raises verify
			// and close raises close.
			this.dialog = ScreenCanvas.newMenuEntry(null, this, Messages
					.get("COMMON_AGREE"), "verify", Messages
					.get("COMMON_CLOSE"), "close");
		}
	}
	
	/**
	 * The agree option raises the given task name as the event; the close option goes through
	 * onEvent's close branch.
	 */
	private void showAgreeDialog(String message, String task)
	{
		this.dialog = ScreenCanvas.newMenuEntry(
				message,
				this, Messages.get("COMMON_AGREE"),
				task, Messages.get("COMMON_CLOSE"),
				"close");
	}

	public final void paintParts(GraphicsHelper g)
	{
		this.formList.paint(g);
	}

	public final void tick(int deltaTime)
	{
		// The base screen ticks first, then the list animation advances by the same deltaTime.
		super.tick(deltaTime);
		// update content
		this.formList.animate(deltaTime);

	}

	public final void onEvent(String event, Object[] obj)
	{
		// Selection forwards the fire key -16 to the item in obj[0]; left and right become keys -4
		// and -8 for that item.
		if (event.equals("list_select"))
		{
			System.out.println("Select item in List");
			((ListItem) obj[0]).handleKey(-16);
		}
		else if ("left".equals(event) || "right".equals(event))
		{
			((ListItem) obj[0]).handleKey("left".equals(event) ? -4 : -8);
		}
		else if ("onTextBox".equals(event))
		{
			this.clearDialog();
			// obj[1] is the button label and obj[2] the entered text; the value goes to the list's
			// selected item, which must be a FieldItem, and any other button only closes the
			// dialog.
			FieldItem currentItem = (FieldItem)this.formList
					.getSelectedItem();
			if ("Ok".equals(obj[1]))
			{
				currentItem.setValue((String) obj[2]);
				currentItem.blur();
				this.formList
						.focusFirst();
			}
		}
		else if (event.equals("okdate"))
		{
			// obj[0] carries the chosen date string, written into whichever item is selected.
			String date = (String) obj[0];
			FieldItem item = (FieldItem) this.formList
					.getSelectedItem();
			item.setValue(date);
		}
		else if (event.equals("download_completed"))
		{
			// A completion with no open dialog is ignored; otherwise the dialog must be a
			// DownloadPopup holding the response and the request's action tag.
			if (this.dialog == null)
			{
				return;
			}

			DownloadPopup dialogObj = (DownloadPopup) this.dialog;
			ApiResponse data = dialogObj.getResponse();

			if ("load_catalog".equals(dialogObj.getAction()))
			{
				// The popup is cleared first, then showDialog and onDialog both consume the same
				// response data.
				this.clearDialog();
				this.showDialog(data);
				this.onDialog(data);
			}
			else if (dialogObj.getAction().equals("load_download"))
			{
				// A load_download completion is relabelled with lastLoadAction and re-dispatched
				// with null args; the download_completed branch never reads obj, and a
				// load_catalog relabel leads to a rebuild.
				dialogObj.setAction(this.lastLoadAction);
				this.onEvent("download_completed", null);
			}
		}
		else if (event.equals("download_canceled"))
		{
			this.clearDialog();
		}
		else if ("cancel".equals(event) || "close".equals(event))
		{
			this.clearDialog();
		}
		else if ("clMenuPop".equals(event))
		{
			// back to parent screen
			GameLoop.instance.getScreenManager().showScreen(
					this.parent);
		}
		else if (event.equals("exit"))
		{
			GameLoop.instance.exitApp();
		}
	}

	/**
	 * Fields without formid are left unregistered. The first field with a given formid creates its
	 * QueryParams and later ones reuse it; inputs are stored under their name, and a button
	 * becomes the form's page via setPage, so isButton must only be true for a CommandItem or the
	 * cast fails.
	 */
	private void registerField(JsonObject field, ListItem item, boolean isButton) throws JsonException
	{
		if (field.has("formid"))
		{
			String formId = field.getString("formid");
			QueryParams myForm = null;
			if (this.formsById.containsKey(formId))
			{
				myForm = (QueryParams) this.formsById.get(formId);
			} else
			{
				myForm = new QueryParams(formId);
				this.formsById.put(formId, myForm);
			}
			if (isButton)
			{
				myForm.setPage((CommandItem) item);
			} else
			{
				myForm.put(field.getString("name"), item);
			}
		}
	}

	/**
	 * Rebuilds the screen from scratch on each response: a fresh ScrollableList replaces the old
	 * one, a category header for the screen's action goes first, then header data and fields.
	 */
	public final void onDialog(ApiResponse data)
	{
		isInteractive = true;

		loaded = false;
		// --------------------------------------------------
		// item screen config
		//
		this.formList = new ScrollableList(Theme.titleBarHeight, ScreenCanvas.screenHeight - Theme.barsHeight,
				this);
		this.formList.setScrollStep(30);
		this.formList.setWrapAround(false);

		// --------------------------------------------------
		// first (category) item
		//
		if (this.action != null && loaded == false)
		{
			ScreenAction catalogAction = new ScreenAction(action.type,
					action.url, this);
			CategoryItem category = new CategoryItem(action.icon, ""
					+ this.action.title);
			category.setAction(catalogAction);
			this.formList
					.addItem(category);

			loaded = true;
		}

		// Errors here are printed and swallowed: a horizon without currentid throws before title
		// and soft keys are read, yet fields are still built below.
		try
		{
			// paging
			if (data.data.has("horizon"))
			{
				this.hasPaging = true;
				this.currentId = data.data.getInt("currentid");
			}

			// Title
			if (data.data.has("title"))
			{
				this.setTitle(data.data.getString("title"));
			}

			// right soft key
			if (data.data.has("action_right"))
			{
				this.cancelCommand = ScreenAction.fromData(
						data.data.getObject("action_right"), this);
				// If action_right is present but fromData returns null, hasRightSoftKey keeps its
				// previous value; the left key below behaves the same.
				if (this.cancelCommand != null)
				{
					this.hasRightSoftKey = true;
				}
			} else
			{
				this.hasRightSoftKey = false;
				this.cancelCommand = null;
			}

			// left soft key
			if (data.data.has("action_left"))
			{
				this.okCommand = ScreenAction.fromData(data.data
						.getObject("action_left"), this);
				if (this.okCommand != null)
				{
					this.hasLeftSoftKey = true;
				}
			} else
			{
				this.hasLeftSoftKey = false;
				this.okCommand = null;
			}
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}

		// load the fields
		this.pageList = data.item;
		// pageList must be set first; buildFields reads it as one field array, or with paging as
		// an array of pages.
		buildFields();
	}

	public final void onDialogResult(ApiResponse data, String task)
	{
		showDialog(data);
	}

	/**
	 * Called with each fetched image; the list updates its items from the url and the bytes.
	 */
	public final void addImage(String url, byte[] data)
	{
		this.formList.updateItemData(url, data, null);
	}

	public final void onLoadFinished()
	{
		// nothing to do
	}

	/**
	 * A stop is requested and then forced only while the loader is still running; the reference is
	 * dropped either way so a new loader can be created.
	 */
	private void stopLoader()
	{
		if (this.imageLoader != null)
		{
			if (!this.imageLoader.isFinished())
			{
				this.imageLoader.requestStop();
				this.imageLoader.forceStop();
			}
			this.imageLoader = null;
		}
	}

	/**
	 * With paging only page 0 is built. A failed page lookup leaves fieldList null and returns
	 * before the list is installed, so the previous parts stay on screen; an exception inside the
	 * loop skips the remaining fields but still installs the items added so far.
	 */
	private void buildFields()
	{
		try
		{
			JsonArray fieldList = null;
			if (this.hasPaging)
			{
				this.pageIndex = 0;
				try
				{
					fieldList = this.pageList.getArray(this.pageIndex);
				} catch (JsonException e)
				{
					e.printStackTrace();
				}
			} else
			{
				fieldList = this.pageList;
			}
			if (fieldList == null)
			{
				return;
			}

			for (int i = 0; i < fieldList.size(); i++)
			{
				JsonObject field = fieldList.getObject(i);
				String t = field.getString("type");

				if (t.equals("label"))
				{
					// Each label is wrapped to the screen width minus horizontal padding and added
					// as one LabelItem per line; any align key, whatever its value, centres it.
					String title = field.getString("title") + "\n";

					if (title != null && !"".equals(title))
					{
						boolean center = false;
						if (field.has("align"))
						{
							center = true;
						}

						Vector wrappedLines = ScreenCanvas.getMainFont()
								.wrapText(title,
										ScreenCanvas.screenWidth
												- (Theme.padding.right + Theme.padding.left));
						for (int k = 0; k < wrappedLines.size(); k++)
						{
							String line = (String) wrappedLines.elementAt(k);
							LabelItem lblItem = new LabelItem(line);
							lblItem.centered = center;
							this.formList.addItem(lblItem);
						}
					}
				}
				else if (t.equals("textbox"))
				{
					// The input type stays an empty string when the field has no input key.
					String input = "";
					if (field.has("input"))
					{
						input = field.getString("input");
					}

					FieldItem textItem = new FieldItem(
							field.getString("title"), "", 1);

					if (field.has("default"))
					{
						textItem.setValue(field.getString("default"));
					}

					textItem.setSelectable(true);
					textItem.inputType = input;
					this.formList
							.addItem(textItem);

					registerField(field, textItem, false);
				}
				else if (t.equals("choice"))
				{
					FieldItem choiceItem = new FieldItem(field.getString("title"), "", 1);
					// value_list and return_list are each split on # into options and values; the
					// first option is preselected, e.g. "A#B" shows A.
					choiceItem.options = Text.split(
							field.getString("value_list"), '#', true);
					choiceItem.setValue(choiceItem.options[0]);
					choiceItem.values = Text.split(field
							.getString("return_list"), '#', true);
					choiceItem.setSelectable(true);
					choiceItem.mode = 1;
					this.formList.addItem(choiceItem);
					registerField(field, choiceItem, false);
				}
				else if (t.equals("date"))
				{
					DateField dobItem = new DateField(field
							.getString("title"), "", 0, 1);
					System.out
							.println("DateField created===========================");
					dobItem.setSelectable(true);
					// Without a default the date starts at today, as formatted by DateUtil.
					if (field.has("default"))
						dobItem.setValue(field.getString("default"));
					else
						dobItem.setValue(DateUtil.format(new Date()));
					this.formList.addItem(dobItem);

					registerField(field, dobItem, false);
				}
				else if (t.equals("button"))
				{
					// A screen key turns off useLegacyRequest and an action key becomes the
					// button's command; buttons span the padded screen width and are registered as
					// their form's page.
					CommandItem button = new CommandItem(field.getString("title"));

					if (field.has("screen"))
					{
						button.useLegacyRequest = false;
					}
					if (field.has("action"))
					{
						button.command = ScreenAction
								.fromData(field.getObject("action"), this);
					}
					button.setRenderer(ScreenCanvas.getMainFont());
					button.setWidth(ScreenCanvas.screenWidth
							- Theme.padding.left - Theme.padding.right);
					this.formList.addItem(button);

					registerField(field, button, true);
				}
				else if (t.equals("action2"))
				{

					// action2 items are not registered with any form; a non-empty image url queues
					// an ImageRequest for the loader.
					String thumb = "";
					String actionUrl = "";
					String info = null;
					if (field.has("action"))
					{
						actionUrl = field.getString("action");
					}
					if (field.has("thumb"))
					{
						thumb = field.getString("thumb");
					}
					if (field.has("info"))
					{
						info = field.getString("info");
					}
					ActionItem actionBtn = new ActionItem(field
							.getString("title"), info, thumb, actionUrl, -1, false);
					actionBtn.setSelectable(true);
					actionBtn.requestParams = actionUrl;

					this.formList.addItem(actionBtn);
					if (!"".equals(actionBtn.getImageUrl()))
					{
						this.imageList.addElement(new ImageRequest(
								actionBtn.getId(), actionBtn.getImageUrl()));
					}
				}
				else if (t.equals("image"))
				{
					// h is parsed from a string, so a non-numeric value throws and stops the
					// remaining fields; the item reserves h plus the 6-pixel yOffset, e.g. h 40
					// gives height 46.
					int h = Integer.parseInt(field.getString("h"));
					ImageItem image = new ImageItem(
							t + this.imageCounter++, field.getString("src"));
					image.setSelectable(true);
					image.yOffset = 6;
					image.setHeight(h + 6);
					this.imageList.addElement(new ImageRequest(image
							.getId(), image.getImageUrl()));
					this.formList.addItem(image);
				}
				else if (t.equals("row"))
				{
					// Each column takes its title and w width from cols; bg and font style the
					// row, and any focus key, whatever its value, makes the row unfocusable.
					JsonArray cols = field.getArray("cols");
					Column[] colList = new Column[cols.size()];

					for (int j = 0; j < cols.size(); j++)
					{
						JsonObject col = cols.getObject(j);
						colList[j] = new Column();
						colList[j].title = col.getString("title");
						colList[j].width = col.getInt("w");
					}

					RowData rowData = new RowData();
					rowData.columns = colList;
					if (field.has("bg"))
						rowData.background = field.getInt("bg");
					if (field.has("font"))
						rowData.font = field.getString("font");
					if (field.has("focus"))
						rowData.focusable = false;

					ItemBar row = new ItemBar(rowData);
					this.formList.addItem(row);
				}
				else if (t.equals("player"))
				{
					System.out
							.println("player ===========================");
					// A player field hands currentId and the whole pageList to a new MusicPlayer
					// and switches to it, while the loop goes on building this form.
					MusicPlayer player = new MusicPlayer(this.currentId, this.pageList);
					player.setParent(this.getParent());
					GameLoop.instance.getScreenManager().showScreen(player);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// List Init--------
		this.formList.focusFirst();
		// Focus, thumb and layout are set only after all items are added, so they cover the full
		// list.
		this.formList.setWrapAround(false);
		this.formList.updateThumb();
		this.formList.layout();

		// add this list into item screen config
		ScreenHandle[] parts = { new ScreenHandle(this.formList) };
		// The single part wraps the new formList, replacing the parts from any earlier build.
		this.setParts(parts);
		// focus first item
		this.selectFirstPart(0);

		// Start loader context
		if (this.imageList.size() > 0)
		{
			// Any running loader is stopped before a new one takes the accumulated imageList.
			this.stopLoader();
			this.imageLoader = new ImageLoader(this);
			this.imageLoader.setItems(this.imageList);
			this.imageLoader.start();
		}

		// checkPaging runs last, once the new list is installed.
		checkPaging();
	}
}
