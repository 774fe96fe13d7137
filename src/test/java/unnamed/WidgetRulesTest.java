package unnamed;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

import com.test.App;
import com.test.DateUtil;

/** List scrolling and wrap-around, choice spin, form query string, date format. */
public class WidgetRulesTest
{
	@BeforeClass
	public static void up() throws Exception
	{
		App.start();
	}

	static class Row extends ListItem
	{
		Row(int h)
		{
			height = h;
			selectable = true;
		}
	}

	private static ScrollableList list(PopupAndTextTest.Probe owner, int... heights)
	{
		ScrollableList l = new ScrollableList(0, 100, owner);
		for (int h : heights)
			l.addItem(new Row(h));
		l.focusFirst();
		l.layout();
		return l;
	}

	/** A key, then the scroll animation run out. */
	private static ListItem press(ScrollableList l, int key)
	{
		l.handleKeyPress(key);
		for (int i = 0; i < 30; i++)
			l.animate(40);
		assertTrue(l.scrollOffset >= 0 && l.scrollOffset <= l.maxScroll);
		return l.getSelectedItem();
	}

	private static void assertShown(ScrollableList l)
	{
		ListItem s = l.getSelectedItem();
		assertTrue("focused row", s.isFocused());
		assertTrue("row " + s.getY() + "+" + s.getHeight() + " outside " + l.scrollOffset,
				s.getY() >= l.scrollOffset && s.getY() + s.getHeight() <= l.scrollOffset + 100);
	}

	@Test
	public void listScrollsToTheFocusedRowAndWrapsAround()
	{
		PopupAndTextTest.Probe owner = new PopupAndTextTest.Probe();
		ScrollableList l = list(owner, 40, 40, 40, 40, 40);
		ListItem first = l.getSelectedItem(), last = l.items.last();
		for (int i = 0; i < 4; i++)
		{
			ListItem before = l.getSelectedItem();
			assertSame(before.getNext(), press(l, -2));
			assertFalse(before.isFocused());
			assertShown(l);
		}
		assertSame("no wrap unless asked", last, press(l, -2));
		for (int i = 0; i < 4; i++)
		{
			press(l, -1);
			assertShown(l);
		}
		assertSame(first, press(l, -1));

		l.setWrapAround(true);
		assertSame(last, press(l, -1));
		assertShown(l);
		assertSame(first, press(l, -2));
		assertEquals(0, l.scrollOffset);

		// a row taller than the view is scrolled through before the focus moves on
		l = list(owner, 40, 300, 40);
		l.setScrollStep(30);
		ListItem tall = press(l, -2);
		int moves = 0;
		while (press(l, -2) == tall)
			assertTrue(++moves < 20);
		assertTrue(moves > 1);
		assertShown(l);

		// left, right and fire go to the screen with the focused row
		l.handleKeyPress(-4);
		l.handleKeyPress(-8);
		l.handleKeyPress(-16);
		ListItem s = l.getSelectedItem();
		assertEquals(Arrays.asList("left[" + s + "]", "right[" + s + "]", "list_select[" + s + "]"), owner.got);
	}

	@Test
	public void choiceSpinsThroughItsValuesBothWays()
	{
		FieldItem f = new FieldItem("Giới tính", "", 1);
		f.options = new String[] { "Nam", "Nữ", "Khác" };
		f.values = new String[] { "1", "2", "3" };
		f.setValue(f.options[0]);
		f.mode = 1;
		assertEquals("1", f.getValue());
		assertFalse("up and down move the list", f.handleKey(-1) || f.handleKey(-2));
		for (int key : new int[] { -4, -8 })
		{
			String[] seen = new String[3];
			for (int i = 0; i < 3; i++)
			{
				assertTrue(f.handleKey(key));
				seen[i] = f.getText();
				assertEquals("value sent for " + f.getText(), f.values[Arrays.asList(f.options).indexOf(f.getText())],
						f.getValue());
			}
			assertEquals("three presses come round", "Nam", seen[2]);
			assertEquals(3, new java.util.HashSet<>(Arrays.asList(seen)).size());
		}
		f.handleKey(-4);
		f.handleKey(-8);
		assertEquals("left and right go opposite ways", "Nam", f.getText());
	}

