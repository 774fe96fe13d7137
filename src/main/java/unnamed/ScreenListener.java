/*
 * Keeps the option number passed to its constructor in a private field.
 */
package unnamed;

public final class ScreenListener {
	private int option;

	public ScreenListener(int option) {
		this.option = option;
	}
}
