package unnamed;

/**
 * The choices SettingsScreen steps through, indexed by the AppConfig settings, and the birth
 * hours of the form's time field.
 */
public final class SettingValues {
	public static String[] displayModes = { "Danh sách", "Biểu tượng" };
	public static String[] basicCounts = { "5", "10", "15", "20" };
	public static String[] advancedCounts = { "5", "10", "15", "20" };
	public static String[] imageModes = { "Không", "Có" };
	public static String[] advancedImageModes = { "Không", "Có" };
	public static String[] birthHours = { "Tý (23h-1h)", "Sửu (1h-3h)", "Dần (3h-5h)", "Mão (5h-7h)",
			"Thìn (7h-9h)", "Tỵ (9h-11h)", "Ngọ (11h-13h)", "Mùi (13h-15h)", "Thân (15h-17h)",
			"Dậu (17h-19h)", "Tuất (19h-21h)", "Hợi (21h-23h)" };
}
