package unnamed;

/**
 * Receives the images an ImageLoader fetches, then onLoadFinished when it has finished.
 */
public interface LoadListener {
	void addImage(String key, byte[] data);

	void onLoadFinished();
}
