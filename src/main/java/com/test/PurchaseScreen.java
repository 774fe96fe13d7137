/*
 * Top-up screen that wraps the message syntax to the screen width and paints it under the title
 * bar. The left command splits the syntax into content and number and passes them to
 * RegisterScreen.showPurchase, which sets a result dialog whose "close" event clears it here; the
 * right command returns to parent. setData must run before painting, since lines starts empty.
 */
package com.test;

import java.util.Vector;

import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;
import unnamed.CommandListener;
import unnamed.Event;
import unnamed.GraphicsHelper;
import unnamed.JsonArray;
import unnamed.MenuCommand;
import unnamed.Messages;
import unnamed.Screen;
import unnamed.Theme;

/** Trang nạp tiền: hiện cú pháp tin nhắn và gửi nó */
public final class PurchaseScreen extends Screen implements CommandListener {

	public boolean forFriend = false;

	/** Cú pháp "NỘI_DUNG SỐ" */
	private String info = "";

	private Vector lines = new Vector();

	public PurchaseScreen() {
		setLeftCommand(new MenuCommand(0, "Gửi"));
		setRightCommand(new MenuCommand(2, Messages.get("COMMON_BACK")));
		super.addCommandListener(this);
	}

	public final void setData(JsonArray services, String info) {
		this.info = info;
		// forFriend is read here, so it must be set before setData.
		setTitle(forFriend ? "Nạp tiền cho bạn" : "Nạp tiền");
		lines = ScreenCanvas.getMainFont().wrapText(info,
				ScreenCanvas.screenWidth - Theme.padding.left - Theme.padding.right);
	}

	public final void paintParts(GraphicsHelper g) {
		ScreenCanvas.getMainFont().drawLines(g, lines, Theme.padding.left,
				Theme.titleBarHeight + Theme.padding.top, ScreenCanvas.getMainFont().getLineHeight());
	}

	public final void onCommand(Event e) {
		if (e.getCommand() instanceof MenuCommand) {
			int id = ((MenuCommand) e.getCommand()).getId();
			if (id == 0) {
				// The split uses the last space, so "AB CD 123" sends "AB CD" to "123"; text
				// without a space sends nothing.
				int space = info.lastIndexOf(' ');
				if (space != -1)
					RegisterScreen.showPurchase(info.substring(0, space).trim(),
						info.substring(space).trim(), this, Messages.get("PURCHASE_OK"));
			}
			else if (id == 2) {
				GameLoop.instance.getScreenManager().show(parent);
			}
		}
	}

	public final void onEvent(String name, Object[] params) {
		if ("close".equals(name)) {
			clearDialog();
		}
	}
}
