package app.http;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import app.config.SdkConfig;
import app.log.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Opens a connection over mobile data even while Wi-Fi is the active network, since the operators
 * recognise the number only on their own network. Needs CHANGE_NETWORK_STATE. The mobile network is
 * requested once per process and kept while the operators' requests go on.
 */
public class HttpConnectionFactory {
	private static final String TAG = HttpConnectionFactory.class.getSimpleName();
	private static final long WAIT_MS = 3000;

	private static volatile Network cellularNetwork;
	private static ConnectivityManager.NetworkCallback networkCallback;

	private final Context context;
	private final URL url;

	public HttpConnectionFactory(Context context, URL url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * A connection bound to mobile data, or null when no mobile network is to be had within 3 s
	 * (no SIM, data off, permission missing, Android before 5.0); the caller then connects the
	 * ordinary way.
	 */
	public HttpURLConnection createConnection() throws IOException {
		// The Network and NetworkRequest APIs exist only from API 21.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return null;
		}
		Network network = obtainCellularNetwork();
		return network == null ? null : (HttpURLConnection) network.openConnection(url);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private Network obtainCellularNetwork() {
		// The network found once is reused by every instance until onLost clears it.
		if (cellularNetwork != null) {
			return cellularNetwork;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		final CountDownLatch latch = new CountDownLatch(1);
		NetworkRequest request = new NetworkRequest.Builder()
				.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
				.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
				.build();
		ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
			@Override
			public void onAvailable(Network network) {
				cellularNetwork = network;
				latch.countDown();
			}

			@Override
			public void onLost(Network network) {
				if (network.equals(cellularNetwork)) {
					cellularNetwork = null;
				}
			}
		};
		try {
			synchronized (HttpConnectionFactory.class) {
				// One request is kept at a time. The previous callback is released first, so
				// repeated calls do not pile up network requests.
				if (networkCallback != null) {
					cm.unregisterNetworkCallback(networkCallback);
				}
				networkCallback = callback;
				// The callback stays registered after success until the next request replaces it.
				// This keeps mobile data up and lets onLost clear the cache.
				cm.requestNetwork(request, callback);
			}
			// The await's result is ignored. After 3 s whatever is cached is returned, possibly
			// null, and a late onAvailable still fills the cache for the next call.
			latch.await(WAIT_MS, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			Logger.error(TAG, "mobile network request failed: " + e, SdkConfig.DEBUG);
		}
		return cellularNetwork;
	}
}
