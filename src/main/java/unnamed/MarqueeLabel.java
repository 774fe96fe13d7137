/*
 * Draws an icon with a text label beneath it inside a box of maxWidth, and scrolls the label back
 * and forth when it is too wide to fit. measureLabel must run before paint and update because it
 * sets the scrolling flag. update then advances scrollOffset each tick, paint draws the label
 * clipped to its band below the icon, and onFocus or onBlur restart the scroll from the left.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import dalnerel.controller.AppController;

public final class MarqueeLabel {
	private Image icon;
	private String label;
	private int index;
	private static TextLayout font = AppController.getFont();
	public static int maxWidth = 50;
	public static int gap = 4;
	public static int lineHeight;
	private boolean scrolling;
	private int labelWidth;
	private int scrollOffset;
	private boolean scrollingBack;
	private int scrollSpeed;
	private String key;
	private boolean paused;
	private int pauseTicks;

	static {
		lineHeight = font.getLineHeight();
	}

	public MarqueeLabel(String key, String label, int index) {
		this.scrolling = false;
		this.scrollOffset = 0;
		this.scrollingBack = false;
		this.scrollSpeed = -1;
		this.paused = false;
		this.label = label;
		this.key = key;
		this.index = index;
	}

	public final void clearImage() {
		icon = null;
	}

	public final void loadImage() {
		// Falls back to the shared default icon when the cache has no image for key.
		icon = ImageCache.load(key, true);
		if (icon == null) {
			icon = Resources.defaultIcon;
		}
	}

	public final void measureLabel() {
		labelWidth = font.measureWidth(label);
		// Example: with maxWidth 50 and left and right padding of 2, the limit is 50 + 4 + 2 - 4 =
		// 52, so a 60-pixel label scrolls. The flag is only set here; nothing in this class clears
		// it.
		if (labelWidth > maxWidth + 2 * Resources.padding.left + Resources.padding.right - 4) {
			scrolling = true;
		}
	}

	public final void paint(GraphicsContext g, int x, int y, boolean selected) {
		if (icon != null) {
			g.drawImage(icon, x, y, 0);
		}

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		// The clip is saved above and restored below, so the label cannot spill outside its band
		// under the icon while later drawing keeps the caller's clip.
		g.clipRect(x - Resources.padding.left, y + maxWidth, maxWidth + Resources.padding.left
				+ Resources.padding.right, font.getLineHeight() + Resources.padding.top
				+ Resources.padding.bottom);

		if (scrolling) {
			font.drawTextAligned(g, label, scrollOffset + x - Resources.padding.left, y
					+ maxWidth + gap, 20);
		} else {
			// Centers short labels: labelWidth 30 in maxWidth 50 starts at x + 10.
			font.drawTextAligned(g, label, x + (maxWidth - labelWidth) / 2, y
					+ maxWidth + gap, 20);
		}

		g.setClip(clipX, clipY, clipW, clipH);
		if (selected) {
			g.setColor(16752641);
			AppController.drawRoundRect(g, x - 2 * Resources.padding.left, y - Resources.padding.top - 2, maxWidth + 2
					* Resources.padding.left + 2 * Resources.padding.right, maxWidth
					+ font.getLineHeight() + 2 * Resources.padding.top
					+ Resources.padding.bottom + 2);
			g.drawRect(x - 2 * Resources.padding.left + 1, y - Resources.padding.top + 1 - 2, maxWidth + 2
					* Resources.padding.left + 2 * Resources.padding.right - 2, maxWidth
					+ font.getLineHeight() + 2 * Resources.padding.top + Resources.padding.bottom - 2 + 2);
		}
	}

	public final void update(int delta) {
		if (!scrolling) {
			return;
		}

		// Waits until more than 500 has built up in pauseTicks, then moves 2 * scrollSpeed per
		// tick, to the left at first because the speed starts at -1. When the text's right end
		// comes inside the box, or the text passes right of the right padding, the direction flips
		// and the pause starts again.
		if (scrollingBack) {
			scrollOffset += scrollSpeed << 1;
			if ((scrollOffset + labelWidth + Resources.padding.left < maxWidth + Resources.padding.right)
					|| (scrollOffset > Resources.padding.right)) {
				scrollSpeed = -scrollSpeed;
				scrollingBack = false;
				pauseTicks = 0;
			}
		} else {

			pauseTicks += delta;
			if (pauseTicks > 500) {
				scrollingBack = true;
			}
		}
	}

	private void resetScroll() {
		scrollingBack = false;
		pauseTicks = 0;
		paused = false;
		scrollOffset = 0;
		scrollSpeed = -1;
	}

	public final void onFocus() {
		System.out.println("Focus button " + label);
		resetScroll();
	}

	public final void onBlur() {
		System.out.println("lost focus " + label);
		resetScroll();
	}

	public final int getIndex() {
		return index;
	}
}
