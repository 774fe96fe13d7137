/*
 * Keeps app-wide configuration in a single shared instance created by the static initializer:
 * channel items, config version, theme and the query parts used for mods. loadConfig reads config
 * JSON from RmsStore, and if that fails it falls back to a built-in one-item config and saves it,
 * so the next start reads from the store. parseItems turns the "item" array into ChannelItem
 * objects and saveItems writes them back. openItem and openDefaultItem turn the chosen item into a
 * FormScreen shown by the screen manager, and buildQuery appends the app, mod and format
 * parameters to request URLs.
 */
package com.test;

import java.util.Hashtable;
import java.util.Vector;

import dalnerel.controller.GameLoop;
import unnamed.Constants;
import unnamed.JsonArray;
import unnamed.JsonException;
import unnamed.JsonObject;
import unnamed.ChannelItem;
import unnamed.Screen;
import unnamed.RmsStore;
import unnamed.ThemeConfig;

public final class ConfigManager {

	public static ConfigManager instance;

	/** Danh sách chuyên mục */
	public ChannelItem[] items;
	private ChannelItem selectedItem;

	public Hashtable itemCache = new Hashtable();

	/** Các phần phụ thêm vào query, dùng để vào mod */
	private String queryTail = "&g=1&q=";

	/** Mã mod */
	private int modCode = 0;

	public int bytesRead = 0;
	public boolean adShown = false;

	/** Phiên bản config */
	public String version = "1";

	Screen currentScreen;

	public ThemeConfig theme;

	static {
		// The MainMenuScreen constructor runs before instance is assigned, so instance is still
		// null during that call.
		new MainMenuScreen();
		instance = new ConfigManager();
	}

	public Hashtable cache = new Hashtable();

	public ConfigManager() {
		// Danh sách được tạo nhưng không dùng tới
		new Vector();
	}

	/** Xây dựng query */
	public final String buildQuery() {
		// format is one more than the numeric constant at index numberMedia. For example, a
		// constant of "2" with the default tail gives "&app=<phone>&mod=0&g=1&q=3", because the
		// tail ends in "q=".
		int format = 1 + Integer.parseInt(Constants.values[AppConfig.numberMedia]);
		return "&app=" + AppConfig.defaultPhone + "&mod=" + modCode + queryTail + format;
	}

	/** Khôi phục mod */
	public final void resetMod(int mod) {
		// modCode goes back to 0, so buildQuery then emits "mod=0".
		this.modCode = 0;
	}

	/** Load mục mặc định chưa có ở thiết bị */
	private String loadDefaultConfig() {
		// The built-in config has version 1 and a single active SMS item with id 0, which is the
		// item openDefaultItem looks up.
		String defaultConfig = "{"
				+ "\"version\":1,"
				+ "\"item\":[{"
					+ "\"id\":0,"
					+ "\"version\":1,"
					+ "\"title\":\"Tra cứu\","
					+ "\"url\":\"getdata.php?cid=0\","
					+ "\"featureUrl\":\"\","
					+ "\"icon\":\"icon.png\","
					+ "\"iconUrl\":\"icon.png\","
					+ "\"type\":\"SMS\","
					+ "\"active\":1"
				+ "}]"
			+ "}";
		try {
			JsonObject config = new JsonObject(defaultConfig);
			System.out.println("LOCAL CONFIG" + config.toString());
			instance.version = config.getString("version");
			// If parsing fails, items keeps its previous value, and the default string is returned
			// in both cases.
			items = parseItems(new JsonObject(defaultConfig), true);
		} catch (JsonException e) {
			e.printStackTrace();
		}
		System.out.println("############################## LOAD CONFIG trong File default");
		return defaultConfig;
	}

	public static ChannelItem[] parseItems(JsonObject config) {
		return parseItems(config, true);
	}

