/*
 * Fixed request settings: connect and read timeouts of 10000 each and UTF-8 as charset; all are
 * final, with no setters.
 */
package com.sdk.mobile.config;

/**
 * Connection settings of the engine's requests (BaseRequest).
 */
public class MobileConfig {
	private final int connectTimeout = 10000;
	private final int readTimeout = 10000;
	private final String charset = "UTF-8";

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public String getCharset() {
		return charset;
	}
}
