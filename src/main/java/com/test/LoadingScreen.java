/*
 * Shows the startup splash: a centred logo with a loading indicator while onShow requests account
 * info through a DownloadPopup. tick counts time from the first paint. Once 2.5 seconds have
 * passed, the account is ready and no dialog is open, it asks ConfigManager to open the default
 * item. A download error turns the popup into a quit dialog, and a non-"newdate" reply is shown as
 * a dialog that must be closed before startup continues.
 */
package com.test;

import javax.microedition.lcdui.Image;

import dalnerel.controller.ScreenCanvas;
import dalnerel.controller.GameLoop;
import unnamed.ApiResponse;
import unnamed.DownloadPopup;
import unnamed.GraphicsHelper;
import unnamed.JsonException;
import unnamed.ApiInfo;
import unnamed.Messages;
import unnamed.Screen;
import unnamed.LoadingIndicator;
import unnamed.RmsStore;

public final class LoadingScreen extends Screen {

	private LoadingIndicator statusLabel;
	private boolean started;
	private Image logoImage;
	private DownloadPopup loader;
	private boolean accountReady = false;
	private ApiResponse accountData;
	private RegisterScreen registerScreen;


	public LoadingScreen() {
		try {
			this.logoImage = Image.createImage("/logo.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The indicator sits 46 pixels below the vertical centre, under the logo.
		int statusTop = (ScreenCanvas.screenHeight / 2) + 46;
		this.statusLabel = new LoadingIndicator(statusTop, "");
		this.started = true;
	}

	/**
	 * timerMs stays at -1 until the first paint, so the 2.5 s wait starts only after something is
	 * on screen.
	 */
	private long timerMs = -1;

	public final void tick(int deltaMs) {
		if (this.started) {
			if (timerMs != -1) {
				timerMs += deltaMs;
				// openDefaultItem is called on every tick for as long as all three conditions
				// hold.
				if (timerMs > 2500 && accountReady && dialog == null) {
					ConfigManager.instance.openDefaultItem();
				}
			}
			statusLabel.update(deltaMs);
		} else {
			super.tick(deltaMs);
		}
	}

	public final void onShow() {
		String ref = AppConfig.resourceConfig;
		this.loader = new DownloadPopup("Loading...", this);
		// The "date" parameter carries selectedPhone, the value that is saved as the registration
		// day on a "newdate" reply.
		String url = "acc.php?&v=" + AppConfig.version + "&date=" + AppConfig.selectedPhone + "&ref=" + ref;
		this.loader.open(url, "GET", "", true, true, null, false);
		System.out.println(loader.getMessage());
		this.loader.setAction("load_account");
	}

	public final void paintParts(GraphicsHelper g) {
		// The offsets centre an image of 108 by 93 pixels.
		g.drawImage(logoImage, (ScreenCanvas.screenWidth - 108) / 2, (ScreenCanvas.screenHeight - 93) / 2, 0);
		if (this.started) {
			if (timerMs == -1) {
				timerMs = 0;
			}
			statusLabel.paint(g);
		}
	}

	public final boolean handleKeyDown(int keyCode) {
		if (super.handleKeyDown(keyCode)) {
			return true;
		}
		return false;
	}

	protected final void paintDialog(GraphicsHelper g) {
		if (dialog != null) {
			// The DownloadPopup itself is never drawn; only the other dialogs appear over the
			// splash.
			if (dialog instanceof DownloadPopup) {
				return;
			}
			dialog.draw(g);
		}
	}

	public final void onEvent(String action, Object[] params) {
		if (action.equals("download_completed")) {
			if (this.loader == null) {
				return;
			}
			DownloadPopup task = this.loader;
			if (task.getAction().equals("load_account")) {
				this.accountData = task.getResponse();
				// A "newdate" reply stores its first item as selectedPhone and marks the account
				// ready. Any other reply is shown, and readiness is set only if showDialog opened
				// nothing; otherwise it waits for "close".
				if (this.accountData.type.equals("newdate")) {
					try {
						AppConfig.selectedPhone = accountData.item.getString(0);
						RmsStore.getInstance().saveRegDay(AppConfig.selectedPhone);
						this.accountReady = true;
					} catch (JsonException e) {
						e.printStackTrace();
					}
				}
				else {
					showDialog(this.accountData);
					this.loader = null;
					if (this.dialog == null) {
						this.accountReady = true;
					}
				}
			}
		}
		else if ("download_error".equals(action)) {
			// The failed loader is reused as the dialog, and its OK button fires "exit".
			dialog = loader;
			dialog.setOkCommand(Messages.get("COMMON_QUIT"), "exit", null);
		}
		else if (action.equals("exit")) {
			GameLoop.instance.exitApp();
		}
		else if ("tryreg".equals(action)) {
			ApiInfo reg = (ApiInfo) params[0];
			// reg supplies the phone and code for the RegisterScreen that is created.
			registerScreen = new RegisterScreen(reg.phone, reg.code, this);
			registerScreen.setParent(this);
		}
		else if("update".equals(action)) { //Update
			clearDialog();
		}
		else if("close".equals(action)) {
			clearDialog();
			accountReady = true;
		}
		else if("regSMS".equals(action)) {
			System.out.println("aaaaaaaaaaa");
		}
	}

	public final void onHide() {
	}

}
