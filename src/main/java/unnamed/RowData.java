/*
 * One table row: its columns, a background starting at -1, a font name, and whether it can take
 * focus.
 */
package unnamed;

public final class RowData {
	public Column[] columns;
	public int background = -1;
	public String font;
	public boolean focusable = true;
}
