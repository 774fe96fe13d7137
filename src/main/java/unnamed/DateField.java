/*
 * A form field holding a year-month-day text date: keys other than -1, -2, -4 and -8 open a
 * DatePicker on the current screen, and getDateString reorders the parts for display.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import com.test.DatePicker;

import dalnerel.controller.GameLoop;

public final class DateField extends FieldItem {

	public DateField(String lbl, String lsValue, int width, int height) {
		super(lbl, lsValue, 1);
	}

	public final boolean handleKey(int keyCode) {
		if (keyCode == -1 || keyCode == -2 || keyCode == -4
				|| keyCode == -8) {
			return false;
		}
		System.out.println("DateField selected ======================");
		DatePicker pick = new DatePicker(Display.getDisplay(GameLoop.instance.getMidlet()));
		pick.setDate(getText());
		pick.show(GameLoop.getCurrentScreen());
		return true;
	}

	/**
	 * Splits on '-' and reverses the three parts, so yyyy-mm-dd becomes dd-mm-yyyy; the text is
	 * expected to hold three parts.
	 */
	public final String getDateString() {
		Tokenizer tk = new Tokenizer(getText(), "-");
		String y = tk.nextToken();
		String m = tk.nextToken();
		String d = tk.nextToken();
		return d + '-' + m + '-' + y;
	}
}