	/** A one-line field centres its value in its box. */
	private static void assertCentred(FieldItem f) throws Exception
	{
		java.lang.reflect.Field x = FieldItem.class.getDeclaredField("textX");
		x.setAccessible(true);
		int left = x.getInt(f), right = left + dalnerel.controller.ScreenCanvas.getMainFont().measureWidth(f.getText());
		int box = Theme.itemInsets.left + dalnerel.controller.ScreenCanvas.screenWidth - Theme.itemInsets.right;
		assertEquals(f.getText() + " drawn at " + left + ".." + right, box, left + right, 3);
	}

	@Test
	public void aChangedValueIsCentredInItsBox() throws Exception
	{
		// the page lays its rows out once; then the text box answers, or the choice spins
		FieldItem phone = new FieldItem("Số điện thoại", "", 1);
		phone.layout();
		phone.setValue("0912345678");
		assertCentred(phone);
		FieldItem choice = new FieldItem("Giới tính", "Nam", 1);
		choice.options = new String[] { "Nam", "Không muốn cho biết" };
		choice.values = new String[] { "1", "0" };
		choice.mode = 1;
		choice.layout();
		choice.handleKey(-8);
		assertCentred(choice);
	}

	@Test
	public void formQueryStringSendsEveryFieldEncoded()
	{
		FieldItem name = new FieldItem("Họ tên", "", 1);
		name.setValue("Nguyễn Văn A&b=c");
		FieldItem choice = new FieldItem("Giới tính", "", 1);
		choice.options = new String[] { "Nam", "Nữ" };
		choice.values = new String[] { "1", "2" };
		choice.mode = 1;
		choice.handleKey(-4);
		QueryParams form = new QueryParams("f1");
		form.put("ten", name);
		form.put("gt", choice);
		String q = form.toQueryString();
		assertTrue(q, q.startsWith("&"));
		Map<String, String> got = new HashMap<>();
		for (String pair : q.substring(1).split("&"))
			got.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		Map<String, String> want = new HashMap<>();
		want.put("ten", "Nguy%e1%bb%85n+V%c4%83n+A%26b%3dc");
		want.put("gt", "2");
		assertEquals(want, got);
	}

	@Test
	public void tableRowWrapsInItsShareAndGrowsToItsLines()
	{
		Column c = new Column();
		c.title = "Tra cứu";
		c.width = 100;
		RowData d = new RowData();
		d.columns = new Column[] { c };
		ItemBar row = new ItemBar(d);
		row.layout();
		int line = dalnerel.controller.ScreenCanvas.getMainFont().getLineHeight();
		assertEquals(1, c.lines.size());
		assertEquals(line + 2 * Theme.rowPadding, row.getHeight());
		c.title = "Tra cứu thông tin dịch vụ nhạc chờ, tin tức và thời tiết mỗi ngày";
		row.layout();
		assertTrue(c.lines.size() > 1);
		assertEquals(c.lines.size() * line + 2 * Theme.rowPadding, row.getHeight());
	}

	@Test
	public void dateFormatAndParseAgreeEveryDay()
	{
		SimpleDateFormat utc = new SimpleDateFormat("dd-MM-yyyy");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		long day = 24L * 60 * 60 * 1000, raw = TimeZone.getDefault().getRawOffset();
		for (long t = 0; t < 131 * 365 * day; t += day)
		{
			String s = utc.format(new Date(t));
			assertEquals(s, t, Text.parseDate(s));
			assertEquals(s, DateUtil.format(new Date(t - raw)));
		}
	}
}
