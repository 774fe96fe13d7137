/*
 * Lets a canvas screen pick a date through a native LCDUI Form holding one DateField. show records
 * the calling screen and makes the form current, setDate can preload a dd-MM-yyyy value, and
 * commandAction reports the chosen date to the recorded screen through onEvent. show must run
 * before any command arrives, because commandAction uses that screen.
 */
package com.test;

import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import dalnerel.controller.GameLoop;
import unnamed.Screen;
import unnamed.Text;

public final class DatePicker implements CommandListener {

	private Display display;
	private Form form;
	private DateField dateField;
	private Screen screen;

	public DatePicker(Display display) {
		this.display = display;
		form = new Form("");
		dateField = new DateField("", DateField.DATE);
		form.append(dateField);
		form.addCommand(new Command("Ok", Command.OK, 2));
		form.addCommand(new Command("Cancel", Command.CANCEL, 1));
		form.setCommandListener(this);
	}

	/** date as "dd-MM-yyyy" */
	public final void setDate(String date) {
		// parseDate counts UTC days; shift to local midnight of that day
		dateField.setDate(new Date(Text.parseDate(date) - TimeZone.getDefault().getRawOffset()));
	}

	public final void show(Screen screen) {
		this.screen = screen;
		display.setCurrent(form);
	}

	/** Ok sends "okdate" with the chosen date; both return to the canvas */
	public final void commandAction(Command cmd, Displayable dis) {
		// Cancel, or OK with no date set, skips the event; either way the canvas is restored
		// below.
		if (cmd.getCommandType() == Command.OK && dateField.getDate() != null) {
			screen.onEvent("okdate", new Object[] { DateUtil.format(dateField.getDate()) });
		}
		GameLoop.instance.getCanvas().setFullScreenMode(true);
		display.setCurrent(GameLoop.instance.getCanvas());
	}
}
