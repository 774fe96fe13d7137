/*
 * Holds one playable item's title, address and identifier as public, mutable fields.
 */
package unnamed;

public final class Track {
	public String title;
	public String url;
	public String id;

	public Track(String title, String url, String id) {
		this.title = title;
		this.url = url;
		this.id = id;
	}
}
