package com.test;

import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;
import unnamed.Messages;
import unnamed.Screen;

/** Đăng ký và nạp tiền bằng tin nhắn SMS */
public final class RegisterScreen extends Screen {

	public RegisterScreen(String phone, String code, Screen parent) {
		this.parent = parent;
		showPurchase(code, phone, parent, Messages.get("PURCHASE_OK"));
	}

	/** Gửi tin nhắn "content" tới "number", rồi báo kết quả trên màn hình s */
	public static void showPurchase(String content, String number, Screen s, String okMessage) {
		try {
			GameLoop.instance.getMidlet().platformRequest("sms:" + number + "?body=" + content);
		} catch (Exception e) {
			e.printStackTrace();
			s.setDialog(ScreenCanvas.newMenuEntryWithFlags(Messages.get("SHARE_FAIL"), s,
					"", "", Messages.get("COMMON_CLOSE"), "close", 2));
			return;
		}
		s.setDialog(ScreenCanvas.newMenuEntry(okMessage, s, "", "", Messages.get("COMMON_CLOSE"), "close"));
	}
}