	/** Trả về mảng từ JSON */
	public static ChannelItem[] parseItems(JsonObject config, boolean cache) {
		// If "item" is missing, null is returned; if an entry fails mid-loop, the array is
		// returned with the remaining slots null.
		ChannelItem[] items = null;
		try {
			JsonArray itemArray = config.getArray("item");
			items = new ChannelItem[itemArray.size()];
			for (int i = 0; i < items.length; i++) {
				JsonObject itemObject = itemArray.getObject(i);
				int id = itemObject.getInt("id");
				int ver = itemObject.getInt("version");
				String title = itemObject.getString("title");
				String url = itemObject.getString("url");
				String icon = itemObject.getString("icon");
				String iconUrl = itemObject.getString("iconUrl");
				String type = itemObject.getString("type");
				// Only the exact value 1 marks an item active.
				boolean active = itemObject.getInt("active") == 1;
				ChannelItem item = new ChannelItem(title, url, id, type, icon, iconUrl, ver, active, "Chuyên mục");
				// "action" is optional, and item.action keeps its default when the key is absent.
				if (itemObject.has("action")) {
					item.action = itemObject.getObject("action");
				}
				items[i] = item;
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}
		return items;
	}

	/** Load config từ Store hay từ default */
	public final void loadConfig() {
		if (!loadFromStore()) {
			loadDefaultConfig();
			// Saving the default means later starts take the loadFromStore path.
			saveItems(items);
		}
	}

	public final void saveItems(ChannelItem[] items) {
		JsonObject config = new JsonObject();
		try {
			config.put("version", "" + version);
			JsonArray itemsArray = new JsonArray();
			// items must be non-null, because a null array throws NullPointerException at
			// items.length.
			for (int i = 0; i < items.length; i++) {
				itemsArray.add(items[i].toJsonObject());
			}
			config.put("item", itemsArray);
		} catch (JsonException e) {
			e.printStackTrace();
		}
		System.out.println("SAVE XUONG " + config.toString());
		// The text is saved even if an earlier put failed, so it may lack "version" or "item".
		RmsStore.getInstance().saveConfig(config.toString());
	}

	/** Load config từ bộ nhớ thiết bị thôi */
	private boolean loadFromStore() {
		// Returns false when nothing is stored or the stored text does not parse, which makes
		// loadConfig fall back to the default.
		String config = RmsStore.getInstance().loadConfig();
		if (config != null) {
			try {
				JsonObject configObject = new JsonObject(config);
				instance.version = configObject.getString("version");
				items = parseItems(new JsonObject(config), true);
			} catch (JsonException e) {
				e.printStackTrace();
				return false;
			}
			System.out.println("############################## LOAD CONFIG trong RMS " + config);
			return true;
		}
		return false;
	}

	/** Mở một mục */
	public final void openItem(ChannelItem item) {
		this.selectedItem = item;
		Screen screen = null;
		// A screen is shown only in view mode 0 and only for types other than "CHK" and "KP"; in
		// every other case just selectedItem is updated.
		if (AppConfig.viewMode == 0) {
			if (!instance.selectedItem.type.equals("CHK") && !instance.selectedItem.type.equals("KP")) {
				screen = new FormScreen();
				screen.setTitle(item.title);
				screen.pageUrl = instance.selectedItem.url;
				GameLoop.instance.getScreenManager().show(screen);
			}
		}
	}

	/** Mở một mục mặc định */
	public final void openDefaultItem() {
		if (AppConfig.viewMode == 0) {
			// A FormScreen kept in currentScreen is shown again; otherwise the item with id 0 is
			// opened, so items must contain that id.
			if (currentScreen != null && currentScreen instanceof FormScreen) {
				GameLoop.instance.getScreenManager().show(currentScreen);
			}
			else {
				new FormScreen().onLoadFinished();
				currentScreen = null;
				openItem(findItemById(0, items));
			}
		}
		else {
			currentScreen = null;
			// Outside view mode 0, openItem only records the first item, because it shows screens
			// only in mode 0.
			openItem(instance.items[0]);
		}
	}

	/** Thêm query vào đầu */
	public final void prependQuery(String query) {
		// Each call adds to the front of the tail. For example "&x=1" turns the default tail into
		// "&x=1&g=1&q=", and repeated calls keep stacking.
		this.queryTail = query + queryTail;
	}

	/** Tìm mục theo ID */
	public static ChannelItem findItemById(int id, ChannelItem[] items) {
		// This is a linear scan that returns the first match, or null when no item has the id.
		ChannelItem result = null;
		for (int i = 0; i < items.length; i++) {
			if (items[i].id == id) {
				result = items[i];
				break;
			}
		}
		return result;
	}

	/** Parse theme */
	public static ThemeConfig parseTheme(JsonObject obj) {
		ThemeConfig theme = new ThemeConfig();
		try {
			JsonObject themeObject = obj.getObject("theme");
			// "vtheme" is read from the outer object and the rest from its "theme" child.
			theme.themeName = obj.getString("vtheme");
			theme.backgroundImageUrl = themeObject.getString("bg_img");
			// A non-numeric "bg_cl_img" throws NumberFormatException, which the JsonException
			// catch does not handle.
			theme.backgroundColorImage = Integer.parseInt(themeObject.getString("bg_cl_img"));
			theme.titleImageUrl = themeObject.getString("ti_img");
			theme.titleDetailImageUrl = themeObject.getString("ti_de_img");
		} catch (JsonException e) {
			e.printStackTrace();
		}
		return theme;
	}

	public final void saveTheme() {
		// theme must already be set before this is called.
		String themeJson = theme.toJsonObject().toString();
		System.out.println("SAVE XUONG " + themeJson);
		RmsStore.getInstance().saveTheme(themeJson);
	}

	/** Load theme và ảnh tạo màu header, background */
	public static void applyTheme() {
		// The title detail image is loaded only when its URL is non-empty.
		if (!"".equals(instance.theme.titleDetailImageUrl)) {
			ChannelItem.loadImage(instance.theme.titleDetailImageUrl, true);
		}
		ThemeConfig.loadHeaderBackground();
	}

}
