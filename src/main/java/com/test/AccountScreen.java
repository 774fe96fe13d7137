/*
 * Runs the account profile screen: a scrollable list holding name, birth date and phone fields,
 * the main account value and two top-up command items. Server replies reach onDialog or
 * onDialogResult as an ApiResponse, are parsed into an AccountInfo and copied into the fields, the
 * service array and three purchase syntax strings. Those strings and that array later feed
 * PurchaseScreen and the confirm dialogs. Softkeys go through onCommand, while list selection,
 * text box, date picker, download and dialog results go through onEvent, and each handler clears
 * the shared dialog slot before it acts.
 */
package com.test;

import javax.microedition.lcdui.Display;

import dalnerel.controller.ScreenCanvas;
import dalnerel.controller.GameLoop;
import unnamed.AccountInfo;
import unnamed.ApiResponse;
import unnamed.CommandItem;
import unnamed.Command;
import unnamed.Event;
import unnamed.CommandListener;
import unnamed.DownloadPopup;
import unnamed.FieldItem;
import unnamed.GraphicsHelper;
import unnamed.JsonArray;
import unnamed.Theme;
import unnamed.ListItem;
import unnamed.MenuCommand;
import unnamed.Messages;
import unnamed.Screen;
import unnamed.ScreenListener;
import unnamed.ScreenHandle;
import unnamed.ScrollableList;
import unnamed.Text;

/** Trang hồ sơ */
public final class AccountScreen extends Screen implements CommandListener {

	private ScrollableList menu;

	/**
	 * subAccountItem gets the sub-account value in applyAccountInfo, but it is not one of the
	 * items added to menu.
	 */
	private FieldItem mainAccountItem, subAccountItem;

	/** Mảng chứa thông tin tài khoản */
	private JsonArray accountData;

	/** Chuỗi cú pháp để nạp tiền cho mình và bạn */
	private String purchaseInfo = "", extraInfo = "", changeInfo = "";

	/** Các items */
	private FieldItem nameField = new FieldItem("Họ và tên", "", 1);
	private FieldItem birthField = new FieldItem("Ngày sinh", "", 1);
	private FieldItem phoneField = new FieldItem("Số điện thoại", "", 1);
	/**
	 * Both top-up items are compared by identity in onEvent to decide which purchase flow to open.
	 */
	private CommandItem topUpItem;
	private CommandItem topUpFriendItem;

	public AccountScreen() {
		super();
		new FieldItem("Ngày hết hạn dịch vụ", "", 1);
		mainAccountItem = new FieldItem("Tài khoản chính", "", 1);
		subAccountItem = new FieldItem("Tài khoản phụ", "", 1);
		topUpItem = new CommandItem("Nạp tiền");
		topUpFriendItem = new CommandItem("Nạp tiền cho bạn");
		new CommandItem("Đổi số điện thoại");
		setTitle(Messages.get("MMENU_ACCOUNT"));
		// The list starts below the title bar, and its height is the screen height minus the title
		// and command bars.
		this.menu = new ScrollableList(Theme.titleBarHeight, ScreenCanvas.screenHeight - Theme.barsHeight, this);

		topUpItem.setRenderer(ScreenCanvas.getMainFont());
		// The width is the screen width minus the left and right padding, so the label wraps
		// inside the padded area.
		topUpItem.setWidth(ScreenCanvas.screenWidth - Theme.padding.left - Theme.padding.right);
		topUpFriendItem.setRenderer(ScreenCanvas.getMainFont());
		topUpFriendItem.setWidth(ScreenCanvas.screenWidth - Theme.padding.left - Theme.padding.right);

		mainAccountItem.style = Theme.itemStyle;
		menu.addItem(nameField);
		menu.addItem(birthField);
		menu.addItem(phoneField);
		menu.addItem(mainAccountItem);
		menu.addItem(topUpItem);
		menu.addItem(topUpFriendItem);
		// Focus is placed on the first item before layout, and wrap-around is turned off so that
		// navigation stops at the first and last items.
		menu.focusFirst();
		menu.layout();
		menu.setWrapAround(false);

		setParts(new ScreenHandle[] { new ScreenHandle(this.menu) });
		selectFirstPart(0);
		super.addCommandListener(this);
		// The left softkey id 4 sends the update request, and the right softkey id 2 returns to
		// the parent screen (see onCommand).
		setLeftCommand(new MenuCommand(4, "Cập nhật"));
		setRightCommand(new MenuCommand(2, Messages.get("COMMON_BACK")));
		setListener(new ScreenListener(4));
	}

	public final void onShow() {

	}

	public final void onHide() {
	    // Removing the listener on hide stops key events from reaching this screen while it is not
	    // shown.
	    setListener(null);
	}

