package unnamed;

/**
 * Receives the images an ImageLoader fetches, then onStart when it has finished.
 */
public interface LoadListener {
	void addImage(String key, byte[] data);

	void onStart();
}
