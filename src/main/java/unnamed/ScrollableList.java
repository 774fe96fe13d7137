/*
 * A vertical list of ListItems kept in a NodeQueue, with key-driven selection, smooth scrolling
 * and a scrollbar that shows for a while after each move. layout stacks the items with a one-pixel
 * gap and sets contentHeight and maxScroll, and paint draws nothing until it has run. Key handlers
 * move the selection and add distance to scrollVelocity. animate applies that distance each frame,
 * halving it and clamping scrollOffset to 0..maxScroll, while scrollbarTimer keeps the bar visible
 * for 500 after each move.
 */
package unnamed;

import dalnerel.controller.ScreenCanvas;

public class ScrollableList extends ListItem {
	/**
	 * Smallest thumb size, a tenth of the view, as a FixedMath ratio.
	 */
	private static final int minSize = FixedMath.fixedDivide(1, 10);
	protected boolean keyRepeatEnabled;
	private boolean pendingUpdate;
	protected int scrollbarTimer;
	public ListItem selectedItem;
	public NodeQueue items;
	protected int scrollOffset;
	protected Screen owner;
	protected int viewHeight;
	private int viewY;
	private boolean scrollable;
	protected int contentHeight;
	private int thumbTop;
	private int thumbHeight;
	protected int scrollStep;
	private boolean keepSelectionVisible;
	protected int maxScroll;
	private boolean laidOut;
	/**
	 * Pixels still to scroll, signed; a positive value scrolls toward later items.
	 */
	protected int scrollVelocity;
	protected boolean wrapAround;

	public ScrollableList(int y, int viewHeight, Screen owner) {
		this.keepSelectionVisible = false;
		this.pendingUpdate = false;
		this.keyRepeatEnabled = false;
		this.scrollbarTimer = 0;
		this.scrollOffset = 0;
		this.laidOut = false;
		this.scrollVelocity = 0;
		this.wrapAround = false;

		this.viewY = y;
		this.owner = owner;
		this.viewHeight = viewHeight;
		items = new NodeQueue();
		// Caps how far one key press may scroll; defaults to a full screen height.
		scrollStep = ScreenCanvas.screenHeight;
	}

	public final void setViewY(int y) {
		viewY = y;
	}

	public final void setScrollStep(int scrollStep) {
		this.scrollStep = scrollStep;
	}

	public final void resetKeepSelection(boolean reset) {
		keepSelectionVisible = false;
	}

	public void focusFirst() {
		// A leading CategoryItem is skipped unless it is the only item, so focus starts on the
		// first item after it.
		selectedItem = (ListItem) items.first();
		if (selectedItem != null) {
			System.out.println("initttttttttttttttttttttttttttttttt");
			// skip a leading CategoryItem
			if (selectedItem instanceof CategoryItem) {
				System.out.println("initttttttttttttttttttttttttttttttt");

				ListItem tmp;
				if ((tmp = (ListItem) selectedItem.getNext()) != null) {
					selectedItem = tmp;
				}
			}
			selectedItem.focus();
		}
	}

	public final void addItem(ListItem item) {
		// The first item added becomes the selection, but it is not focused here.
		if (this.selectedItem == null) {
			this.selectedItem = item;
		}
		items.add(item);
	}

	public void reset() {
		selectedItem = (ListItem) items.first();
		scrollOffset = 0;
		updateThumb();
	}

	public final void paint(GraphicsHelper g) {
		if (!laidOut) {
			return;
		}
		// Item y values are relative to the content top; this translation maps scrollOffset to
		// viewY and is undone after the loop.
		int ty = viewY - scrollOffset;
		g.translate(0, ty);
		for (ListItem item = items.first(); item != null; item = item.getNext()) {
			int visibleBottom = scrollOffset + viewHeight;

			// Items wholly above the view are skipped, and the loop stops at the first item that
			// starts below the view, which relies on layout's increasing y order.
			if (item.getY() + item.getHeight() >= scrollOffset) {
				if (item.getY() > visibleBottom) {
					break;
				}
				// The selected item is highlighted only while the list itself has focus.
				item.paint(g, item == selectedItem && isFocused());
			}
		}

		g.translate(0, -ty);

		if (scrollable && scrollbarTimer > 0) {
			int thumbY = viewY + thumbTop + 1;
			int barX = ScreenCanvas.screenWidth - 4;
			int barHeight = thumbHeight - 2;
			g.setColor(11053224);
			g.fillRect(barX, thumbY + 1, 4, barHeight - 2);
			g.drawLine(barX + 1, thumbY, barX + 4 - 2, thumbY);
			g.drawLine(barX + 1, thumbY + barHeight - 1, barX + 4 - 2, thumbY + barHeight - 1);
		}
	}

