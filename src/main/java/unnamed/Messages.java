package unnamed;

/**
 * The UI texts by key.
 */
public final class Messages 
{
	private static final String[] keys= {
		"COMMON_AGREE", "COMMON_BACK", "COMMON_CANCEL", "COMMON_CLOSE", "COMMON_SELECT", "COMMON_QUIT",
		"CONFIG_SAVE_OK", "CONFIG_SAVE_FAIL", "NETWORK_ERROR", "SHARE_FAIL", "MMENU_ACCOUNT", "PURCHASE_OK"
	};

	private static final String[] texts= {
		"Đồng ý", "Quay lại", "Hủy", "Đóng", "Chọn", "Thoát",
		"Đã lưu cài đặt.", "Không lưu được cài đặt.", "Lỗi kết nối mạng. Vui lòng thử lại sau.",
		"Tải về không thành công.", "Tài khoản", "Tin nhắn đã được gửi. Cảm ơn bạn!"
	};

	/**
	 * Returns the text for key, or key itself when it is unknown.
	 */
	public static String get(String key) 
	{
		for(int i= 0; i < keys.length; i++)
		{
			if(keys[i].equals(key))
				return texts[i];
		}
		return key;
	}
}
