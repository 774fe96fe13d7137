/*
 * A menu entry holding a numeric id and a label, both returned as given.
 */
package unnamed;

public final class MenuCommand implements MenuEntry {
	private int id;
	private String label;

	public MenuCommand(int id, String label) {
		this.id = id;
		this.label = label;
	}

	public final int getId() {
		return this.id;
	}

	public final String getLabel() {
		return this.label;
	}
}
