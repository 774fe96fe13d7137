/*
 * Drives the account, settings and main-menu screens inside the single app that App.start
 * launches, pressing keys through App and reading private fields by reflection. SMS requests are
 * seen only through logging, so an appender copies each logged sms: URL into a shared list that
 * the checks clear before acting. Tests that change AppConfig statics, ConfigManager items or the
 * theme keep the old values and put them back, RMS included, in finally blocks.
 */
package com.test;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;

import dalnerel.controller.GameLoop;
import unnamed.BasePopup;
import unnamed.ChannelItem;
import unnamed.Event;
import unnamed.FieldItem;
import unnamed.JsonObject;
import unnamed.Messages;
import unnamed.RmsStore;
import unnamed.Screen;
import unnamed.ScrollableList;
import unnamed.ThemeConfig;

/** AccountScreen, SettingsScreen, MainMenuScreen shown in the running app; the saved settings, items and theme. */
public class AccountSettingsTest
{
	/**
	 * Filled by the logging appender, possibly from another thread, hence a synchronized Vector;
	 * each entry runs from "sms:" to the end of the logged message.
	 */
	static final Vector<String> sms = new Vector<>();

	@BeforeClass
	public static void up() throws Exception
	{
		// Returns at once when the app is already running, so every test class in the JVM shares
		// one app and its state.
		App.start();
		// headless MicroEmulator answers platformRequest by logging the URL (and returns false)
		Logger.addAppender(new LoggerAppender()
		{
			public void append(org.microemu.log.LoggingEvent e)
			{
				String m = e.getMessage();
				if (m != null && m.contains("sms:"))
					sms.add(m.substring(m.indexOf("sms:")));
			}
		});
	}

	/**
	 * Looks the field up on the class passed, not on o's runtime class, so a private field
	 * declared in a superclass needs that superclass as c, as popupText does with BasePopup.
	 */
	static Object field(Object o, Class<?> c, String name) throws Exception
	{
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static String value(Screen s, String item) throws Exception
	{
		return ((FieldItem) field(s, s.getClass(), item)).getText();
	}

	static String popupText(Screen s) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		// With no popup shown, App.dialog gives null and reading an instance field from null
		// throws, so this is only called while a popup is up.
		for (Object l : (Vector<?>) field(App.dialog(s), BasePopup.class, "lines"))
			sb.append(l).append(' ');
		// Collapsing whitespace makes the result independent of where the popup wrapped its text:
		// lines "a " and "b" give "a  b " and then "a b".
		return sb.toString().replaceAll("\\s+", " ").trim();
	}

	static Displayable shown()
	{
		return Display.getDisplay(GameLoop.instance.getMidlet()).getCurrent();
	}

	/** Chooses a command of the native screen shown, as the phone's soft key does. */
	static void command(String label) throws Exception
	{
		Displayable d = shown();
		java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
		java.lang.reflect.Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		for (Object c : (Vector<?>) commands.invoke(d))
			if (((Command) c).getLabel().equals(label))
				((CommandListener) listener.invoke(d)).commandAction((Command) c, d);
		// Waits for the app canvas to be current again, so a command that leaves a native screen
		// up times out after App.waitFor's limit.
		App.waitFor(() -> shown() == GameLoop.instance.getCanvas());
	}

	/** Fire on the current row; the SMS the popup's or screen's left key sends; PURCHASE_OK shown, then closed. */
	static void sendsSms(Screen s, String url) throws Exception
	{
		sms.clear();
		App.key(App.SOFT_LEFT);
		// The URL arrives through logging rather than a return value, so it is polled for instead
		// of read right after the key press.
		App.waitFor(() -> sms.size() > 0);
		assertEquals(url, sms.get(0));
		assertEquals(Messages.get("PURCHASE_OK"), popupText(s));
		App.key(App.SOFT_RIGHT);
		assertNull(App.dialog(s));
	}

	static AccountScreen account() throws Exception
	{
		AccountScreen acc = App.showOverHome(new AccountScreen());
		// the Options command (id 2) that loads the profile; nothing else sends it
		acc.onCommand(new Event(new unnamed.Command(2, "")));
		// Waits until the profile request's loading popup is gone, so the field values read next
		// are the loaded ones.
		App.waitFor(() -> !App.loading());
		return acc;
	}

