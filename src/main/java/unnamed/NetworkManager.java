package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import com.test.ConfigManager;

/**
 * Fetches pages and images over HttpConnection, one request at a time. The streams of the
 * request in progress stay in inputStream/outputStream so a StreamCloser can close them before
 * a retry. Every byte read is added to ConfigManager.instance.bytesRead.
 */
public final class NetworkManager {

	private static NetworkManager instance;

	private HttpConnection connection;
	InputStream inputStream;
	OutputStream outputStream;

	public static NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	private NetworkManager() {
	}

	/** Drops the failed connection before a retry. */
	public static void beforeRetry() {
		NetworkManager net = getInstance();
		try {
			if (net.connection != null) {
				net.connection.close();
			}
		} catch (IOException e) {
		}
		net.connection = null;
	}

	/** Gives the StreamCloser started between the two calls time to close the old streams. */
	public static void afterRetry() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * GET unless method is "POST"; params are sent as request headers. Reports onStatus(2, total,
	 * read) while reading when reportProgress is set and the length is known, and onStatus(5)
	 * and null when the thread is cancelled.
	 */
	public final synchronized byte[] request(String url, String method, Hashtable params, boolean keepAlive,
			PopupListener listener, boolean reportProgress, FetchThread thread) throws IOException {
		return fetch(url, method, params, keepAlive, listener, reportProgress, thread, null);
	}

	/** Fetches an image; returns null when the loader was asked to stop. */
	public final synchronized byte[] download(String url, LoadListener listener, ImageLoader loader)
			throws IOException {
		return fetch(url, HttpConnection.GET, null, true, null, false, null, loader);
	}

	private byte[] fetch(String url, String method, Hashtable params, boolean keepAlive, PopupListener listener,
			boolean reportProgress, FetchThread thread, ImageLoader loader) throws IOException {
		HttpConnection c = null;
		InputStream in = null;
		try {
			c = (HttpConnection) Connector.open(url);
			connection = c;
			c.setRequestMethod("POST".equals(method) ? HttpConnection.POST : HttpConnection.GET);
			if (!keepAlive) {
				c.setRequestProperty("Connection", "close");
			}
			if (params != null) {
				Enumeration keys = params.keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					c.setRequestProperty(key, String.valueOf(params.get(key)));
				}
			}
			if (HttpConnection.POST.equals(c.getRequestMethod())) {
				outputStream = c.openOutputStream();
				outputStream.close();
				outputStream = null;
			}
			int total = (int) c.getLength();
			in = c.openInputStream();
			inputStream = in;
			ByteArrayOutputStream out = new ByteArrayOutputStream(total > 0 ? total : 1024);
			byte[] buffer = new byte[1024];
			int current = 0;
			int n;
			while ((n = in.read(buffer)) >= 0) {
				if ((thread != null && thread.isCancelled()) || (loader != null && loader.isStopRequested())) {
					if (listener != null) {
						listener.onStatus(5, total, current);
					}
					return null;
				}
				out.write(buffer, 0, n);
				current += n;
				ConfigManager.instance.bytesRead += n;
				if (reportProgress && listener != null && total > 0) {
					listener.onStatus(2, total, current);
				}
			}
			return out.toByteArray();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
			try {
				if (c != null) {
					c.close();
				}
			} catch (IOException e) {
			}
			inputStream = null;
			connection = null;
		}
	}
}
