package com.test;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import javax.microedition.lcdui.Image;

import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;
import unnamed.*;

/** The server's status answers and the popups and screens they open, loading and errors. */
public class StatusTest
{
	@BeforeClass
	public static void up() throws Exception
	{
		App.start();
	}

	static Object field(Object o, Class<?> c, String name) throws Exception
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static ListItem row(Screen s, String cid) throws Exception
	{
		ListItem r = ((ScrollableList) field(s, FormScreen.class, "formList")).items.first();
		while (r != null && !(r instanceof ActionItem && ((ActionItem) r).requestParams.endsWith("?cid=" + cid)))
			r = r.getNext();
		return r;
	}

	/**
	 * From the home page, opens the link row of getdata.php?cid=N as FIRE on it does, leaving the home list's
	 * focus where it was (other tests walk it with keys); returns the new page.
	 */
	static Screen open(String cid) throws Exception
	{
		App.home();
		Screen home = App.current();
		App.waitFor(() -> row(home, cid) != null);
		row(home, cid).handleKey(-16);
		App.waitFor(() -> App.current() != home);
		return App.current();
	}

	static String text(Object popup) throws Exception
	{
		StringBuilder b = new StringBuilder();
		for (Object l : (Vector<?>) field(popup, BasePopup.class, "lines"))
			b.append(l).append(' ');
		return b.toString().replace("  ", " ").trim();
	}

	/** The popup the page shows once its load is over, after the loop has painted it. */
	static BasePopup popup(Screen s) throws Exception
	{
		App.waitFor(() -> App.dialog(s) != null && !App.loading() && ((BasePopup) App.dialog(s)).isVisible());
		return (BasePopup) App.dialog(s);
	}

	static String labels(BasePopup p) throws Exception
	{
		return field(p, BasePopup.class, "title") + "|" + field(p, BasePopup.class, "closeCommand") + "|"
				+ field(p, BasePopup.class, "message") + "|" + field(p, BasePopup.class, "okCommand");
	}

	@Test
	public void statusMessageAndAdsShowTheirPopupsAndDongClosesThem() throws Exception
	{
		Screen s = open("6");
		BasePopup p = popup(s);
		assertTrue(p instanceof TextEntry);
		assertEquals("Trang này gửi kèm một thông báo (code 0).", text(p));
		App.key(App.SOFT_RIGHT); // "Đóng"
		assertNull(App.dialog(s));

		ConfigManager.instance.adShown = false; // ads show once a run
		s = open("7");
		LinkEntry ad = (LinkEntry) popup(s);
		assertEquals("Quảng cáo thử: chọn để mở trang 2.", text(ad));
		App.waitFor(() -> field(ad, LinkEntry.class, "image") != null);
		assertTrue(ConfigManager.instance.adShown);
		App.key(App.SOFT_RIGHT);
		assertNull(App.dialog(s));

		ConfigManager.instance.adShown = false;
		Screen ads = open("7");
		popup(ads);
		App.key(App.SOFT_LEFT); // "Chọn" follows the ad's link
		App.waitFor(() -> "Trang 2".equals(App.current().getTitle()) && !App.loading());
	}

	@Test
	public void code1xxShowsTheSelectPopupOrWithALinkAnUpdateScreenWithBack() throws Exception
	{
		Screen s = open("101");
		BasePopup p = popup(s);
		assertTrue(p instanceof ConfirmDialog);
		assertEquals("Mã 101: chọn một gói dịch vụ.", text(p));

		open("102"); // its message links to cid=6
		App.waitFor(() -> App.current() instanceof UpdateScreen);
		Screen u = App.current();
		Screen from = u.getParent();
		assertEquals("getdata.php?cid=102", from.pageUrl);
		assertEquals("Trang này gửi kèm một thông báo (code 0).", text(popup(u)));
		App.key(App.SOFT_RIGHT); // "Đóng"
		assertNull(App.dialog(u));
		App.key(App.SOFT_RIGHT); // "Trở lại"
		assertSame(from, App.current());
	}

	@Test
	public void code2xxAndCode3AskWithAgreeAndExit() throws Exception
	{
		// "Thoát" ends the MIDlet: never pressed here
		BasePopup p = popup(open("201"));
		assertTrue(p instanceof ConfirmDialog);
		assertEquals("Mã 201: bạn có đồng ý không?", text(p));
		assertEquals("Đồng ý|agree|Thoát|exit", labels(p));

		p = popup(open("3"));
		assertEquals("Mã 3: đăng ký số điện thoại?", text(p));
		assertEquals("Đồng ý|reg|Thoát|exit", labels(p));
		assertEquals("0912345678", AppConfig.pendingPhone);
	}

