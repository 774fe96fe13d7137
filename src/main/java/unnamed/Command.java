package unnamed;

import javax.microedition.lcdui.Image;

public final class Command {
	private int commandId;
	private String label;
	private Menu subMenu;
	private boolean selected;
	private Menu target;

	public Command(int i, String l) {
		this(i, l, null);
	}

	private Command(int i, String label, Image image) {
		this(i, label, null, null);
	}

	private Command(int i, String label, Image image, Menu subMenu) {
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

	public final Menu getSubMenu() {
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

	public final Menu getTarget() {
		return this.target;
	}

	public final void setTarget(Menu target) {
		this.target = target;
	}

}
