/*
 * Drives the app's jobs, from start-up, the home page's rows, form input and submission, to links,
 * paging, image loading and the Options menu, by sending key presses through App to the one app
 * started per JVM. Private state such as the form list, popups and menus is read by reflection,
 * and native screens are driven by firing their commands. After each test the home page is shown
 * again with its top row focused, because the focus and open helpers and later tests rely on that
 * starting point.
 */
package com.test;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Predicate;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import dalnerel.controller.GameLoop;
import unnamed.*;

/** The app's jobs, driven through the running app as a user drives them. */
public class PortalJobsTest
{
	@BeforeClass
	public static void up() throws Exception
	{
		App.start();
	}

	/** Leaves the home page shown with its focus on the top row, as other tests expect to find it. */
	@After
	public void backHome() throws Exception
	{
		// An always-true predicate stops at the top row, so the next test starts with that row
		// focused.
		App.home();
		focus(App.current(), it -> true);
	}

	static Object field(Object o, Class<?> c, String name) throws Exception
	{
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static ScrollableList list(Screen s) throws Exception
	{
		return (ScrollableList) field(s, FormScreen.class, "formList");
	}

	static Displayable shown()
	{
		return Display.getDisplay(GameLoop.instance.getMidlet()).getCurrent();
	}

	/** Presses a native screen's command, as its soft key does. */
	static void press(String label) throws Exception
	{
		// Fires each command with the label through the emulator's display access rather than the
		// screen's own listener, then waits until any Canvas is current again.
		Displayable d = shown();
		java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		for (Object c : (java.util.Vector<?>) m.invoke(d))
			if (((javax.microedition.lcdui.Command) c).getLabel().equals(label))
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((javax.microedition.lcdui.Command) c, d);
		App.waitFor(() -> shown() instanceof Canvas);
	}

	/** Moves the focus down (after going to the top) to the first row that matches. */
	static ListItem focus(Screen s, Predicate<ListItem> p) throws Exception
	{
		// At most 60 UP presses bring the selection to the first row, then at most 40 DOWN presses
		// look for a match; the assertion fails if none is reached.
		for (int i = 0; i < 60 && list(s).getSelectedItem() != list(s).items.first(); i++)
			App.key(App.UP);
		for (int i = 0; i < 40 && !p.test(list(s).getSelectedItem()); i++)
			App.key(App.DOWN);
		assertTrue(p.test(list(s).getSelectedItem()));
		return list(s).getSelectedItem();
	}

	static Screen open(Screen s, String url) throws Exception
	{
		focus(s, it -> it instanceof ActionItem && ((ActionItem) it).requestParams.equals(url));
		App.key(App.FIRE);
		// Waits for a screen other than s and for its loading popup to end; that new current
		// screen is returned.
		App.waitFor(() -> App.current() != s && !App.loading());
		return App.current();
	}

	static String labels(Screen s) throws Exception
	{
		StringBuilder b = new StringBuilder();
		// Walks the linked rows from the first, appending each label's text and a '|', so one
		// label "Trang 1" gives "Trang 1|".
		for (ListItem it = list(s).items.first(); it != null; it = it.getNext())
			if (it instanceof LabelItem)
				b.append(((LabelItem) it).getLabel()).append('|');
		return b.toString();
	}

	/** The exit question shown on s: its text with the Kb used, "Có" on the left key, "Không" on the right. */
	static void assertExitQuestion(Screen s) throws Exception
	{
		App.waitFor(() -> App.dialog(s) instanceof BasePopup && ((BasePopup) App.dialog(s)).isVisible());
		BasePopup d = (BasePopup) App.dialog(s);
		// Lines are joined and every space removed, so the check ignores where the popup wrapped
		// its text.
		String text = String.join("", (java.util.Vector<String>) field(d, BasePopup.class, "lines")).replace(" ", "");
		// The Kb figure is bytesRead divided by 1024 and then by 2 in integer steps, so 10240
		// bytes read gives 5.
		assertTrue(text, text.startsWith("Bạnđãsửdụng" + ConfigManager.instance.bytesRead / 1024 / 2 + "Kb."));
		assertEquals("exit", field(d, BasePopup.class, "closeCommand"));
		App.key(App.SOFT_RIGHT); // "Không"
		assertNull(App.dialog(s));
	}

	@Test
	public void startSavesTheServerDateAndOpensTheHomePage() throws Exception
	{
		App.home();
		Screen home = App.current();
		AppConfig.selectedPhone = "01-01-2000"; // a stale date: acc.php answers "newdate"
		RmsStore.getInstance().saveRegDay("01-01-2000");
		long t0 = System.currentTimeMillis();
		GameLoop.instance.getScreenManager().show(new LoadingScreen());
		App.waitFor(() -> App.current() == home);
		// The start screen must stay up for at least 2400 ms before the home page comes back.
		assertTrue(System.currentTimeMillis() - t0 >= 2400);
		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		assertEquals(today, AppConfig.selectedPhone);
		// The new date must be today's, in dd-MM-yyyy form, both in memory and in the REGDAY
		// record.
		assertEquals(today, new String(RmsStore.readRecord(RmsStore.REGDAY_STORE, "")));
	}

	@Test
	public void homePageShowsEveryKindOfRowAndScrolls() throws Exception
	{
		App.home();
		Screen home = App.current();
		assertEquals("Trang chủ", home.getTitle());
		String kinds = "";
		// Builds one letter per row from its class name, so the expected prefix below spells the
		// row kinds in order.
		for (ListItem it = list(home).items.first(); it != null; it = it.getNext())
			kinds += it.getClass().getSimpleName().charAt(0);
		// Category, Labels, Field x3, Date, Command (button), Image, ItemBar x2, ActionItem (links)
		assertTrue(kinds, kinds.startsWith("CLLFFFDCIIIA"));
		assertTrue(((LabelItem) list(home).items.first().getNext()).centered);
		focus(home, it -> it.getNext() == null);
		ListItem last = list(home).getSelectedItem();
		int view = (Integer) field(list(home), ScrollableList.class, "viewHeight");
		// Scrolling is complete once the visible window's bottom, scrollOffset plus viewHeight,
		// reaches the last row's bottom edge.
		App.waitFor(() -> (Integer) field(list(home), ScrollableList.class, "scrollOffset") + view >= last.getY()
				+ last.getHeight());
	}

	@Test
	public void formSendsTypedTextSpunChoiceAndPickedDate() throws Exception
	{
		App.home();
		Screen home = App.current();
		FieldItem name = (FieldItem) focus(home, it -> it instanceof FieldItem);
		App.key(App.FIRE);
		App.waitFor(() -> shown() instanceof TextBox);
		((TextBox) shown()).setString("Trần Thị B");
		press("Ok");
		assertEquals("Trần Thị B", name.getText());
		assertFalse(name.isFocused()); // the focus went back to the first row alone

		FieldItem choice = (FieldItem) focus(home, it -> it instanceof FieldItem && ((FieldItem) it).mode == 1);
		String first = choice.getText();
		// RIGHT steps to the choice whose value is 2, LEFT steps back to the first text, and
		// another LEFT moves on to the choice shown as "Nữ".
		App.key(App.RIGHT);
		assertEquals("2", choice.getValue());
		App.key(App.LEFT);
		assertEquals(first, choice.getText());
		App.key(App.LEFT);
		assertEquals("Nữ", choice.getText());

		FieldItem date = (FieldItem) focus(home, it -> it instanceof unnamed.DateField);
		App.key(App.FIRE);
		App.waitFor(() -> shown() instanceof Form);
		javax.microedition.lcdui.DateField df = (javax.microedition.lcdui.DateField) ((Form) shown()).get(0);
		Calendar c = Calendar.getInstance();
		c.setTime(df.getDate());
		assertEquals(1990, c.get(Calendar.YEAR)); // the field's date is shown in the form
		// Calendar.MAY with day 9 shows as 09-05-2001, since Calendar months count from zero and
		// the field formats dd-MM-yyyy.
		c.set(2001, Calendar.MAY, 9);
		df.setDate(c.getTime());
		press("Ok");
		assertEquals("09-05-2001", date.getText());

		focus(home, it -> it instanceof CommandItem);
		App.key(App.FIRE);
		App.waitFor(() -> App.current() != home && !App.loading());
		String sent = labels(App.current());
		// The result page echoes each submitted field as a label; a field left unset is sent
		// empty, giving "sdt =" with nothing after it.
		assertTrue(sent, sent.contains("ten = Trần Thị B|") && sent.contains("gt = 2|")
				&& sent.contains("ns = 09-05-2001|") && sent.contains("sdt =|"));
		App.key(App.SOFT_RIGHT);
		assertSame(home, App.current());
	}

	@Test
	public void linksPagingPromotionAndBack() throws Exception
	{
		App.home();
		Screen home = App.current();
		Screen page2 = open(home, "getdata.php?cid=1");
		assertEquals("Trang 2", page2.getTitle());
		assertSame(home, page2.getParent());
		Screen paged = open(page2, "getdata.php?cid=8");
		assertEquals("Trang 1|", labels(paged));
		assertTrue(paged.hasLeftSoftKey && paged.hasRightSoftKey);
		App.key(App.RIGHT); // the right soft key's action loads the next page
		App.waitFor(() -> !App.loading() && labels(paged).equals("Trang 2|"));
		App.key(App.LEFT);
		App.waitFor(() -> !App.loading() && labels(paged).equals("Trang 1|"));
		App.key(App.SOFT_RIGHT); // "Quay lại"
		assertSame(page2, App.current());
		App.key(App.SOFT_RIGHT);
		assertSame(home, App.current());

		App.key(App.SOFT_RIGHT); // "Thoát" on the root
		assertExitQuestion(home);

		focus(home, it -> it instanceof CategoryItem);
		try
		{
			App.key(App.FIRE); // the promotion's action loads its page in the root
			App.waitFor(() -> !App.loading() && "Trang 2".equals(home.getTitle()));
			assertSame(home, App.current());
		}
		finally
		{
			// Puts the home content back in the root screen even when the promotion check fails,
			// so later tests find it.
			new ScreenAction("aURL", "getdata.php?cid=0", home).perform();
			App.waitFor(() -> !App.loading() && "Trang chủ".equals(home.getTitle()));
		}
	}

	@Test
	public void imagesAndThumbnailsFillInAfterThePageShows() throws Exception
	{
		App.home();
		Screen page2 = open(App.current(), "getdata.php?cid=1");
		Screen full = open(page2, "getdata.php?cid=0"); // a fresh copy of the home page, with thumbnails
		int rows = 0;
		for (ListItem it = list(full).items.first(); it != null; it = it.getNext())
		{
			ListItem row = it;
			// Pictures load after the page shows, so each image row and each link with an image
			// URL is polled until its picture is set.
			if (row instanceof ImageItem)
				App.waitFor(() -> field(row, ImageItem.class, "image") != null);
			else if (row instanceof ActionItem && !"".equals(((ActionItem) row).getImageUrl()))
				App.waitFor(() -> field(row, ActionItem.class, "thumb") != null);
			else
				continue;
			rows++;
		}
		// At least three rows must have had a picture to wait for.
		assertTrue(rows > 2);
		App.key(App.SOFT_RIGHT);
		App.key(App.SOFT_RIGHT);
		// Two backs from the copy pass page 2 and reach the root, which has no parent.
		assertTrue(App.current().getParent() == null);
	}

	@Test
	public void optionsMenuGoesHomeAndAsksToExit() throws Exception
	{
		App.home();
		Screen home = App.current();
		Screen player = open(home, "getdata.php?cid=2");
		assertTrue(player instanceof MusicPlayer);
		App.key(App.SOFT_LEFT);
		// The Options menu sits inside the screen's private commands field, so it is read two
		// levels deep.
		ItemList menu = (ItemList) field(field(player, Screen.class, "commands"), OptionMenu.class, "menu");
		assertEquals("[Tải về, Gửi tặng, Về trang chủ, Thoát]", menu.getItems().toString());
		App.key(App.UP); // wraps to "Thoát"
		App.key(App.FIRE);
		assertExitQuestion(player);
		App.key(App.SOFT_LEFT);
		// The menu reopens on its first entry, so one UP wraps to the last and the next UP reaches
		// the third entry.
		App.key(App.UP);
		App.key(App.UP);
		App.key(App.FIRE); // "Về trang chủ"
		assertSame(home, App.current());
	}
}
