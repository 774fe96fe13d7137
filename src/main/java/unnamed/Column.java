package unnamed;

import java.util.Vector;

public final class Column {
	public String title;
	// share of the screen width, in percent
	public int width;
	public Vector lines;
}