	@Test
	public void accountEditsNameAndBirthdayAndUpdates() throws Exception
	{
		AccountScreen acc = account();
		assertEquals("0912345678", value(acc, "phoneField"));
		assertEquals("10000", value(acc, "mainAccountItem"));
		assertFalse(value(acc, "nameField").isEmpty());

		// Fire on the first row, the name, opens a native TextBox whose text is set directly
		// before its Ok command is chosen.
		App.key(App.FIRE);
		((TextBox) shown()).setString("Lê Văn C");
		command("Ok");
		assertEquals("Lê Văn C", value(acc, "nameField"));

		App.key(App.DOWN);
		App.key(App.FIRE);
		javax.microedition.lcdui.DateField date = (javax.microedition.lcdui.DateField) ((javax.microedition.lcdui.Form) shown()).get(0);
		java.util.Calendar c = java.util.Calendar.getInstance();
		// clear() drops the current time of day, and Calendar months count from zero, so month 2
		// is March and the field shows 15-03-1985.
		c.clear();
		c.set(1985, 2, 15);
		date.setDate(c.getTime());
		command("Ok");
		assertEquals("15-03-1985", value(acc, "birthField"));

		App.key(App.SOFT_LEFT); // Cập nhật
		// The loading popup must end and the result popup must then be up before its text can be
		// read.
		App.waitFor(() -> !App.loading() && App.dialog(acc) != null);
		assertEquals("Đã cập nhật: Lê Văn C, 15-03-1985", popupText(acc));
		App.key(App.SOFT_RIGHT);
		App.key(App.SOFT_RIGHT); // Quay lại
		assertTrue(App.current() instanceof FormScreen);
	}

	@Test
	public void accountTopUpsAndPhoneChangeSendSms() throws Exception
	{
		AccountScreen acc = account();
		// Two DOWN presses from the name row pass the birthday row and reach the third row, whose
		// popup is the change-phone prompt.
		App.key(App.DOWN);
		App.key(App.DOWN);
		App.key(App.FIRE); // Số điện thoại
		assertEquals(AppConfig.changePhonePrompt, popupText(acc));
		sendsSms(acc, "sms:8085?body=DK");

		// Two more rows down is the first purchase row; the DOWN at the end of each pass moves to
		// the next syntax's row.
		App.key(App.DOWN);
		App.key(App.DOWN);
		for (String syntax : new String[] { "NAP 8085", "TANG 8085" })
		{
			App.key(App.FIRE);
			PurchaseScreen p = (PurchaseScreen) App.current();
			assertEquals(syntax, field(p, PurchaseScreen.class, "info"));
			assertEquals(syntax.startsWith("TANG"), p.forFriend);
			// The SMS body keeps the syntax only up to its first space, so "NAP 8085" gives
			// body=NAP.
			sendsSms(p, "sms:8085?body=" + syntax.substring(0, syntax.indexOf(' ')));
			App.key(App.SOFT_RIGHT); // Quay lại
			assertSame(acc, App.current());
			App.key(App.DOWN);
		}
		App.home();
	}

	@Test
	public void topUpAndPhoneChangeBeforeTheProfileLoadsSendNothing() throws Exception
	{
		// No Options command 2 is sent here, so the profile and its purchase syntaxes are never
		// loaded.
		AccountScreen acc = App.showOverHome(new AccountScreen());
		sms.clear();
		acc.onCommand(new Event(new unnamed.Command(0, ""))); // the Options top-up
		App.waitFor(() -> ((BasePopup) App.dialog(acc)).isVisible());
		App.key(App.SOFT_LEFT); // agree, with no syntax loaded yet
		App.key(App.DOWN);
		App.key(App.DOWN);
		App.key(App.FIRE); // Số điện thoại
		App.key(App.SOFT_LEFT);
		assertNull(App.dialog(acc));
		App.key(App.DOWN);
		App.key(App.DOWN);
		App.key(App.FIRE); // Nạp tiền
		App.key(App.SOFT_LEFT); // Gửi
		App.key(App.SOFT_RIGHT); // Quay lại
		assertSame(acc, App.current());
		// Using sms.toString() as the message lists any URL that was sent after all.
		assertTrue(sms.toString(), sms.isEmpty());
		App.home();
	}

