package unnamed;

/**
 * The result counts sent to the server, one for each entry of SettingValues.advancedCounts.
 */
public final class Constants {
	public static String[] values = { "5", "10", "15", "20" };
}
