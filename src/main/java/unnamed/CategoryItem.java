/*
 * List row with an optional icon and a title in the header font, whose fire key runs an attached
 * ScreenAction. layout takes the taller of the font line and the icon, then adds top and bottom
 * item padding; paint centres the icon vertically and moves the title to its right.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import com.test.ScreenAction;

import dalnerel.controller.ScreenCanvas;

public final class CategoryItem extends ListItem {
	private String title;
	private Image icon;
	private ScreenAction action;

	public CategoryItem(String icon, String title) {
		this.title = title;
		if (icon != null) {
			this.icon = ChannelItem.loadImage(icon, false);
		}
	}

	public final void setAction(ScreenAction action) {
		this.action = action;
	}

	public final void layout() {
		height = ScreenCanvas.getHeaderFont().getLineHeight();
		if (icon != null && icon.getHeight() > height) {
			height = icon.getHeight();
		}
		// For example, a 16-pixel line, a 20-pixel icon and paddings of 2 give 24.
		height += Theme.itemPadding.top + Theme.itemPadding.bottom;
	}

	public final void paint(GraphicsHelper g, boolean focus) {
		if (focus) {
			paintFocus(g, height);
		}
		int x = Theme.itemPadding.left;
		if (icon != null) {
			// Anchor 6 is LEFT|VCENTER, so the icon's middle sits on the row's middle.
			g.drawImage(icon, x, y + height / 2, 6);
			x += icon.getWidth() + Theme.itemPadding.left;
		}
		ScreenCanvas.getHeaderFont().drawTextAligned(g, title, x, y + Theme.itemPadding.top, 0);
	}

	// fire performs the promotion's action
	public final boolean handleKey(int key) {
		if (key == -16 && action != null) {
			action.perform();
			return true;
		}
		// Keys other than fire, or fire with no action, are declined so the list can handle them.
		return false;
	}
}