	/**
	 * Example: viewHeight 100, contentHeight 400 and scrollOffset 150 give position 0.5 and thumb
	 * 0.25, so thumbTop is 0.5 * 100 * 0.75, about 37, and thumbHeight is 25. Nothing changes when
	 * the content fits.
	 */
	public final void updateThumb() {
		if (contentHeight > viewHeight) {
			int scrollPos = FixedMath.fixedDivide(scrollOffset, contentHeight - viewHeight);
			int thumb;
			if ((thumb = FixedMath.fixedDivide(viewHeight, contentHeight)) < minSize) {
				thumb = minSize;
			}

			thumbTop = FixedMath.fixedMultiply(scrollPos, FixedMath.fixedMultiply(viewHeight, FixedMath.scale - thumb));
			thumbHeight = FixedMath.fixedMultiply(viewHeight, thumb);
		}
	}

	public final void layout() {
		laidOut = false;
		int y = 0;
		ListItem it = this.items.first();

		while (it != null) {
			ListItem item;
			(item = (ListItem) it).setY(y);
			item.layout();
			// Items with heights 20 and 30 land at y 0 and 21, which gives contentHeight 52.
			y += item.getHeight() + 1;
			it = it.getNext();
		}

		contentHeight = y;
		// Only when keepSelectionVisible is set does scrollOffset move, just far enough to bring
		// the selection's bottom or top into view.
		if (selectedItem != null && keepSelectionVisible) {
			int sy1;
			if ((sy1 = selectedItem.getY() + selectedItem.getHeight()) > scrollOffset + viewHeight) {
				scrollOffset = sy1 - viewHeight;
			} else if (selectedItem.getY() < scrollOffset) {
				scrollOffset = selectedItem.getY();
			}
		}

		if (contentHeight > this.viewHeight) {
			scrollable = true;
			updateThumb();
		} else {
			scrollOffset = 0;
			scrollable = false;
		}

		maxScroll = contentHeight - this.viewHeight;

		laidOut = true;
	}

	public final int getContentHeight() {
		return contentHeight;
	}

	public final ListItem getSelectedItem() {
		return selectedItem;
	}

	public boolean handleKeyPress(int k) {
		// With key repeat off, -4 and -8 only report a left or right event to the owner and return
		// false. Other keys, or every key with repeat on, go to handleKeyAction, and -16 reports
		// list_select. With no selection, each such key is swallowed.
		if (k != -4 && k != -8 || keyRepeatEnabled) {
			if (this.selectedItem == null) {
				return true;
			}
			System.out.println("on first key" + k);

			if (handleKeyAction(k, wrapAround)) {
				return true;
			}
			if (k == -16) {
				owner.onEvent("list_select", new Object[] { selectedItem });
				return true;
			}
			return false;
		}
		owner.onEvent(k == -4 ? "left" : "right", new Object[] { selectedItem });
		return false;
	}

	public final void setWrapAround(boolean w) {
		wrapAround = w;
	}

