package unnamed;

/**
 * Receives the status of a request: 2 progress (total, current), 3 done, 4 error, 5 cancelled.
 */
public interface PopupListener {
	void onStatus(int event, int total, int current);
}
