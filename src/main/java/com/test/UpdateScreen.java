/*
 * Screen that loads its own url each time it is shown and handles popup events. When a download
 * completes, it takes the response from the DownloadPopup dialog, clears it and shows the
 * response's messages; cancel, close and tryreg only clear the dialog.
 */
package com.test;

import dalnerel.controller.GameLoop;
import unnamed.ApiResponse;
import unnamed.CommandListener;
import unnamed.DownloadPopup;
import unnamed.Event;
import unnamed.MenuCommand;
import unnamed.Screen;

/** Trang mở từ một thông báo của máy chủ: tải url của nó và hiện các thông báo trả về */
public final class UpdateScreen extends Screen implements CommandListener {

	private ScreenAction item;

	public UpdateScreen() {
		super.addCommandListener(this);
	}

	public final void setItem(ScreenAction item) {
		this.item = item;
	}

	public final void onShow() {
		loadPage(this.url, "GET", null, false, "load_catalog");
	}

	public final void onCommand(Event e) {
		if (e.getCommand() instanceof MenuCommand && ((MenuCommand) e.getCommand()).getId() == 2) {
			GameLoop.instance.getScreenManager().show(parent);
		}
	}

	public final void onEvent(String name, Object[] params) {
		if ("download_completed".equals(name)) {
			// The cast relies on the current dialog being the DownloadPopup, and the response is
			// read before clearDialog drops it.
			ApiResponse response = ((DownloadPopup) dialog).getResponse();
			clearDialog();
			showDialog(response);
		}
		else if ("download_canceled".equals(name) || "close".equals(name) || "tryreg".equals(name)) {
			clearDialog();
		}
	}
}
