package app.request;

import java.net.HttpURLConnection;

/**
 * Handle on one running engine request. After cancel() its callback is never called and an open
 * connection is dropped.
 */
public class RequestCall<T> {
	private volatile boolean canceled = false;
	private volatile HttpURLConnection connection;

	public void cancel() {
		canceled = true;
		// Read the field once, so a concurrent setConnection(null) cannot clear it between the
		// check and disconnect.
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Called by the request while it holds a connection, and with null when it has let go of it.
	 */
	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
		// This covers a cancel that came before the connection existed.
		if (canceled && connection != null) {
			connection.disconnect();
		}
	}
}
