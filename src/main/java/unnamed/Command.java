/*
 * Holds a numeric command id and display label, plus a selected flag and a target ItemList that
 * callers set after construction; toString returns the label so the command can be shown directly
 * in a list.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Command {
	private int commandId;
	private String label;
	private ItemList subMenu;
	private boolean selected;
	private ItemList target;

	/**
	 * The only public constructor; through the chain, selected starts false and target stays null
	 * until setTarget is called.
	 */
	public Command(int i, String l) {
		this(i, l, null);
	}

	private Command(int i, String label, Image image) {
		this(i, label, null, null);
	}

	private Command(int i, String label, Image image, ItemList subMenu) {
		this.subMenu = null;
		this.selected = false;
		this.commandId = i;
		this.label = label;
		this.subMenu = null;
	}

	public final int getCommandId() {
		return this.commandId;
	}

	public final String getLabel() {
		return this.label;
	}

	public final ItemList getSubMenu() {
		return this.subMenu;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final String toString() {
		return this.label;
	}

	public final ItemList getTarget() {
		return this.target;
	}

	public final void setTarget(ItemList target) {
		this.target = target;
	}

}