	@Test
	public void code302RegistersBySmsAndShowsTheResult() throws Exception
	{
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(log, true));
		try
		{
			// the start's acc.php request answered with code 302 (the stand-in started with its option 302)
			AppConfig.baseUrl = "http://localhost:" + App.server("302") + "/";
			Screen s = new LoadingScreen();
			GameLoop.instance.getScreenManager().show(s);
			BasePopup p = popup(s);
			assertEquals(Messages.get("PURCHASE_OK"), text(p));
			// headless MicroEmulator only logs the request
			App.waitFor(() -> log.toString("UTF-8").contains("following URL: sms:8085?body=302"));
			App.key(App.SOFT_RIGHT);
			assertNull(App.dialog(s));
			App.waitFor(() -> App.current() instanceof FormScreen);
		}
		finally
		{
			AppConfig.baseUrl = "http://localhost:" + App.port + "/";
			System.setOut(out);
		}
	}

	@Test
	public void code52OpensTheWebScreenAndClosingGoesHome() throws Exception
	{
		open("52");
		App.waitFor(() -> App.current() instanceof WebScreen);
		Screen w = App.current();
		assertEquals("Mã 52: trang web.", text(popup(w)));
		App.key(App.SOFT_RIGHT);
		App.waitFor(() -> App.current() == ConfigManager.instance.currentScreen && !App.loading());
	}

	@Test
	public void pageLoadShowsItsProgressBarAndCancelReturnsToTheScreen() throws Exception
	{
		Screen s = open("slow"); // half the answer, then the rest 2 s later
		DownloadPopup d = (DownloadPopup) App.dialog(s);
		App.waitFor(() -> d.isVisible() && (Integer) field(d, DownloadPopup.class, "progress") >= 50);
		Image shot = Image.createImage(ScreenCanvas.screenWidth, ScreenCanvas.screenHeight);
		GraphicsHelper g = new GraphicsHelper();
		g.setGraphics(shot.getGraphics());
		GameLoop.instance.getScreenManager().paint(g);
		int[] bar = new int[1], seen = new int[1];
		Theme.progressBarImage.getRGB(bar, 0, 1, 5, 1, 1, 1);
		shot.getRGB(seen, 0, 1, 5, ScreenCanvas.screenHeight - 2, 1, 1);
		assertEquals(bar[0] & 0xffffff, seen[0] & 0xffffff); // the bar is painted over the soft-key bar

		App.key(App.SOFT_RIGHT); // "Hủy"
		assertNull(App.dialog(s));
		assertSame(s, App.current());
		Thread.sleep(2200); // the late answer builds nothing
		assertNull(App.dialog(s));
		assertNull(((ScrollableList) field(s, FormScreen.class, "formList")).items.first());
	}

	@Test
	public void networkAndDataErrorsShowTheErrorPopupThatItsKeyCloses() throws Exception
	{
		String[][] cases = { { "neterr", Messages.get("NETWORK_ERROR") },
				{ "baddata", "Có lỗi xảy ra khi nhận dữ liệu, vui lòng thử lại sau!" } };
		for (String[] c : cases)
		{
			Screen s = open(c[0]);
			App.waitFor(() -> App.dialog(s) instanceof DownloadPopup && c[1].equals(text(App.dialog(s))));
			assertFalse((Boolean) field(App.dialog(s), DownloadPopup.class, "popupMode"));
			App.key(App.SOFT_RIGHT);
			assertNull(App.dialog(s));
		}
	}

	static class Rec extends Screen
	{
		Vector<Object[]> events = new Vector<>();

		public void onEvent(String name, Object[] args)
		{
			events.add(new Object[] { name, args });
		}

		String last()
		{
			return events.isEmpty() ? null : (String) events.lastElement()[0];
		}
	}

	@Test
	public void responseRules() throws Exception
	{
		ApiResponse a = new ApiResponse(new JsonObject("{\"status\":{\"code\":\" 201 \",\"message\":\"m\"},"
				+ "\"ads\":{\"message\":\"a\"},\"data\":{\"item\":[1]}}"));
		assertEquals("201", a.statusCodeText);
		assertEquals(201, a.statusCode);
		assertEquals("m", a.statusMessage.text);
		assertNull(a.adsInfo); // a status message hides the ads
		assertNull(a.data); // data only with code 0
		a = new ApiResponse(new JsonObject("{\"status\":{\"code\":\"0\",\"message\":\" \"},"
				+ "\"ads\":{\"message\":\"a\",\"link\":\"l\",\"image\":\"i\"},\"data\":{\"type\":\"ok\",\"item\":[\"x\"]}}"));
		assertNull(a.statusMessage);
		assertEquals("a|l|i", a.adsInfo.text + "|" + a.adsInfo.link + "|" + a.adsInfo.image);
		assertEquals("ok", a.type);
		assertEquals(1, a.item.size());
		assertEquals(-1, new ApiResponse(new JsonObject("{\"data\":{}}")).statusCode); // -> data error
	}

	@Test
	public void statusDispatchGivesTryregWithThePhoneAndOnAnUpdateScreenForAnyCode() throws Exception
	{
		Rec r = new Rec();
		r.loadPage("getdata.php?cid=302", "GET", null, false, "load_catalog");
		App.waitFor(() -> r.last() != null);
		assertEquals("tryreg", r.last());
		ApiInfo reg = (ApiInfo) ((Object[]) r.events.lastElement()[1])[0];
		assertEquals("8085|302", reg.phone + "|" + reg.code);

		UpdateScreen u = new UpdateScreen();
		u.setUrl("getdata.php?cid=101");
		u.onShow();
		App.waitFor(() -> !(App.dialog(u) instanceof DownloadPopup));
		assertNull(App.dialog(u)); // no select popup: tryreg clears it
	}
}
