/*
 * Runs a streaming MP3 player screen over a paged list of songs, where the current page's first
 * JSON object supplies the title, file URL and id. A ChunkLoader downloads the file and reports
 * back through onEvent. The first loaded chunk starts a PlayerThread. Each end-of-media on a
 * prefetched player starts another thread while the download is unfinished or a chunk is still
 * held. Elapsed time, download percent and an estimated total length (from file size at 32 kbit/s)
 * are kept in fields that tick updates and paint draws. Key presses move a selection over four
 * buttons and an optional cover image, activateButton acts on it, and the static accessors at the
 * end expose private state outside the instance.
 */
package com.test;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;
import unnamed.ApiResponse;
import unnamed.Command;
import unnamed.Event;
import unnamed.ItemList;
import unnamed.JsonException;
import unnamed.JsonArray;
import unnamed.DownloadPopup;
import unnamed.CommandListener;
import unnamed.Theme;
import unnamed.Messages;
import unnamed.ChunkLoader;
import unnamed.GraphicsHelper;
import unnamed.JsonObject;
import unnamed.Screen;
import unnamed.MenuCommand;
import unnamed.TextLayout;
import unnamed.Track;

public final class MusicPlayer extends Screen implements CommandListener, PlayerListener {
	private Track track;
	private ChunkLoader loader;
	private Player player;
	private Image coverImage = null;
	/**
	 * Values 0 to 3 select prev, play/stop, next and volume; 4 to 7 mean the cover image is
	 * focused, reached by adding 4 to the button column.
	 */
	private int selectedButton = 1;
	/**
	 * Even slots hold normal icons and the following odd slot the hover version: 0 prev, 2 play, 4
	 * stop, 6 next, 8 speaker; slot 10 is never loaded.
	 */
	private Image[] icons;
	private Image timeImage;
	/**
	 * Icon indexes drawn in the prev, play/stop, next and volume slots; updateButtonIcons rewrites
	 * them whenever the selection or play state changes.
	 */
	private int[] buttonIcons = { 0, 5, 3, 8 };
	private String mimeType = "audio/mpeg";
	private static final int controlsTop;
	private static final int progressTop;
	private static final int infoTop;
	private static final int barWidth;
	int playerThreadCount = 0;
	// Controls

	public boolean loading = true;
	/**
	 * When set, arrow keys change the volume and paint shows the volume bar and a single speaker
	 * icon instead of the buttons.
	 */
	private boolean volumeMode;
	/**
	 * While true, tick does not sample the player's media time; only a STARTED player event clears
	 * it.
	 */
	private boolean stopping;
	private boolean needReload;

	/**
	 * True from pressing play until the first percent event or a loader error; it drives the
	 * animated status text and makes the arrow keys do nothing.
	 */
	private boolean loadingActive = false;

	static {
		// Layout is built from the bottom up. Example: height 320 and a 20 px bottom bar give
		// controlsTop 271, progressTop 182 and infoTop 227; barWidth leaves 10 px on each side.
		controlsTop = ScreenCanvas.screenHeight - Theme.bottomBarHeight - 29;
		progressTop = controlsTop - 89;
		infoTop = progressTop + 45;
		barWidth = ScreenCanvas.screenWidth - 20;
	}

	private TextLayout textLayout = ScreenCanvas.getMainFont();
	private MusicPlayer self;
	private String totalTime;
	private String currentTime;
	/**
	 * Assumed stream rate in kbit/s, used only to estimate totalSeconds from the file size.
	 */
	private int bitrate;
	private int totalBytes;
	private boolean playing;
	private boolean chunkReady;
	private int downloadPercent;
	private boolean loadComplete;
	private int volume;
	private byte[] chunkData;
	/**
	 * elapsedSeconds keeps growing across chunk players while positionSeconds is the current
	 * player's time; totalSeconds never drops below 1, so drawProgress can divide by it.
	 */
	private long elapsedSeconds;
	private long positionSeconds;
	private long totalSeconds;