	/**
	 * Down keys (-2 for next, -8 for next linked) move the selection only once the selected item's
	 * bottom is already in view; otherwise they just scroll toward it. Up keys (-1 and -4) mirror
	 * this using the item's top. With w set, running off one end wraps to the other end and jumps
	 * the scroll there.
	 */
	protected boolean handleKeyAction(int ikey, boolean w) {
		System.out.println("do Key action " + ikey);
		int ch;
		if (ikey == -2 || ikey == -8) {
			if (selectedItem.getY() + selectedItem.getHeight() <= this.scrollOffset
					+ this.viewHeight) {
				ListItem next;
				if (ikey == -2) {
					next = (ListItem) selectedItem.getNext();
				} else {
					next = (ListItem) selectedItem.getNextLinked();
				}
				if (next != null) {
					selectedItem.blur();
					selectedItem = next;
					selectedItem.focus();
				} else if (w) {
					selectedItem.blur();
					selectedItem = (ListItem) this.items.first();
					selectedItem.focus();
					this.scrollOffset = 0;
					this.scrollVelocity = 0;
					this.updateThumb();
					this.scrollbarTimer = 500;
					return true;
				}
			}

			if ((ch = selectedItem.getY() + selectedItem.getHeight()) > this.scrollOffset
					+ this.viewHeight) {
				// ikey is reused for the hidden distance: an item 20 pixels below the view with
				// scrollStep 320 adds 20 to scrollVelocity, while 500 hidden pixels would add only
				// 320.
				if ((ikey = ch - (this.viewHeight + this.scrollOffset)) > this.scrollStep) {
					this.scrollVelocity += this.scrollStep;
				} else {
					this.scrollVelocity += ikey;
				}
			}

			System.out.println("-------------------------------"
					+ scrollVelocity);
		} else if (ikey == -1 || ikey == -4) {
			if (selectedItem.getY() >= this.scrollOffset) {
				ListItem next;
				if (ikey == -1) {
					next = (ListItem) selectedItem.getPrevious();
				} else {
					next = (ListItem) selectedItem.getPreviousLinked();
				}

				if (next != null) {
					selectedItem.blur();
					selectedItem = next;
					selectedItem.focus();
				} else if (w) {
					selectedItem.blur();
					selectedItem = (ListItem) this.items.last();
					selectedItem.focus();
					int ay1;
					if ((ay1 = selectedItem.getY() + selectedItem.getHeight()) > this.scrollOffset
							+ this.viewHeight) {
						this.scrollOffset = ay1 - this.viewHeight;
					}

					this.scrollVelocity = 0;
					this.updateThumb();
					this.scrollbarTimer = 500;
					return true;
				}
			}

			if (selectedItem.getY() < this.scrollOffset) {
				if ((ikey = this.scrollOffset - selectedItem.getY()) > this.scrollStep) {
					this.scrollVelocity -= this.scrollStep;
				} else {
					this.scrollVelocity -= ikey;
				}
			}
		} else {
			return false;
		}

		this.scrollbarTimer = 500;
		return true;
	}

	/**
	 * Repeats never wrap around, so holding a key stops at the ends.
	 */
	public boolean handleRepeatKey(int k) {
		System.out.println("r\u00eapted");
		if (selectedItem == null) {
			return true;
		}
		if (handleKeyAction(k, false)) {
			return true;
		}
		return false;
	}

	/**
	 * Removes all items; paint draws nothing until layout runs again.
	 */
	public final void invalidate() {
		laidOut = false;
		items.clear();
	}

	public final void resetKeyRepeat(boolean reset) {
		keyRepeatEnabled = false;
	}

	public void animate(int delta) {
		if (selectedItem == null) {
			return;
		}

		if (scrollbarTimer > 0) {
			scrollbarTimer -= delta;
		}

		// Example: velocity 40 scrolls 40, 20, 10, 5, 2 and 1 on successive frames, 78 pixels in
		// all, as integer halving reaches 0.
		if (scrollVelocity != 0) {
			scrollOffset += scrollVelocity;
			scrollVelocity /= 2;

			if (scrollOffset < 0) {
				scrollOffset = 0;
			} else if (scrollOffset > maxScroll) {
				scrollOffset = maxScroll;
			}

			updateThumb();
		}

		selectedItem.animate(delta);
	}

	public void onShown() {
		super.onShown();
	}

	public final void onHidden() {
		super.onHidden();
		if (selectedItem != null) {
			selectedItem.blur();
		}
	}

	/**
	 * Gives imageData to every Element in the list whose image key equals key; imageData must be
	 * non-null.
	 */
	public final void updateItemData(String key, byte[] imageData, ListItem ignoredItem) {
		System.out.println("dadada " + key + " " + imageData.length);
		ListItem item = this.items.first();

		do {
			if (item == null || item == null) {
				return;
			}

			// apply for image item
			if (item instanceof Element) {
				Element labelItem = (Element) item;
				String imageName;
				if ((imageName = labelItem.getImageKey()) != null
						&& labelItem.getImageKey().equals(key)) {
					labelItem.setImageData(imageData);
				}
			}

			item = (ListItem) item.getNext();
		} while (true);
	}
}
