package com.test;

import unnamed.ApiResponse;
import unnamed.Screen;

/** Trang hiện thông báo của máy chủ; đóng thì về trang chủ */
public final class WebScreen extends Screen {

	public final void setResponse(ApiResponse response) {
		showDialog(response);
	}

	public final void onEvent(String name, Object[] params) {
		if ("close".equals(name)) {
			clearDialog();
			ConfigManager.instance.openDefaultItem();
		}
	}
}
