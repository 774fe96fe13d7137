package com.test;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ChunkLoader;
import unnamed.JsonObject;
import unnamed.ListItem;
import unnamed.ActionItem;
import unnamed.ScrollableList;
import unnamed.Track;

/** The music player against the stand-in: track 1 is 125100 bytes, 2 is 250200, 3 trickles in. */
public class MusicTest
{
	@BeforeClass
	public static void up() throws Exception
	{
		App.start();
	}

	static Object get(Object o, Class<?> c, String name) throws Exception
	{
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Object get(MusicPlayer p, String name) throws Exception
	{
		return get(p, MusicPlayer.class, name);
	}

	static int percent(MusicPlayer p) throws Exception
	{
		return (Integer) get(p, "downloadPercent");
	}

	static String title(MusicPlayer p) throws Exception
	{
		return ((Track) get(p, "track")).title;
	}

	@Test
	public void playerStreamsToTheFirstChunkAndItsControlsWork() throws Exception
	{
		App.home();
		ScrollableList list = (ScrollableList) get(App.current(), FormScreen.class, "formList");
		for (int i = 0; i < 40; i++)
		{
			ListItem it = list.getSelectedItem();
			if (it instanceof ActionItem && "getdata.php?cid=2".equals(((ActionItem) it).requestParams))
				break;
			App.key(App.DOWN);
		}
		App.key(App.FIRE); // "Nghe nhạc": the page holds a player field, FormScreen turns it into the player
		App.waitFor(() -> App.current() instanceof MusicPlayer && !App.loading());
		MusicPlayer p = (MusicPlayer) App.current();
		assertEquals("Bài hát 1", title(p));

		App.key(App.LEFT); // previous wraps from the first track to the last
		App.key(App.FIRE);
		assertEquals("Bài hát 3", title(p));
		App.key(App.RIGHT); // play: track 3 trickles, so the percent shows while the first chunk loads
		App.key(App.FIRE);
		App.waitFor(() -> p.loading && percent(p) > 1);
		ChunkLoader stopped = MusicPlayer.getLoader(p);
		App.key(App.FIRE); // stop resets
		assertNotSame(stopped, MusicPlayer.getLoader(p));
		assertFalse(MusicPlayer.getLoader(p).started);
		assertEquals(1, percent(p));
		assertEquals(Boolean.FALSE, get(p, "playing"));
		App.waitFor(() -> !stopped.isAlive());
		assertFalse(MusicPlayer.isLoadComplete(p)); // the stopped loader sent no finish

		App.key(App.RIGHT); // next wraps from the last track to the first
		App.key(App.FIRE);
		assertEquals("Bài hát 1", title(p));
		int before = ConfigManager.instance.bytesRead;
		App.key(App.LEFT); // play: the first chunk reaches the host's player; MicroEmulator gives no
		App.key(App.FIRE); // VolumeControl, so the player shows "UnSupport MP3" and resets
		App.waitFor(() -> get(p, "supported") == Boolean.FALSE && !MusicPlayer.getLoader(p).started);
		int read = ConfigManager.instance.bytesRead - before;
		assertTrue("read " + read, read >= 51200 && read < 125100); // one chunk, then the loader waited

		App.key(App.RIGHT);
		App.key(App.RIGHT);
		App.key(App.FIRE); // volume mode: left/down lower, right/up raise, within 0-10
		assertEquals(Boolean.TRUE, get(p, "volumeMode"));
		App.key(App.LEFT);
		App.key(App.DOWN);
		assertEquals(8, MusicPlayer.getVolume(p));
		App.key(App.RIGHT);
		App.key(App.UP);
		App.key(App.UP);
		assertEquals(10, MusicPlayer.getVolume(p));
		App.key(App.FIRE);
		assertEquals(Boolean.FALSE, get(p, "volumeMode"));

		App.key(App.SOFT_RIGHT); // Back returns to the page's parent
		App.waitFor(() -> App.current() instanceof FormScreen && !App.loading());
	}

	/** A player that is not shown, whose own loader a test starts as the play button does. */
	static MusicPlayer player(int track, boolean loading) throws Exception
	{
		String song = "{\"type\":\"player\",\"id\":1,\"title\":\"t\",\"file\":\"http://localhost:" + App.port
				+ "/media/" + track + ".mp3\"}";
		MusicPlayer p = new MusicPlayer(1, new JsonObject("{\"item\":[[" + song + "]]}").getArray("item"));
		p.loading = loading;
		MusicPlayer.getLoader(p).started = true;
		MusicPlayer.getLoader(p).start();
		return p;
	}

	@Test
	public void failedDownloadEndsTheLoadingAndStops() throws Exception
	{
		ServerSocket refused = new ServerSocket(0);
		refused.close();
		ServerSocket cut = new ServerSocket(0); // announces 100000 bytes, sends 1000 and closes
		new Thread(() -> {
			try (Socket s = cut.accept())
			{
				s.getInputStream().read(new byte[4096]);
				s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
				s.getOutputStream().write(new byte[1000]);
			}
			catch (IOException e)
			{
			}
		}).start();
		for (int port : new int[] { refused.getLocalPort(), cut.getLocalPort() })
		{
			String song = "{\"type\":\"player\",\"id\":1,\"title\":\"t\",\"file\":\"http://localhost:" + port + "/1.mp3\"}";
			MusicPlayer p = App.showOverHome(new MusicPlayer(1, new JsonObject("{\"item\":[[" + song + "]]}").getArray("item")));
			App.key(App.FIRE); // play
			App.waitFor(() -> !MusicPlayer.getLoader(p).started && get(p, "loadingActive") == Boolean.FALSE);
			assertEquals(Boolean.FALSE, get(p, "playing"));
			App.key(App.SOFT_RIGHT);
		}
		cut.close();
		App.home();
	}

	@Test
	public void loaderHoldsChunksUpTo150000BytesThenWaitsForResume() throws Exception
	{
		MusicPlayer p = player(2, false); // not waiting for a first chunk: no early 50200-byte chunk
		App.waitFor(() -> MusicPlayer.isChunkReady(p));
		assertEquals("1:2", get(p, "totalTime")); // 250200 bytes at 32 kbit/s: 62 s
		int first = MusicPlayer.getChunkData(p).length;
		assertTrue("first " + first, first > 150000 && first <= 150000 + 2048);
		int percent = percent(p);
		assertEquals(first * 100 / 250200, percent);
		Thread.sleep(300); // the loader reads nothing until resumed
		assertEquals(percent, percent(p));
		assertFalse(MusicPlayer.isLoadComplete(p));

		MusicPlayer.getLoader(p).resumeDownload();
		App.waitFor(() -> MusicPlayer.isLoadComplete(p));
		assertEquals(250200 - first, MusicPlayer.getChunkData(p).length); // the rest, nothing twice
		assertEquals(100, percent(p));
	}

	@Test
	public void cancelledLoaderSendsNothingMore() throws Exception
	{
		MusicPlayer waiting = player(2, false); // cancelled while it waits for resume
		App.waitFor(() -> MusicPlayer.isChunkReady(waiting));
		byte[] chunk = MusicPlayer.getChunkData(waiting);
		MusicPlayer.getLoader(waiting).cancel();
		App.waitFor(() -> !MusicPlayer.getLoader(waiting).isAlive());
		assertSame(chunk, MusicPlayer.getChunkData(waiting));
		assertFalse(MusicPlayer.isLoadComplete(waiting));

		MusicPlayer reading = player(3, false); // cancelled mid-read (track 3 trickles in)
		App.waitFor(() -> percent(reading) > 5);
		MusicPlayer.getLoader(reading).cancel();
		App.waitFor(() -> !MusicPlayer.getLoader(reading).isAlive());
		assertNull(MusicPlayer.getChunkData(reading));
		assertFalse(MusicPlayer.isLoadComplete(reading));
		assertTrue(percent(reading) < 100);
	}
}