	@Test
	public void settingsSpinSaveAndBack() throws Exception
	{
		App.home();
		int[] old = { AppConfig.viewMode, AppConfig.type, AppConfig.number, AppConfig.numberMedia, AppConfig.show, AppConfig.thumbMedia };
		// Starting from zero makes each spinner's first shown value known; type and thumbMedia
		// keep their current values.
		AppConfig.number = AppConfig.numberMedia = AppConfig.viewMode = AppConfig.show = 0;
		try
		{
			SettingsScreen s = new SettingsScreen();
			GameLoop.instance.getScreenManager().show(s);
			App.key(App.RIGHT);
			assertEquals("Biểu tượng", value(s, "displayModeItem"));
			App.key(App.LEFT);
			assertEquals("Danh sách", value(s, "displayModeItem"));
			App.key(App.DOWN);
			App.key(App.RIGHT);
			assertEquals("10", value(s, "basicCountItem"));
			// After one RIGHT and one LEFT the count is back at its first choice; the second LEFT
			// goes below it and shows "20".
			App.key(App.LEFT);
			App.key(App.LEFT);
			assertEquals("20", value(s, "basicCountItem"));
			App.key(App.DOWN);
			App.key(App.DOWN);
			App.key(App.RIGHT);
			assertEquals("Có", value(s, "basicImageItem"));

			App.key(App.SOFT_LEFT); // Chấp nhận
			// Accept saves at once and shows the save-ok popup; the record is then read straight
			// from RMS rather than from the statics.
			assertEquals(Messages.get("CONFIG_SAVE_OK"), popupText(s));
			assertEquals("0,0,3,0,1,0", RmsStore.getInstance().loadServiceConfig());
			App.key(App.SOFT_RIGHT);
			App.key(App.SOFT_RIGHT); // Quay lại
			App.waitFor(() -> App.current() instanceof FormScreen && !App.loading());
		}
		finally
		{
			// Runs even when an assertion fails, so later tests see the earlier settings in memory
			// and in RMS.
			restore(old);
		}
	}

	/**
	 * Expects the array in the order viewMode, type, number, numberMedia, show, thumbMedia, then
	 * writes the values to RMS through saveConfig.
	 */
	static void restore(int[] v)
	{
		AppConfig.viewMode = v[0];
		AppConfig.type = v[1];
		AppConfig.number = v[2];
		AppConfig.numberMedia = v[3];
		AppConfig.show = v[4];
		AppConfig.thumbMedia = v[5];
		AppConfig.saveConfig();
	}

	@Test
	public void mainMenuShowsSubmittedText() throws Exception
	{
		MainMenuScreen m = App.showOverHome(new MainMenuScreen());
		Screen home = m.getParent();
		m.submitInput("DK 8085", " để đăng ký");
		assertNotNull(((ScrollableList) field(m, MainMenuScreen.class, "listMenu")).getSelectedItem());
		File f = new File(System.getProperty("java.io.tmpdir"), "mainmenu.png");
		App.shot(f.getPath());
		BufferedImage img = ImageIO.read(f);
		int dark = 0;
		// The packed 24-bit colour is compared as one number, so any pixel in the top half whose
		// red byte is below 0x40 counts as dark.
		for (int y = 0; y < img.getHeight() / 2; y++)
			for (int x = 0; x < img.getWidth(); x++)
				if ((img.getRGB(x, y) & 0xffffff) < 0x404040)
					dark++;
		assertTrue("text drawn on the white list", dark > 20);
		App.key(App.SOFT_RIGHT); // Quay lại
		assertSame(home, App.current());
	}

	@Test
	public void settingsRoundTripThroughRms() throws Exception
	{
		int[] old = { AppConfig.viewMode, AppConfig.type, AppConfig.number, AppConfig.numberMedia, AppConfig.show, AppConfig.thumbMedia };
		try
		{
			AppConfig.viewMode = 1;
			AppConfig.type = 2;
			AppConfig.number = 3;
			AppConfig.numberMedia = 1;
			AppConfig.show = 1;
			assertTrue(AppConfig.saveConfig());
			restoreStatics(0);
			AppConfig.loadConfig();
			assertArrayEquals(new int[] { 1, 2, 3, 1, 1, 0 }, new int[] { AppConfig.viewMode, AppConfig.type,
					AppConfig.number, AppConfig.numberMedia, AppConfig.show, AppConfig.thumbMedia });
			// a short record changes nothing
			RmsStore.getInstance().saveServiceConfig("3,3");
			restoreStatics(0);
			AppConfig.loadConfig();
			// After loading the two-value record, number keeps the 0 that restoreStatics set
			// instead of taking 3.
			assertEquals(0, AppConfig.number);
		}
		finally
		{
			restore(old);
		}
	}

	static void restoreStatics(int v)
	{
		AppConfig.viewMode = AppConfig.type = AppConfig.number = AppConfig.numberMedia = AppConfig.show = AppConfig.thumbMedia = v;
	}

