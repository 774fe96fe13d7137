package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.test.App;

import dalnerel.controller.GameLoop;

/** Soft-key dispatch, popup keys and timeout, text wrapping. */
public class PopupAndTextTest
{
	/** A screen that records the commands and events it gets. */
	static class Probe extends Screen implements CommandListener
	{
		final Vector got = new Vector();

		public void onCommand(Event e)
		{
			got.addElement(e.getValue());
		}

		public void onEvent(String type, Object[] args)
		{
			got.addElement(type + (args == null ? "" : Arrays.asList(args).toString()));
			if ("close".equals(type))
				clearDialog();
		}
	}

	@BeforeClass
	public static void up() throws Exception
	{
		App.start();
	}

	@Test
	public void softKeysReachListenersAndTheOptionsMenu() throws Exception
	{
		App.home();
		final Probe p = new Probe();
		MenuCommand left = new MenuCommand(1, "Mở"), right = new MenuCommand(2, "Trở lại");
		p.addCommandListener(p);
		p.setLeftCommand(left);
		p.setRightCommand(right);
		GameLoop.instance.getScreenManager().show(p);
		App.key(App.SOFT_LEFT);
		App.key(App.SOFT_RIGHT);
		assertEquals(Arrays.asList(left, right), p.got);

		ItemList menu = new ItemList();
		Command own = new Command(7, "Bảy");
		menu.add(own);
		p.initCommands(menu);
		Vector items = menu.getItems();
		assertEquals("[Bảy, Về trang chủ, Thoát]", items.toString());
		assertEquals(-999, ((Command) items.elementAt(1)).getCommandId());
		assertEquals(-99, ((Command) items.elementAt(2)).getCommandId());

		// the left key now opens the menu; up and down wrap; fire picks
		p.got.removeAllElements();
		App.key(App.SOFT_LEFT);
		App.key(App.UP);
		App.key(App.DOWN);
		assertTrue("opening the menu sends nothing", p.got.isEmpty());
		App.key(App.FIRE);
		assertEquals(Arrays.asList(own), p.got);

		// "Thoát" asks on the current screen, with the Kb used; "Không" closes the question
		App.key(App.SOFT_LEFT);
		App.key(App.UP);
		App.key(App.SOFT_LEFT);
		final BasePopup ask = (BasePopup) App.dialog(p);
		assertNotNull("exit question", ask);
		java.lang.reflect.Field lines = BasePopup.class.getDeclaredField("lines");
		lines.setAccessible(true);
		assertTrue(lines.get(ask).toString(), lines.get(ask).toString().contains("Kb"));
		assertEquals("exit", ask.closeCommand);
		App.waitFor(() -> ask.isVisible());
		App.key(App.SOFT_RIGHT);
		assertNull(App.dialog(p));
		assertEquals("the question's keys go to the popup, not to the menu", Arrays.asList(own, "close"), p.got);

		// "Về trang chủ" shows the home page again
		App.key(App.SOFT_LEFT);
		App.key(App.DOWN);
		App.key(App.FIRE);
		App.waitFor(() -> App.current() != p && !App.loading());
		assertEquals("FormScreen", App.current().getClass().getSimpleName());
	}

	@Test
	public void popupKeysAndTimeout() throws Exception
	{
		Probe p = new Probe();
		BasePopup pop = new BasePopup("Thông báo", p, "Trái", "l", new Object[] { "a" }, "Phải", "r",
				new Object[] { "b" });
		pop.onKey(-16);
		pop.onKey(-2);
		pop.onKey(-32);
		pop.onKey(-64);
		assertEquals("[l[a], r[b]]", p.got.toString());

		p.got.removeAllElements();
		pop.timeout = 1000;
		pop.tick(5000);
		assertTrue("no countdown before the popup is drawn", p.got.isEmpty());
		GraphicsHelper g = new GraphicsHelper();
		g.setGraphics(Image.createImage(176, 176).getGraphics());
		pop.draw(g);
		pop.tick(600);
		assertTrue(p.got.isEmpty());
		pop.tick(500);
		assertEquals("[close[b]]", p.got.toString());
	}

	/** One pixel per character, so widths are easy to follow. */
	private static final TextLayout MONO = new TextLayout()
	{
		public int measureWidth(String text)
		{
			return text.length();
		}

		public int getLineHeight()
		{
			return 10;
		}

		public void drawText(GraphicsHelper g, String text, int x, int y)
		{
		}

		public void drawTextAligned(GraphicsHelper g, String text, int x, int y, int anchor)
		{
		}
	};

	private static String wrap(String text, int width, boolean keepBreaks)
	{
		Vector lines = keepBreaks ? MONO.wrapTextKeepBreaks(text, width) : MONO.wrapText(text, width);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String) lines.elementAt(i);
			assertTrue("'" + line + "' wider than " + width, line.length() <= width);
			sb.append(i == 0 ? "" : "|").append(line.trim());
		}
		return sb.toString();
	}

	@Test
	public void wrapping()
	{
		assertEquals("one two|three four", wrap("one two three four", 10, false));
		assertEquals("one|two|three|four", wrap("one two three four", 5, false));
		assertEquals("a word wider than the line is cut", "xy|abcde|fghij|klm", wrap("xy abcdefghijklm", 5, false));
		assertEquals("ab|cd", wrap("ab  \ncd", 10, false));
		assertEquals("a line break stays as an empty line", "ab||cd ef", wrap("ab\ncd ef", 10, true));
		assertEquals("", wrap("", 10, true));
		assertEquals(3 * 10 + 2 * 4, MONO.getBlockHeight(MONO.wrapText("a\nb\nc", 10), 14));
	}
}
