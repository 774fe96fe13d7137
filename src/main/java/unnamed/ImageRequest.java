package unnamed;

/**
 * One image for the ImageLoader: the key it is handed back under and the URL to fetch.
 */
public final class ImageRequest {
	public String key;
	public String url;

	public ImageRequest(String key, String url) {
		this.key = key;
		this.url = url;
	}
}
