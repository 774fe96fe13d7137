package com.test;

import unnamed.RmsStore;
import unnamed.Tokenizer;

/**
 * Application settings. baseUrl comes from the JAD (Base-Url); the six display settings are kept
 * in the service-config store as comma-separated numbers, the server date in the reg-day store.
 */
public final class AppConfig {

	/** Địa chỉ máy chủ, đọc từ JAD */
	public static String baseUrl = "";
	public static String version = "1.0";
	public static String resourceConfig = "";
	/** Ngày của máy chủ */
	public static String selectedPhone = "";
	public static String defaultPhone = "";
	public static String pendingPhone = "";

	public static String topUpPrompt = "Bạn có muốn nạp tiền vào tài khoản không?";
	public static String changePhonePrompt = "Bạn có muốn đổi số điện thoại không?";

	public static int viewMode = 0;
	public static int type = 0;
	public static int number = 0;
	public static int numberMedia = 0;
	public static int show = 0;
	public static int thumbMedia = 0;

	/** Lưu cấu hình hiển thị */
	public static boolean saveConfig() {
		return RmsStore.getInstance().saveServiceConfig(viewMode + "," + type + "," + number + ","
				+ numberMedia + "," + show + "," + thumbMedia);
	}

	/** Đọc cấu hình hiển thị và ngày đã lưu */
	public static void loadConfig() {
		byte[] date = RmsStore.readRecord(RmsStore.REGDAY_STORE, "");
		if (date != null) {
			selectedPhone = new String(date);
		}
		String config = RmsStore.getInstance().loadServiceConfig();
		if (config == null) {
			return;
		}
		try {
			Tokenizer tk = new Tokenizer(config, ",");
			int v = Integer.parseInt(tk.nextToken());
			int t = Integer.parseInt(tk.nextToken());
			int n = Integer.parseInt(tk.nextToken());
			int nm = Integer.parseInt(tk.nextToken());
			int s = Integer.parseInt(tk.nextToken());
			int tm = Integer.parseInt(tk.nextToken());
			viewMode = v;
			type = t;
			number = n;
			numberMedia = nm;
			show = s;
			thumbMedia = tm;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
