/*
 * Full-screen image view that paints the canvas black, centres the given image on it and gives
 * control back to the screen passed as parent once a key arrives.
 */
package com.test;

import javax.microedition.lcdui.Image;

import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;
import unnamed.GraphicsHelper;
import unnamed.Screen;

/** Xem ảnh bìa; bấm phím bất kỳ để quay lại */
public final class CoverViewer extends Screen {

	private Image image;

	public CoverViewer(Image image, String title, Screen parent) {
		this.image = image;
		this.parent = parent;
		if (title != null) {
			setTitle(title);
		}
	}

	public final void show() {
		GameLoop.instance.getScreenManager().show(this);
	}

	public final void paintParts(GraphicsHelper g) {
		g.setColor(0);
		g.fillRect(0, 0, ScreenCanvas.screenWidth, ScreenCanvas.screenHeight);
		if (image != null) {
			// Anchor 3 is HCENTER|VCENTER, so the image's centre sits on the screen centre; a null
			// image leaves only the black fill.
			g.drawImage(image, ScreenCanvas.screenWidth / 2, ScreenCanvas.screenHeight / 2, 3);
		}
	}

	public final boolean handleKeyDown(int keyCode) {
		// Every key returns to parent and is reported as handled.
		GameLoop.instance.getScreenManager().show(parent);
		return true;
	}
}
