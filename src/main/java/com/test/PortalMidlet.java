package com.test;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;
import dalnerel.controller.ScreenManager;

/**
 * The application's start class. The first startApp builds the loop, the screen manager and the
 * canvas, loads the settings and shows the loading screen; later calls resume the loop.
 */
public final class PortalMidlet extends MIDlet 
{
	private GameLoop loop;

	protected void startApp() 
	{
		if(loop != null)
		{
			loop.resumeLoop();
			return;
		}
		AppConfig.baseUrl= getAppProperty("Base-Url");

		loop= new GameLoop(this);
		ScreenManager manager= new ScreenManager();
		// The canvas fixes the screen size and fonts and loads the Theme, which everything below
		// reads, ConfigManager's static block included.
		ScreenCanvas canvas= new ScreenCanvas(loop, manager);
		loop.setScreenManager(manager);
		loop.setCanvas(canvas);

		AppConfig.loadConfig();
		ConfigManager.instance.loadConfig();

		Display.getDisplay(this).setCurrent(canvas);
		manager.show(new LoadingScreen());
		new Thread(loop).start();
	}

	protected void pauseApp() 
	{
		loop.pauseLoop();
	}

	protected void destroyApp(boolean unconditional) 
	{
		if(loop != null)
			loop.stop();
	}
}