	/** Xử lý command */
	public final void onCommand(Event event) {
		// MenuCommand events are routed by getId; any other command is cast to Command and routed
		// by getCommandId.
		if (event.getCommand() instanceof MenuCommand) {
			if(((MenuCommand)event.getCommand()).getId() == 2) {
				GameLoop.instance.getScreenManager().show(parent);
			}
			else if(((MenuCommand)event.getCommand()).getId() == 0) { //topup_me
				showConfirm(AppConfig.topUpPrompt, "agree");
			}
			else if(((MenuCommand)event.getCommand()).getId() == 4) {
				clearDialog();
				// The update URL encodes the edited values: spaces in the name become underscores
				// and hyphens are stripped from the birth value. For example "a b" becomes "a_b"
				// and "1-2-3" becomes "123". The reply is tagged "load_account".
				loadPage("acc.xm?a=update&app=" + AppConfig.defaultPhone + "&name=" +
						Text.replaceAll(nameField.getValue(), " ", "_") + "&birth=" +
						Text.replaceAll(birthField.getValue(), "-", ""), "GET", null, false, "load_account");
			}
		}
		else {
			if (((Command)event.getCommand()).getCommandId() == 0) {
				showConfirm(AppConfig.topUpPrompt, "agree");
			}
			else if(((Command)event.getCommand()).getCommandId() == 2) {
				// Command id 2 reloads the account info with the same "load_account" tag.
				loadPage("acc.xm?a=accinfo&app=" + AppConfig.defaultPhone, "GET", null, false, "load_account");
			}
			else {
				// Every other command opens a dialog with no info text, and both of its actions
				// ("verify" and "close") only clear it in onEvent.
				dialog = ScreenCanvas.newMenuEntry(null, this,
						Messages.get("COMMON_AGREE"), "verify",
						Messages.get("COMMON_CLOSE"), "close");
			}
		}
	}

	/**
	 * Replaces whatever is in the dialog slot with an agree/close menu whose action names are
	 * handled in onEvent.
	 */
	private void showConfirm(String info, String action) {
		dialog = ScreenCanvas.newMenuEntry(info, this, Messages.get("COMMON_AGREE"), action, Messages.get("COMMON_CLOSE"), "close");
	}

	public final void paintParts(GraphicsHelper g) {
		this.menu.paint(g);
	}

	public final void tick(int deltaMs) {
		// super.tick runs first, and the list is animated only once it has been constructed.
		super.tick(deltaMs);
		if (this.menu != null) {
			this.menu.animate(deltaMs);
		}
	}

	public final boolean handleKeyDown(int keyCode) {
		if(super.handleKeyDown(keyCode)) {
			return true;
		}
		else if (keyCode != -1 && keyCode != -2 && keyCode != -4 && keyCode != -8){
			ListItem selected = menu.getSelectedItem();
			if(selected instanceof FieldItem) { //Đổi thông tin cá nhân
				onEvent("list_select", new Object[] {selected});
				return true;
			}
		}
		return false;
	}

