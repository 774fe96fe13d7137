package dalnerel.controller;

import javax.microedition.midlet.MIDlet;

import unnamed.Screen;

/**
 * Drives the application: each pass ticks the current screen with the milliseconds since the
 * last pass and repaints the canvas, then sleeps about 40 ms. While paused the passes only sleep.
 */
public final class GameLoop implements Runnable 
{
	public static GameLoop instance;

	private MIDlet midlet;
	private ScreenManager screenManager;
	private ScreenCanvas canvas;
	private volatile boolean running;
	private volatile boolean paused;

	public GameLoop(MIDlet midlet) 
	{
		this.midlet= midlet;
		instance= this;
		running= true;
	}

	public final void setScreenManager(ScreenManager screenManager) 
	{
		this.screenManager= screenManager;
	}

	public final void setCanvas(ScreenCanvas canvas) 
	{
		this.canvas= canvas;
	}

	public final void run() 
	{
		long last= System.currentTimeMillis();
		while(running)
		{
			long now= System.currentTimeMillis();
			int delta= (int)(now - last);
			last= now;
			if(!paused)
			{
				Screen screen= screenManager.getCurrent();
				if(screen != null)
					screen.tick(delta);
				canvas.repaint();
				canvas.serviceRepaints();
			}
			try 
			{
				Thread.sleep(40);
			}
			catch (InterruptedException e){}
		}
	}

	public final ScreenManager getScreenManager() 
	{
		return screenManager;
	}

	public final ScreenCanvas getCanvas() 
	{
		return canvas;
	}

	public final MIDlet getMidlet() 
	{
		return midlet;
	}

	public static Screen getCurrentScreen() 
	{
		return instance.screenManager.getCurrent();
	}

	public final void pauseLoop() 
	{
		paused= true;
	}

	public final void resumeLoop() 
	{
		paused= false;
	}

	/**
	 * Ends the loop after its current pass.
	 */
	public final void stop() 
	{
		running= false;
	}

	public final void exitApp() 
	{
		stop();
		midlet.notifyDestroyed();
	}
}