	/**
	 * Each page entry is a JSON array whose first object describes the song; on a JSON error the
	 * previous track stays in place.
	 */
	private void loadTrackInfo() {
		try {
			JsonArray item = pageList.getArray(pageIndex);
			JsonObject song = item.getObject(0);
			this.track = new Track(song.getString("title"), song.getString("file"),
					song.getString("id"));
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	public MusicPlayer(int currentid, JsonArray pages) {
		this.totalTime = "0:0";
		this.currentTime = "0:0";
		this.bitrate = 32;
		this.totalBytes = 1;
		this.playing = false;
		this.chunkReady = false;
		this.downloadPercent = 0;
		this.loadComplete = false;
		this.stopping = true;
		this.needReload = false;
		this.volume = 10;
		this.elapsedSeconds = 0L;
		this.positionSeconds = 0L;
		this.totalSeconds = 1L;
		this.icons = new Image[11];
		this.volumeMode = false;
		dotCount = 1;
		System.out.println("currentid = "+currentid);
		// find current index in horizontal list
		this.pageList = pages;
		try {
			// Finds the page whose song id equals currentid; if none matches, pageIndex is left
			// unchanged.
			for (int j = 0; j < pages.size(); j++) {
				JsonArray item = pages.getArray(j);
				JsonObject song = item.getObject(0);

				int id = song.getInt("id");
				if (id == currentid) {
					this.pageIndex = j;
					System.out.println("currentHorizntalIndex = "
							+ this.pageIndex);
					break;
				}
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}

		loadTrackInfo();
		// Id 19 is answered in onCommand as the download request; any other id, such as 0 here,
		// shows a notice dialog.
		ItemList commandlist = new ItemList();
		commandlist.add(new Command(19, "Tải về"));
		commandlist.add(new Command(0, "Gửi tặng"));
		this.initCommands(commandlist);
		this.setRightCommand(new MenuCommand(2, Messages.get("COMMON_BACK")));
		this.self = this;

		try {

			// Slots are filled in pairs so index + 1 is the hover version; a failed load stops the
			// remaining slots from being filled.
			this.timeImage = Image.createImage("/music_time.png");
			this.icons[0] = Image.createImage("/music_pre.png");
			this.icons[2] = Image.createImage("/music_play.png");
			this.icons[4] = Image.createImage("/music_stop.png");
			this.icons[6] = Image.createImage("/music_next.png");
			this.icons[8] = Image.createImage("/music_speaker.png");
			this.icons[1] = Image.createImage("/music_pre_hover.png");
			this.icons[3] = Image.createImage("/music_play_hover.png");
			this.icons[5] = Image.createImage("/music_stop_hover.png");
			this.icons[7] = Image.createImage("/music_next_hover.png");
			this.icons[9] = Image.createImage("/music_speaker_hover.png");

		} catch (IOException e) {
			e.printStackTrace();
		}

		// resetPlayback reads track, so loadTrackInfo must run first; it prepares the loader but
		// does not start the download.
		this.resetPlayback();
		addCommandListener(this);
		supported = true;
	}

	/**
	 * Replaces the loader with a fresh one aimed at the current track and returns progress fields
	 * to idle values; the old loader is cancelled and runSynchronously is called on it before it
	 * is dropped. downloadPercent becomes 1 rather than 0 because drawStatus shows a percentage
	 * only above 1, which hides the figure until the new download reports.
	 */
	private void resetPlayback() {
		if (loader != null) {
			loader.cancel();
			loader.runSynchronously();
			loader = null;
		}
		loader = new ChunkLoader(this);

		chunkData = null;
		loading = true;
		needReload = true;
		elapsedSeconds = 0L;
		totalSeconds = 1L;
		downloadPercent = 1;
		// Reset GUI
		System.out.println((String) null);
		System.out.println((String) null);
		System.out.println((String) null);
		// Trims the title to bar width in place; a title already trimmed this way fits and comes
		// back unchanged on later resets.
		this.track.title = this.fit(this.track.title, barWidth);

		totalTime = "0:0";
		currentTime = "0:0";
		playing = false;
		loadComplete = false;
		// playing is now false, so the middle slot returns to the play icon.
		updateButtonIcons();
		// Start download
		System.out.println("MP3 URL: " + track.url);
		loader.setUrl(track.url);
	}

	/**
	 * Shortens the text so that it fits the given width together with the
	 * frame padding, appending "..." when it was cut.
	 */
	private String fit(String text, int width) {
		int ellipsisWidth = this.textLayout.measureWidth("...");
		int available = width - (Theme.padding.left + Theme.padding.right + ellipsisWidth);
		int textWidth = this.textLayout.measureWidth(text);
		// The ellipsis width is added back here, so untouched text may use the full width minus
		// padding; only cut text has to leave room for the dots.
		if (textWidth <= available + ellipsisWidth) {
			return text;
		}
		// Drops six characters per pass and re-measures. Example: with 150 available, a 180-wide
		// title shrinks until it measures at most 150, then gets "...".
		for (; textWidth > available; textWidth = this.textLayout.measureWidth(text)) {
			text = text.substring(0, text.length() - 6);
		}
		return new StringBuffer().append(text).append("...").toString();
	}

	/**
	 * Background, panel and buttons come first; the cover image, soft keys and dialog are drawn
	 * last so they sit on top.
	 */
	public final void paint(GraphicsHelper graphics, boolean drawbg) {
		graphics.setColor(0x222222);
		graphics.fillRect(0, 0, ScreenCanvas.screenWidth, ScreenCanvas.screenHeight);
		// Progress panel
		graphics.setColor(0x050505);
		graphics.fillRect(0, progressTop + 1, ScreenCanvas.screenWidth, 120);
		// Buttons
		if (!volumeMode) {
			// Prev, play/stop and next are centred 48 px apart around the screen middle; the
			// volume icon is placed 10 px in from the right edge.
			graphics.drawImage(icons[buttonIcons[0]], ScreenCanvas.screenWidth / 2 - 48, controlsTop + 1 + 14, 3);   // pre
			graphics.drawImage(icons[buttonIcons[1]], ScreenCanvas.screenWidth / 2, controlsTop + 1 + 14, 3);       // play
			graphics.drawImage(icons[buttonIcons[2]], ScreenCanvas.screenWidth / 2 + 48, controlsTop + 1 + 14, 3);  // next
			graphics.drawImage(icons[buttonIcons[3]], ScreenCanvas.screenWidth - 10 - icons[buttonIcons[3]].getWidth(), controlsTop + 1 + 14, 3); // volume
		} else {
			// In volume mode only the highlighted speaker is drawn, centred.
			graphics.drawImage(icons[9], ScreenCanvas.screenWidth / 2, controlsTop + 1 + 14, 3);
		}
		this.drawProgress(graphics);
		this.displayInfo(graphics);
		this.commands.paint(graphics);
		this.drawStatus(graphics);
		if (coverImage != null) {

			// Room for the cover is the height above the progress panel and controls. A taller
			// cover is drawn from the top and its focus frame is cut to that room; a shorter one
			// is centred vertically in it.
			int space = ScreenCanvas.screenHeight - 89 - 29 - 21;
			if (coverImage.getHeight() > space) {
				graphics.drawImage(coverImage, ScreenCanvas.screenWidth / 2, 0, 17);
				
				// The orange frame marks the cover as the current selection.
				if(selectedButton>3) {
					graphics.setColor(0xD75F00);
					graphics.drawRect(
							(ScreenCanvas.screenWidth - coverImage.getWidth()) / 2, 0,
							coverImage.getWidth(), space);
				}
			} else {
				graphics.drawImage(coverImage, ScreenCanvas.screenWidth / 2, space / 2, 3);
				
				if(selectedButton>3) {
				graphics.setColor(0xD75F00);
				graphics.drawRect(
						(ScreenCanvas.screenWidth - coverImage.getWidth()) / 2,
						(space - coverImage.getHeight()) / 2,
						coverImage.getWidth(), coverImage.getHeight());
				}
			}
		}
		this.paintSoftKeys(graphics);
		this.paintDialog(graphics);
	}


	/**
	 * The title sits in the progress panel; elapsed time is drawn at the left and total time
	 * right-aligned on the info row.
	 */
	private void displayInfo(GraphicsHelper graphics) {

		this.textLayout.drawText(graphics, this.track.title, 10, progressTop + 15);
		this.textLayout.drawText(graphics, currentTime, 10, infoTop + 15);
		this.textLayout.drawTextAligned(graphics, totalTime, ScreenCanvas.screenWidth - 10, infoTop
				+ 15, 72);

	}

	/**
	 * Shows the download percent while the first chunk is awaited, otherwise the animated loading
	 * text while loadingActive is set; the unsupported message is drawn in addition whenever
	 * supported is false.
	 */
	private void drawStatus(GraphicsHelper graphics) {
		if (loading && downloadPercent > 1) {
			this.textLayout.drawTextAligned(graphics, new StringBuffer().append(
					downloadPercent).append("%").toString(), ScreenCanvas.screenWidth / 2,
					ScreenCanvas.screenHeight - 18, 65);
		}
		else if(loadingActive) {
			String s = "Đang tải";
			for(int i=1; i<=dotCount; i++) {
				s += ".";
			}
			// The start point is shifted left by the width of the first word, so added dots extend
			// the text to the right without moving it.
			this.textLayout.drawTextAligned(graphics, s, ScreenCanvas.screenWidth / 2 - textLayout.measureWidth("Đang"), ScreenCanvas.screenHeight - 18, 68);
		
		}
		if(!supported) {
			this.textLayout.drawTextAligned(graphics, "UnSupport MP3", ScreenCanvas.screenWidth / 2,
					ScreenCanvas.screenHeight - 18, 65);

		}

	}

	/**
	 * Dots after the loading text, cycled 1, 2, 3 by tick.
	 */
	private int dotCount = 1;
	private int dotTimer = 0;

	// Playback/download progress, or the volume bar in volume mode
	private void drawProgress(GraphicsHelper graphics) {
		if (!volumeMode) {
			graphics.setColor(0x797979);
			graphics.fillRoundRect(10, infoTop, ScreenCanvas.screenWidth - 20, 4, 4, 4);
			// Position is the elapsed share of barWidth, passed through a string to get an int.
			// Example: barWidth 220 and 500 of 1000 s give 110; elapsed time past the estimate is
			// clamped to the bar end.
			int position = Integer.parseInt(new StringBuffer().append(
					barWidth * this.elapsedSeconds / this.totalSeconds).append("").toString());
			if (position >= barWidth) {
				position = barWidth;
			}
			graphics.setColor(0xA2A2A2);
			// The grey fill shows download progress; the green fill over it and the centred time
			// marker show the playback position.
			ScreenCanvas.paintProgressFill(graphics, 10, infoTop, barWidth * this.downloadPercent / 100, 3);
			graphics.setColor(0xB1D954);
			ScreenCanvas.paintProgressFill(graphics, 10, infoTop, position, 3);
			graphics.drawImage(this.timeImage, position + 10, infoTop + 2, 3);
		} else {
			// Ten segments of width (n - 27) / 10 with 3 px gaps. Example: n 220 gives 19 px
			// segments every 22 px; at volume 10 an extra segment is drawn flush with the right
			// end.
			int n = ScreenCanvas.screenWidth - 20;
			int space = (n - 27) / 10;

			graphics.setColor(0x797979);
			graphics.fillRect(10, infoTop, n, 8);

			graphics.setColor(0xFFB400);
			for (int i = 0; i < this.volume; ++i) {
				graphics.fillRect(10 + (space + 3) * i, infoTop, space, 8);
			}
			if (this.volume == 10) {
				graphics.fillRect(ScreenCanvas.screenWidth - 10 - space, infoTop, space, 8);
			}
			graphics.setColor(0);
		}
	}

	/**
	 * Media time in seconds at the previous tick, compared with the new reading so that only
	 * forward movement is counted.
	 */
	private long lastPosition = 0L;

	/**
	 * Advances the loading dots and, while a started player is active, folds its media time into
	 * elapsedSeconds before the base tick runs.
	 */
	public final void tick(int delta) {

		if (loadingActive) {
			
			dotTimer += delta;
			// More than 300 ms of accumulated delta advances the dots, and reaching 4 wraps back
			// to 1.
			if (dotTimer > 300) {
				dotCount++;
				if (dotCount == 4) {
					dotCount = 1;
				}
				dotTimer = 0;
			}
		}

		try {
			try {
				if (!this.stopping && this.player != null
						&& this.player.getState() == Player.STARTED) {
					// Media time is in microseconds. Only increases are added, so a new chunk
					// player restarting at 0 does not reset the total. Example: lastPosition 5 and
					// a reading of 0 add nothing; a next reading of 1 adds 1.
					this.positionSeconds = this.player.getMediaTime() / 1000000L;
					if (this.positionSeconds > this.lastPosition) {
						this.elapsedSeconds += (this.positionSeconds - this.lastPosition);
					}
					this.lastPosition = this.positionSeconds;
					// Minutes and seconds without zero padding, so 125 s shows as 2:5.
					currentTime = new StringBuffer().append(
							this.elapsedSeconds / 60L).append(":").append(
							this.elapsedSeconds - this.elapsedSeconds / 60L * 60L).toString();

				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.tick(delta);
	}

	/**
	 * Cleared through clearSupported; play, next and reloadTrack set it back to true.
	 */
	private boolean supported = true;

	/**
	 * Sets stopping before the thread starts so tick ignores the player until its STARTED event
	 * arrives; each call starts a new PlayerThread.
	 */
	private void startPlayback() {
		System.out.println("###### Play");
		this.stopping = true;
		new PlayerThread(this).start();
	}

	/**
	 * Debug dump of the stopping, loader-started and playing flags and the held chunk.
	 */
	public final void printState() {
		System.out.println(new StringBuffer().append(stopping).append(" ")
				.append(loader.started).append(" ").append(playing).toString());
		System.out.println(chunkData);
		if (chunkData != null) {
			System.out.println(chunkData.length);
		}
	}

	/**
	 * Stop and deallocate/close sit in separate try blocks so a failing stop still lets the player
	 * be closed; does nothing without a player and leaves player null.
	 */
	private void releasePlayer() {
		if (player == null) {
			return;
		}
		try {
			stopping = true;
			player.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			player.deallocate();
			player.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		player = null;
	}

	/**
	 * Handles dialog results and ChunkLoader notifications, which arrive as an event name plus
	 * data array.
	 */
	public final void onEvent(String event, Object[] data) {
		if (event.equals("download_completed")) {
			// The dialog is taken to be the DownloadPopup opened by loadPage; its action tells a
			// download-link request apart from cover image data.
			DownloadPopup popup = (DownloadPopup) this.dialog;
			this.clearDialog();
			if (popup.getAction().equals("load_download")) {

				ApiResponse response = popup.getResponse();
				if (response.link == null)
					return;
				try {
					System.out.println(response.link);
					// Hands the link to the platform; if the current screen has become
					// UpdateScreen, this screen is shown again.
					GameLoop.instance.getMidlet().platformRequest(response.link);
					if(GameLoop.instance.getScreenManager().getCurrentScreen() instanceof UpdateScreen) {
						GameLoop.instance.getScreenManager().show(this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					byte[] arr = popup.getData();
					// Any other finished download is decoded as the cover image; on failure the
					// old cover stays.
					this.coverImage = Image.createImage(arr, 0, arr.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if ("cancel".equals(event) || "close".equals(event)
				|| "download_canceled".equals(event)) {
			clearDialog();
		} else if (ChunkLoader.EVENT_LOADED.equals(event)) {
			// Chunks count only while the loader is marked started. The first chunk, while loading
			// is still true, starts playback; later chunks just replace chunkData.
			if (this.loader.started) {
				this.chunkData = (byte[]) data[0];
				this.chunkReady = true;
				System.out.println(new StringBuffer().append(
						"chunkIsReady size ").append(chunkData.length)
						.toString());

				if (this.loading) {
					this.loading = false;
					startPlayback();
				}
			}
		} else if (ChunkLoader.EVENT_FILE_SIZE.equals(event)) {

			// Length is estimated from bytes at bitrate kbit/s. Example: 4,000,000 bytes give
			// 32000 kbit, 1000 s at 32 kbit/s, shown as 16:40. A zero result is raised to 1 after
			// formatting so divisions stay valid.
			totalBytes = ((Integer) data[0]).intValue();
			int totalkbit = 8 * totalBytes / 1000;
			System.out.println(new StringBuffer().append("TOTAL ====================================== ").append(totalBytes).toString());
			this.totalSeconds = (int) (totalkbit / this.bitrate);

			int minute = (int) this.totalSeconds / 60;

			this.totalTime = new StringBuffer().append(minute).append(":")
					.append(this.totalSeconds - minute * 60).toString();
			if (this.totalSeconds == 0L) {
				this.totalSeconds = 1L;
			}
			return;

		} else if (ChunkLoader.EVENT_PERCENT.equals(event)) {
			if (this.loader.started) {
				
				// The first percent report ends the loading animation, so drawStatus switches to
				// the percentage.
				loadingActive = false;
				this.downloadPercent = ((Integer) data[0]).intValue();
			}
		} else if (ChunkLoader.EVENT_FINISH.equals(event)) {
			this.loadComplete = true;

		} else if (ChunkLoader.EVENT_ERROR.equals(event)) {
			// On a loader error the player is dropped and a fresh, unstarted loader is prepared
			// for the same track.
			loadingActive = false;
			releasePlayer();
			resetPlayback();

		}
	}

	/**
	 * Codes -16 and 10 activate the selection. In volume mode -8 and -1 raise and -4 and -2 lower
	 * the volume within 0 to 10. Otherwise -8 and -4 cycle buttons 0 to 3, and -1 and -2 move to
	 * and from the cover when one exists. While loadingActive, arrow keys return true at once,
	 * skipping the base handler.
	 */
	protected final boolean handleExtraKey(int keyCode) {
		switch (keyCode) {
		case -16:
			activateButton();
			break;
		case -8:
			if(loadingActive) return true;
			if (volumeMode) {
				if (this.volume < 10) {
					++this.volume;
					this.setVolume(this.volume);
				}

			}
			else if (selectedButton < 4) {
				++selectedButton;
				// Wraps from volume back to prev; the key below wraps prev to volume.
				if (selectedButton > 3) {
					selectedButton = 0;
				}
				updateButtonIcons();
			}
			break;
		case -4:
			if(loadingActive) return true;
			if (volumeMode) {
				if (this.volume > 0) {
					--this.volume;
					this.setVolume(this.volume);
				}
			} else if (selectedButton < 4) {
				--selectedButton;
				if (selectedButton < 0) {
					selectedButton = 3;
				}
				updateButtonIcons();
			}
			break;
		case -2:
			if(loadingActive) return true;
			if (volumeMode) {
				if (this.volume > 0) {
					--this.volume;
					this.setVolume(this.volume);
				}
			} else if (coverImage != null && selectedButton>=4) {
				selectedButton-=4;
				updateButtonIcons();
			}
			break;
		case -1:
			if(loadingActive) return true;
			if (volumeMode) {
				if (this.volume < 10) {
					++this.volume;
					this.setVolume(this.volume);
				}

			}
			else if (coverImage != null && selectedButton<4) {
				// Adding 4 keeps the column, so subtracting 4 returns to the same button.
				selectedButton+=4;
				updateButtonIcons();
			}
			break;
		case 10:
			activateButton();
			break;
		}
		return super.handleExtraKey(keyCode);
	}

	/**
	 * Loads the track at the new pageIndex and restarts loader state; both callers release the
	 * player first.
	 */
	private void reloadTrack() {
		loadTrackInfo();
		supported = true;
		resetPlayback();
		this.checkPaging();


	}

	/**
	 * A focused cover opens a CoverViewer; otherwise the selected button acts.
	 */
	private void activateButton() {
		if(selectedButton>3) {
			CoverViewer handler = null;
			handler = new CoverViewer(null, null, this);
			handler.show();
			return;
		}
		switch (selectedButton) { // click
		case 0: //pre
			releasePlayer();
			this.pageIndex--;
			// Stepping back from the first page wraps to the last; next below wraps from the last
			// to 0.
			if(this.pageIndex ==-1){
				this.pageIndex = pageList.size()-1;
			}
			reloadTrack();
			break;
		case 1: //play
			// Three cases: a playing player is stopped and the loader replaced; an idle screen
			// marks the loader started and begins downloading; a download still waiting for its
			// first chunk is abandoned by replacing the loader.
			if (player != null && playing) {
				System.out.println("###### Click Stop button");
				this.stopping = true;
				releasePlayer();
				resetPlayback();
			} else if (!(loader.started || playing)) {
				System.out.println("###### Click start button and start loader");
				supported = true;
				playing = true;
				updateButtonIcons();
				loader.started = true;
				loadingActive = true;
				loader.start();

			} else if (loader.started) {
				loadingActive = false;
				resetPlayback();
			}
			break;
		case 2:	//next
			supported = true;
			releasePlayer();
			pageIndex++;
			if(pageIndex == pageList.size()){
				pageIndex = 0;
			}
			reloadTrack();
			break;
		case 3:
			// Leaving volume mode reapplies the chosen level to the player.
			this.volumeMode = !(this.volumeMode);
			if (!this.volumeMode) {
				this.setVolume(this.volume);
			}
			break;
		}
	}

	/**
	 * The selected slot gets its odd hover index, and the middle slot shows play or stop by the
	 * playing flag; selections 4 to 7 fall to the default, leaving every button unhighlighted
	 * while the cover is focused.
	 */
	private void updateButtonIcons() {
		switch (selectedButton) {
		case 0:
			buttonIcons[0] = 1;
			if (!playing)
				buttonIcons[1] = 2;
			else
				buttonIcons[1] = 4;
			buttonIcons[2] = 6;
			buttonIcons[3] = 8;
			break;
		case 1:
			buttonIcons[0] = 0;
			if (!playing)
				buttonIcons[1] = 3;// play
			else
				buttonIcons[1] = 5;// stop
			buttonIcons[2] = 6;
			buttonIcons[3] = 8;
			break;
		case 2:
			buttonIcons[0] = 0;
			if (!playing)
				buttonIcons[1] = 2;
			else
				buttonIcons[1] = 4;
			buttonIcons[2] = 7;
			buttonIcons[3] = 8;
			break;
		case 3: 
			buttonIcons[0] = 0;
			if (!playing)
				buttonIcons[1] = 2;
			else
				buttonIcons[1] = 4;
			buttonIcons[2] = 6;
			buttonIcons[3] = 9;
			break;
		default:
			buttonIcons[0] = 0;
			if (!playing)
				buttonIcons[1] = 2;
			else
				buttonIcons[1] = 4;
			buttonIcons[2] = 6;
			buttonIcons[3] = 8;
			break;
		}

	}

	/**
	 * Back (menu id 2) drops the player and download before showing the parent screen. Command 19
	 * requests the track's download page with action load_download, answered in onEvent; other
	 * commands show a notice dialog.
	 */
	public final void onCommand(Event command) {
		if (command.getSource() instanceof MenuCommand) {
			System.out.println("111");
			if (((MenuCommand) command.getSource()).getId() == 2) {
				releasePlayer();
				this.resetPlayback();
				GameLoop.instance.getScreenManager().show(this.parent);
			}
			return;
		}
		if (command.getSource() instanceof Command) {
			switch (((Command) command.getSource()).getCommandId()) {
			case 19: {
				loadPage(pageUrl + this.track.id + ConfigManager.instance.buildQuery(), "GET", null, false,
						"load_download");
				break;
			}
			default: {
				setDialog(ScreenCanvas.newMenuEntryWithFlags("Chức năng này sẽ hoạt động trong phiên bản tới", this, "", "", "Đóng", "close", 0));
				break;
			}
			}
		}
	}

	/**
	 * DEVICE_AVAILABLE releases this screen's player; the state of the reporting player then
	 * decides what follows.
	 */
	public final void playerUpdate(Player player, String event, Object eventData) {
		if (PlayerListener.DEVICE_AVAILABLE.equals(event.toString())) {
			this.releasePlayer();
		}
		int playerState = player.getState();
		switch (playerState) {
		case Player.PREFETCHED:
			System.out.println("###### Player Prefetched");

			// At the end of a chunk, if the loader runs and more data is due or a chunk is held,
			// the loader is flagged chunkPending and a new PlayerThread plays on; otherwise
			// playback ends and the loader is reset.
			if (PlayerListener.END_OF_MEDIA.equals(event)) { // Autoload
				if (this.loader.started
						&& (!this.loadComplete || this.chunkData != null)) {
					this.loader.chunkPending = true;
					try {
						this.player.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					this.startPlayback();
				} else {
					this.releasePlayer();
					this.resetPlayback();
				}
			}
			break;

		case Player.STARTED:
			System.out.println("###### Player start");
			// Clearing stopping lets tick sample this player's time again.
			this.stopping = false;
			this.playing = true;
			this.updateButtonIcons();
			break;
		}
	}

	/**
	 * Applies a volume level from 0 to 10 to the player.
	 */
	private void setVolume(int level) {

		if (player == null) { 											
			return;
		}
		if (player.getState() == Player.CLOSED) {
			return;
		}
		VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
		// VolumeControl levels run 0 to 100, so each of the ten steps is 10.
		vc.setLevel(level * 10);
	}

	// Accessors used by PlayerThread

	static long resetLastPosition(MusicPlayer screen, long value) {
		// Setter-style accessors ignore their value argument, write a fixed value and return it.
		screen.lastPosition = 0L;
		return 0L;
	}

	static boolean clearNeedReload(MusicPlayer screen, boolean value) {
		screen.needReload = false;
		return false;
	}

	static boolean isChunkReady(MusicPlayer screen) {
		return screen.chunkReady;
	}

	static boolean isNeedReload(MusicPlayer screen) {
		return screen.needReload;
	}

	static byte[] getChunkData(MusicPlayer screen) {
		return screen.chunkData;
	}

	static Player setPlayer(MusicPlayer screen, Player player) {
		screen.player = player;
		return player;
	}

	static String getMimeType(MusicPlayer screen) {
		return screen.mimeType;
	}

	static Player getPlayer(MusicPlayer screen) {
		return screen.player;
	}

	static MusicPlayer getSelf(MusicPlayer screen) {
		return screen.self;
	}

	static int getVolume(MusicPlayer screen) {
		return screen.volume;
	}

	static ChunkLoader getLoader(MusicPlayer screen) {
		return screen.loader;
	}

	static byte[] clearChunkData(MusicPlayer screen, byte[] data) {
		screen.chunkData = null;
		return null;
	}

	static boolean clearChunkReady(MusicPlayer screen, boolean value) {
		screen.chunkReady = false;
		return false;
	}

	static boolean isLoadComplete(MusicPlayer screen) {
		return screen.loadComplete;
	}

	/**
	 * drawStatus shows the unsupported-format message until play, next or a reload sets the flag
	 * again.
	 */
	static boolean clearSupported(MusicPlayer screen, boolean value) {
		screen.supported = false;
		return false;
	}

	static void callReset(MusicPlayer screen) {
		screen.resetPlayback();
	}

}
