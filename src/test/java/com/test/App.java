package com.test;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.Image;

import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;
import unnamed.GraphicsHelper;
import unnamed.Screen;

/**
 * Test helper: starts the stand-in server on a free port and the real MIDlet headless in MicroEmulator
 * against it, once per test JVM; sends keys through the ScreenManager as ScreenCanvas does.
 */
public final class App
{
	public static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	public static int port;
	private static boolean started;

	public static synchronized void start() throws Exception
	{
		if (started)
			return;
		File dir = Files.createTempDirectory("portal").toFile();
		port = server("");
		String jad = new String(Files.readAllBytes(new File("portal.jad").toPath()), StandardCharsets.UTF_8)
				.replaceAll("Base-Url: .*", "Base-Url: http://localhost:" + port + "/");
		File testJad = new File(dir, "test.jad");
		Files.write(testJad.toPath(), jad.getBytes(StandardCharsets.UTF_8));
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
				testJad.getPath(), "com.test.PortalMidlet" });
		started = true;
		waitFor(() -> GameLoop.instance != null && GameLoop.getCurrentScreen() instanceof FormScreen
				&& !loading());
	}

	/** Starts the stand-in server on a free port with a start option ("" for none); returns once it listens. */
	public static int server(String option) throws Exception
	{
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		File java = new File(System.getProperty("java.home"), "bin/java");
		final Process server = new ProcessBuilder(java.getPath(), "stubs/StubServer.java", "" + port, option)
				.redirectErrorStream(true).redirectOutput(File.createTempFile("stub", ".log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		long end = System.currentTimeMillis() + 30000;
		while (true)
		{
			try (Socket s = new Socket("localhost", port))
			{
				return port;
			}
			catch (Exception e)
			{
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	public interface Condition
	{
		boolean holds() throws Exception;
	}

	public static void waitFor(Condition c) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!c.holds())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; current screen " + current());
			Thread.sleep(50);
		}
	}

	public static Screen current()
	{
		return GameLoop.instance == null ? null : GameLoop.getCurrentScreen();
	}

	/** True while the current screen shows its loading popup. */
	public static boolean loading() throws Exception
	{
		return dialog(current()) instanceof unnamed.DownloadPopup;
	}

	/** The popup a screen shows, or null. */
	public static Object dialog(Screen s) throws Exception
	{
		if (s == null)
			return null;
		java.lang.reflect.Field f = Screen.class.getDeclaredField("dialog");
		f.setAccessible(true);
		return f.get(s);
	}

	/** A device key press and release, through the canvas as the phone delivers them. */
	public static void key(int k) throws Exception
	{
		for (String name : new String[] { "keyPressed", "keyReleased" })
		{
			java.lang.reflect.Method m = ScreenCanvas.class.getDeclaredMethod(name, int.class);
			m.setAccessible(true);
			m.invoke(GameLoop.instance.getCanvas(), k);
		}
		Thread.sleep(60);
	}

	/** Paints the current screen into a PNG file, to look at. */
	public static void shot(String file) throws Exception
	{
		Image img = Image.createImage(ScreenCanvas.screenWidth, ScreenCanvas.screenHeight);
		GraphicsHelper g = new GraphicsHelper();
		g.setGraphics(img.getGraphics());
		GameLoop.instance.getScreenManager().paint(g);
		Object awt = img.getClass().getMethod("getImage").invoke(img);
		javax.imageio.ImageIO.write((java.awt.image.RenderedImage) awt, "png", new File(file));
	}

	/** Shows the home page, then the given screen over it with the home page as its parent. */
	public static <T extends Screen> T showOverHome(T s) throws Exception
	{
		home();
		s.setParent(current());
		GameLoop.instance.getScreenManager().show(s);
		return s;
	}

	/** Shows the home page again, as the Options menu's "Về trang chủ" does. */
	public static void home() throws Exception
	{
		ConfigManager.instance.openDefaultItem();
		waitFor(() -> current() instanceof FormScreen && !loading());
	}
}
