package com.test;

import javax.microedition.lcdui.Image;

import dalnerel.controller.GameCanvas;
import dalnerel.controller.GameLoop;
import unnamed.ApiResponse;
import unnamed.DownloadTask;
import unnamed.Graphics;
import unnamed.JsonException;
import unnamed.RegisterData;
import unnamed.Resources;
import unnamed.Screen;
import unnamed.StatusLabel;
import unnamed.Storage;

public final class LoadingScreen extends Screen {

	private StatusLabel statusLabel;
	private boolean started;
	private Image logoImage;
	private DownloadTask loader;
	private boolean accountReady = false;
	private ApiResponse accountData;
	private RegisterScreen registerScreen;


	public LoadingScreen() {
		try {
			this.logoImage = Image.createImage("/logo.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		int statusTop = (GameCanvas.height / 2) + 46;
		this.statusLabel = new StatusLabel(statusTop, "");
		this.started = true;
	}

	private long timerMs = -1;

	public final void tick(int deltaMs) {
		if (this.started) {
			if (timerMs != -1) {
				timerMs += deltaMs;
				if (timerMs > 2500 && accountReady && dialog == null) {
					ConfigManager.instance.openDefaultItem();
				}
			}
			statusLabel.tick(deltaMs);
		} else {
			super.tick(deltaMs);
		}
	}

	public final void onShow() {
		String ref = AppConfig.resourceConfig;
		this.loader = new DownloadTask("Loading...", this);
		String url = "acc.php?&v=" + AppConfig.version + "&date=" + AppConfig.selectedPhone + "&ref=" + ref;
		this.loader.start(url, "GET", "", true, true, null, false);
		System.out.println(loader.getStatusText());
		this.loader.setAction("load_account");
	}

	public final void paintParts(Graphics g) {
		g.drawImage(logoImage, (GameCanvas.width - 108) / 2, (GameCanvas.height - 93) / 2, 0);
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

	protected final void paintDialog(Graphics g) {
		if (dialog != null) {
			if (dialog instanceof DownloadTask) {
				return;
			}
			dialog.paintContent(g);
		}
	}

	public final void onEvent(String action, Object[] params) {
		if (action.equals("download_completed")) {
			if (this.loader == null) {
				return;
			}
			DownloadTask task = this.loader;
			if (task.getAction().equals("load_account")) {
				this.accountData = task.getResponse();
				if (this.accountData.type.equals("newdate")) {
					try {
						AppConfig.selectedPhone = accountData.item.getString(0);
						Storage.getInstance().saveDate(AppConfig.selectedPhone);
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
			dialog = loader;
			dialog.setButtons(Resources.getString("COMMON_QUIT"), "exit", null);
		}
		else if (action.equals("exit")) {
			GameLoop.instance.exitApp();
		}
		else if ("tryreg".equals(action)) {
			RegisterData reg = (RegisterData) params[0];
			registerScreen = new RegisterScreen(reg.phone, reg.code, this);
			registerScreen.parent = this;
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
