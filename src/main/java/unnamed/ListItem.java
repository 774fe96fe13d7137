/*
 * Base row of a doubly linked list of screen rows. Each row keeps its own y, size and focus flags.
 * getNextLinked and getPreviousLinked walk the links and skip rows whose selectable flag is false.
 * focus and blur set the flag and then call the onShown and onHidden hooks. Every other hook does
 * nothing until a subclass overrides it.
 */
package unnamed;

import dalnerel.controller.ScreenCanvas;

public abstract class ListItem {
	protected int y;
	protected int width;
	protected int height;
	protected boolean focusable;
	protected boolean focused;
	protected boolean selectable;
	/**
	 * setNext and setPrevious each set one side only, so the builder of the list must link both
	 * directions.
	 */
	private ListItem next;
	private ListItem previous;

	public final ListItem getNext() {
		return next;
	}

	public final ListItem getPrevious() {
		return previous;
	}

	public final void setNext(ListItem item) {
		next = item;
	}

	public final void setPrevious(ListItem item) {
		previous = item;
	}

	// the nearest selectable row after this one
	public final ListItem getNextLinked() {
		ListItem item = next;
		while (item != null && !item.selectable) {
			item = item.next;
		}
		return item;
	}

	/**
	 * Returns null when no selectable row lies before this one.
	 */
	public final ListItem getPreviousLinked() {
		ListItem item = previous;
		while (item != null && !item.selectable) {
			item = item.previous;
		}
		return item;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public final boolean isFocused() {
		return focused;
	}

	public void focus() {
		focused = true;
		onShown();
	}

	public void blur() {
		focused = false;
		onHidden();
	}

	public void onShown() {
	}

	public void onHidden() {
	}

	public void layout() {
	}

	public void paint(GraphicsHelper g, boolean focus) {
	}

	public boolean handleKey(int key) {
		return false;
	}

	public void animate(int delta) {
	}

	// highlight bar behind a focused row of height h
	public void paintFocus(GraphicsHelper g, int h) {
		g.setColor(0x535353);
		g.fillRect(0, y, ScreenCanvas.screenWidth, h);
	}
}
