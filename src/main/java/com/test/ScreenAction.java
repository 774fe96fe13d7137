package com.test;

import unnamed.JsonException;
import unnamed.JsonObject;
import unnamed.Messages;
import unnamed.Screen;

/**
 * An action the server attaches to a key, button or promotion: "aURL" loads url in the screen,
 * "aSMS" sends the SMS "CONTENT NUMBER" held in url. Other types do nothing.
 */
public final class ScreenAction {
	public String type;
	public String url;
	private Screen screen;

	public ScreenAction(String type, String url, Screen screen) {
		this.type = type;
		this.url = url;
		this.screen = screen;
	}

	/** Đọc action từ JSON {type, url}; null nếu lỗi */
	public static ScreenAction fromData(JsonObject data, Screen screen) {
		try {
			return new ScreenAction(data.getString("type"), data.getString("url"), screen);
		} catch (JsonException e) {
			e.printStackTrace();
			return null;
		}
	}

	public final void perform() {
		if ("aURL".equals(type)) {
			screen.pageUrl = url;
			screen.loadPage(url + ConfigManager.instance.buildQuery(), "GET", null, false, "load_catalog");
		}
		else if ("aSMS".equals(type)) {
			int i = url.lastIndexOf(' ');
			RegisterScreen.showPurchase(url.substring(0, i).trim(), url.substring(i).trim(), screen,
					Messages.get("PURCHASE_OK"));
		}
	}
}