	@Test
	public void configItemsRoundTripThroughRms() throws Exception
	{
		ConfigManager cm = ConfigManager.instance;
		ChannelItem[] old = cm.items;
		try
		{
			ChannelItem a = new ChannelItem("Tra cứu", "getdata.php?cid=0", 0, "SMS", "icon.png", "icon.png", 2, true, "");
			ChannelItem b = new ChannelItem("Nhạc", "getdata.php?cid=7", 7, "KP", "i7.png", "http://h/i7.png", 1, false, "");
			b.action = new JsonObject("{\"type\":\"aURL\",\"url\":\"getdata.php?cid=8\"}");
			cm.saveItems(new ChannelItem[] { a, b });
			// Nulling items forces loadConfig to rebuild them from the saved record.
			cm.items = null;
			cm.loadConfig();
			assertEquals(2, cm.items.length);
			ChannelItem r = cm.items[1];
			// Checks every saved property of the second item in one string, including its JSON
			// action's url, so any field lost in the round trip shows in the failure message.
			assertEquals("Nhạc|getdata.php?cid=7|7|KP|i7.png|http://h/i7.png|1|false|getdata.php?cid=8",
					r.title + "|" + r.url + "|" + r.id + "|" + r.type + "|" + r.icon + "|" + r.iconUrl + "|" + r.version
							+ "|" + r.active + "|" + r.action.getString("url"));
			assertTrue(cm.items[0].active);

			RmsStore.getInstance().saveConfig("{\"version\":\"1\",\"item\":["); // a cut record
			cm.items = null;
			cm.loadConfig();
			assertEquals("Tra cứu", cm.items[0].title); // the built-in item replaces it

			cm.items = new ChannelItem[] { b };
			b.id = 0;
			cm.currentScreen = null;
			Screen shown = App.current();
			cm.openDefaultItem(); // a KP item opens no page
			assertSame(shown, App.current());
		}
		finally
		{
			// saveItems runs before items is reassigned, so RMS again holds the list that was
			// there before the test.
			cm.saveItems(old);
			cm.items = old;
		}
	}

	@Test
	public void themeSavedAndHeaderFromCacheOrPlaceholder() throws Exception
	{
		ConfigManager cm = ConfigManager.instance;
		String json = "{\"vtheme\":\"t1\",\"theme\":{\"bg_img\":\"b.png\",\"bg_cl_img\":\"3\",\"ti_img\":\"http://h/head.png\",\"ti_de_img\":\"\"}}";
		cm.theme = ConfigManager.parseTheme(new JsonObject(json));
		try
		{
			cm.saveTheme();
			ThemeConfig t = ConfigManager.parseTheme(new JsonObject(new String(RmsStore.readRecord(RmsStore.THEME_STORE, ""), "UTF-8")));
			// The empty ti_de_img gives an empty titleDetailImageUrl, which is why the expected
			// string ends in a space.
			assertEquals("t1 b.png 3 http://h/head.png ", t.themeName + " " + t.backgroundImageUrl + " "
					+ t.backgroundColorImage + " " + t.titleImageUrl + " " + t.titleDetailImageUrl);
			ConfigManager.applyTheme();
			// No image is cached for the title URL yet, so the header comes back at 176 by 20
			// pixels with the bundled placeholder's colour at (2,2).
			Image head = ThemeConfig.loadHeaderBackground();
			assertEquals(176 + "x" + 20, head.getWidth() + "x" + head.getHeight());
			assertEquals(pixel(Image.createImage("/df_head_bg.png")), pixel(head));

			BufferedImage red = new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 40; x++)
				for (int y = 0; y < 10; y++)
					red.setRGB(x, y, 0xff0000);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(red, "png", png);
			// Caching a red PNG under the title URL makes the next header load use it in place of
			// the placeholder.
			RmsStore.getInstance().saveImage(png.toByteArray(), "http://h/head.png");
			assertEquals(0xff0000, pixel(ThemeConfig.loadHeaderBackground()));
		}
		finally
		{
			RmsStore.getInstance().deleteImage("http://h/head.png");
			cm.theme = null;
		}
	}

	static int pixel(Image i)
	{
		int[] p = new int[1];
		// Reads a single pixel at x 2, y 2 (offset 0, scan length 1, a 1 by 1 area); the mask then
		// drops the alpha byte.
		i.getRGB(p, 0, 1, 2, 2, 1, 1);
		return p[0] & 0xffffff;
	}
}
