package dalnerel.controller;

import unnamed.GraphicsHelper;
import unnamed.Screen;

/**
 * Holds the current screen, switches screens and passes it the paint calls and the keys that
 * ScreenCanvas has translated.
 */
public final class ScreenManager 
{
	private Screen current;

	public ScreenManager() 
	{
	}

	public final void show(Screen screen) 
	{
		Screen old= current;
		if(old != null)
			old.onHide();
		current= screen;
		screen.onShow();
	}

	public final void showScreen(Screen screen) 
	{
		show(screen);
	}

	public final Screen getCurrent() 
	{
		return current;
	}

	public final Screen getCurrentScreen() 
	{
		return current;
	}

	/**
	 * The screen that reads the form being submitted: always the current one.
	 */
	public final Screen getFormParser() 
	{
		return current;
	}

	public final void paint(GraphicsHelper g) 
	{
		if(current != null)
			current.paint(g, true);
	}

	public final void keyPressed(int keyCode) 
	{
		if(current != null)
			current.handleKeyDown(keyCode);
	}

	public final void keyRepeated(int keyCode) 
	{
		if(current != null)
			current.handleKey(keyCode);
	}

	public final void keyReleased(int keyCode) 
	{
	}
}