	public final void onEvent(String name, Object[] params) {
		System.out.println("account:  " + name);
		if(name.equals("list_select")) { //Select
			ListItem selected = menu.getSelectedItem();
			// Each top-up item opens a PurchaseScreen with accountData and its own syntax string:
			// purchaseInfo for yourself, or extraInfo with forFriend set for a friend.
			if(selected instanceof CommandItem) {
				if(selected == topUpItem) { //Nạp tiền cho tôi
					PurchaseScreen purchase = new PurchaseScreen();
					purchase.setData(accountData, purchaseInfo);
					// The parent is set so that the purchase screen's back command returns here.
					purchase.setParent(this);
					GameLoop.instance.getScreenManager().show(purchase);
				}
				else if(selected == topUpFriendItem) { //Nạp tiền cho bạn
					PurchaseScreen purchase = new PurchaseScreen();
					purchase.forFriend = true;
					purchase.setData(accountData, extraInfo);
					purchase.setParent(this);
					GameLoop.instance.getScreenManager().show(purchase);
				}
			}
			else if(selected instanceof FieldItem) {
				FieldItem item = (FieldItem)selected;
				if(item == nameField) {
					// The name editor is tagged "share_phone", and its result comes back as an
					// "onTextBox" event whose params[0] holds that tag.
					GameLoop.instance.getCanvas().showTextBox("Ho va ten", "share_phone", 0);
				}
				else if(item == birthField) {
					DatePicker picker = new DatePicker(Display.getDisplay(GameLoop.instance.getMidlet()));
					// The picker is seeded with the current birth value; its result arrives as
					// "onTextBox" with target "birthday" or as "okdate".
					picker.setDate(birthField.getValue());
					picker.show(this);
				}
				else if(item == phoneField) {
					// Changing the phone asks for confirmation with changePhonePrompt, and
					// agreeing fires "agree_change".
					showConfirm(AppConfig.changePhonePrompt, "agree_change");
				}
			}

		}
		else if ("onTextBox".equals(name)) {
			clearDialog();
			// params holds the target tag at [0], the button label at [1] and the entered text at
			// [2]; a value is applied only for the matching label.
			String target = (String)params[0];
			if("share_phone".equals(target)) {
				if("Ok".equals(params[1])) {
					nameField.setValue((String)params[2]);
					// The layout is recomputed because the new value can change the item's wrapped
					// height.
					menu.layout();
				}
			}
			else if("birthday".equals(target)) {
				if("okdate".equals(params[1])) {
					birthField.setValue((String)params[2]);
					menu.layout();
				}
			}
		}
		else if (name.equals("download_completed")) {
			// The dialog slot is expected to hold the DownloadPopup, and its response must be read
			// before clearDialog drops it.
			DownloadPopup task = (DownloadPopup) dialog;
			ApiResponse response = task.getResponse();
			clearDialog();
			// A null response ends the handling with every field left unchanged.
			if (response == null)
				return;

			onDialog(response);
		}
		else if(name.equals("download_canceled")) { //Cancel
			clearDialog();
		}
		else if(name.equals("agree")) {
			clearDialog();
			// purchaseInfo is split at its last space: the trimmed text before it becomes the
			// first argument and the text after it the second. For example "AB 12 345" gives "AB
			// 12" and "345". A string with no space, including the initial empty one, does
			// nothing.
			if(purchaseInfo.lastIndexOf(' ') != -1)
				RegisterScreen.showPurchase(purchaseInfo.substring(0, purchaseInfo.lastIndexOf(' ')).trim(),
					purchaseInfo.substring(purchaseInfo.lastIndexOf(' ')).trim(), this,
					Messages.get("PURCHASE_OK"));
		}
		else if(name.equals("agree_change")) {
			clearDialog();
			// changeInfo uses the same last-space split as purchaseInfo.
			if(changeInfo.lastIndexOf(' ') != -1)
				RegisterScreen.showPurchase(changeInfo.substring(0, changeInfo.lastIndexOf(' ')).trim(),
					changeInfo.substring(changeInfo.lastIndexOf(' ')).trim(), this,
					Messages.get("PURCHASE_OK"));
		}
		else if(name.equals("close")) {
			clearDialog();
		}
		else if(name.equals("verify")) {
			clearDialog();
		}
		else if(name.equals("okdate")) {
			String date = (String)params[0];
			// Unlike the "onTextBox" path, this sets the birth value without calling menu.layout.
			birthField.setValue(date);
		}
	}

	/** Nạp thông tin vào màn hình */
	private void applyAccountInfo(AccountInfo info, String from) {
		// byUser turns true once any value from the response is applied, and that triggers the
		// selection reset and relayout at the end.
		boolean byUser = false;
		StringBuffer sb = new StringBuffer();
		sb.append(info.getName()).append(info.getEmail()).append(info.getMainAccount()).append(info.getSubAccount()).append("\n");
		// A null value keeps the previous syntax string, so a partial response does not wipe it.
		if(info.getExtraInfo() != null) {
			extraInfo = info.getExtraInfo();
		}
		if(info.getPurchaseInfo() != null) {
			purchaseInfo = info.getPurchaseInfo();
		}
		if(info.getChangeInfo() != null) {
			changeInfo = info.getChangeInfo();
		}
		// When from is "back", the name and birth fields keep their current values; in every other
		// case, including null, they are overwritten.
		if(from == null || !from.equals("back")) {
			if(info.getName() != null) {
				byUser = true;
				nameField.setValue(info.getName());
			}
			if(info.getBirthday() != null) {
				byUser = true;
				birthField.setValue(info.getBirthday());
			}
		}
		if(info.getMainAccount() != null) {
			byUser = true;
			mainAccountItem.setValue(info.getMainAccount());
		}
		if(info.getSubAccount() != null) {
			byUser = true;
			subAccountItem.setValue(info.getSubAccount());
		}
		if(info.getPhone() != null) {
			byUser = true;
			phoneField.setValue(info.getPhone());
		}
		if(info.listService != null) {
			byUser = true;
			// listService replaces the array that is handed to PurchaseScreen.
			accountData = info.listService;
		}
		if(byUser) {
			selectFirstPart(0);
			menu.layout();
		}
	}

	public final void onDialog(ApiResponse response) {
		// The response is shown first; passing null as from lets the name and birth values be
		// overwritten.
		showDialog(response);
		AccountInfo info = new AccountInfo(response.json);
		applyAccountInfo(info, null);
	}

	public final void onDialogResult(ApiResponse response, String action) {
		// The dialog action is passed through as from, so the action "back" preserves the edited
		// name and birth values.
		showDialog(response);
		AccountInfo info = new AccountInfo(response.json);
		applyAccountInfo(info, action);
	}
}
