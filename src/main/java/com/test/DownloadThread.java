/*
 * Runs a file download off the caller's thread: FileDownloader.download saves url to savePath,
 * then the screen reloads the context's url tagged "load_download". If anything throws, the screen
 * instead shows a failure dialog offering only close, and no reload is made.
 */
package com.test;

import dalnerel.controller.DisplayManager;
import unnamed.FileDownloader;
import unnamed.MessageDialog;
import unnamed.Messages;
import unnamed.Screen;

final class DownloadThread extends Thread
{
	private final ScreenAction context;
	private final String url;
	private final String savePath;
	private final Screen screen;

	DownloadThread(ScreenAction context, String url, String savePath, Screen screen)
	{
		this.context = context;
		this.url = url;
		this.savePath = savePath;
		this.screen = screen;
	}

	public final void run()
	{
		try
		{
			FileDownloader.download(this.url, this.savePath, -1);
			this.screen.loadPage(this.context.url, "GET", null,
					false, "load_download");

		} catch (Exception e)
		{
			// --------------------------------------------------
			// show alert dialog
			MessageDialog msgDialog = DisplayManager.createDialog(Messages
					.get("SHARE_FAIL"), this.screen, "", "", Messages
					.get("COMMON_CLOSE"), "close", 2);
			this.screen.setDialog(msgDialog);
			return;
		}
	}
}
