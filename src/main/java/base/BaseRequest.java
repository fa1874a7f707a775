/*
 * Runs each request on the SDK thread pool, where execute is retried after network errors and its
 * body is then parsed by deliverAnswer. Query text comes from encode, which form-encodes the
 * DataInfo. The connection is registered on the RequestCall so that cancel() can drop it
 * mid-transfer. Both outcomes are posted through mainHandler, and cancellation is checked again
 * there, so a call canceled before its turn on the main thread gets no callback. Subclasses reach
 * their MobileConfig through getRequestConfig.
 */
package base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.base.framework.bean.DataInfo;
import com.sdk.mobile.config.MobileConfig;

import app.config.SdkConfig;
import app.request.HttpMethod;
import app.request.RequestCall;
import app.log.Logger;
import app.threadpool.ThreadPoolManager;

import callback.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP layer of the engine's requests. A request runs on the SDK thread pool; its answer, a JSON
 * object {"code", "msg", "status", "obj", "seq"}, reaches the callback on the main thread through
 * onSuccess (code 0 = served). A request that gets no answer ends in onFailed(1, status, msg) with
 * status 100002 for a missing address, 100008 for a timeout and 100001 for any other network error.
 */
public abstract class BaseRequest<T> {
	private static final String TAG = BaseRequest.class.getSimpleName();

	/**
	 * Status values for onFailed; 100002 is only produced for an empty url.
	 */
	public static final int STATUS_NETWORK_ERROR = 100001;
	public static final int STATUS_BAD_INPUT = 100002;
	public static final int STATUS_TIMEOUT = 100008;

	protected Context context;
	private final ResultCallback<T> callback;
	private final MobileConfig requestConfig;
	/**
	 * Bound to the main looper, so every callback runs on the UI thread, whichever pool thread
	 * finished the request.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BaseRequest(Context context, ResultCallback<T> callback, MobileConfig requestConfig) {
		this.context = context;
		this.callback = callback;
		this.requestConfig = requestConfig;
	}

	protected MobileConfig getRequestConfig() {
		return requestConfig;
	}

	/**
	 * Starts the request and returns its handle at once.
	 *
	 * @param retries extra attempts after a network error (not after a served answer)
	 */
	protected RequestCall<T> createRequest(Context context, final String url, final DataInfo dataInfo,
										   final MobileConfig config, final int retries,
										   final HttpMethod.Method method) {
		final RequestCall<T> call = new RequestCall<T>();
		// Even this early failure is posted, so the callback arrives only after createRequest has
		// returned the handle.
		if (url == null || url.trim().length() == 0) {
			deliverFailure(call, STATUS_BAD_INPUT, "请求地址为空");
			return call;
		}
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				int attempt = 0;
				while (true) {
					try {
						String body = execute(call, url, dataInfo, config, method);
						deliverAnswer(call, body);
						return;
					} catch (IOException e) {
						// cancel() disconnects the live connection, which surfaces here as an
						// IOException; it ends silently without a retry or callback.
						if (call.isCanceled()) {
							return;
						}
						// With retries = 2, attempts 0 and 1 fail and continue, and the third
						// failure is reported: three tries in all.
						if (attempt++ < retries) {
							continue;
						}
						int status = e instanceof SocketTimeoutException ? STATUS_TIMEOUT : STATUS_NETWORK_ERROR;
						deliverFailure(call, status, "网络请求失败：" + e);
						return;
					} finally {
						// Runs on every exit, including continue, so the handle never keeps a
						// connection from an attempt that has ended.
						call.setConnection(null);
					}
				}
			}
		});
		return call;
	}

	private String execute(RequestCall<T> call, String url, DataInfo dataInfo, MobileConfig config,
						   HttpMethod.Method method) throws IOException {
		String charset = config.getCharset();
		String query = encode(dataInfo, charset);
		boolean post = method == HttpMethod.Method.POST;
		String target = post || query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		// Registered before connecting; if the call was already canceled, setConnection
		// disconnects at once and the next step throws.
		call.setConnection(conn);
		try {
			conn.setConnectTimeout(config.getConnectTimeout());
			conn.setReadTimeout(config.getReadTimeout());
			conn.setRequestMethod(post ? "POST" : "GET");
			if (post) {
				byte[] bytes = query.getBytes(charset);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				// The length is taken from the bytes in the request charset, not from the query's
				// character count.
				conn.setFixedLengthStreamingMode(bytes.length);
				logHeaders("request", conn.getRequestProperties());
				OutputStream os = conn.getOutputStream();
				os.write(bytes);
				os.close();
			}
			int responseCode = conn.getResponseCode();
			logHeaders("response", conn.getHeaderFields());
			// A non-200 reply counts as a network error, so it is retried and finally reported
			// with status 100001.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + responseCode);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return bos.toString(charset);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * A null DataInfo gives "", and null keys or values are sent as empty text.
	 */
	private static String encode(DataInfo dataInfo, String charset) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (dataInfo != null) {
			for (Map.Entry<String, Object> entry : dataInfo.getData().entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey() == null ? "" : entry.getKey(), charset))
						.append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), charset));
			}
		}
		return sb.toString();
	}

	private void logHeaders(String what, Map<String, List<String>> headers) {
		if (SdkConfig.DEBUG && SdkConfig.debugHead) {
			Logger.debug(TAG, what + " headers: " + headers, true);
		}
	}

	@SuppressWarnings("unchecked")
	private void deliverAnswer(final RequestCall<T> call, String body) {
		final int code;
		final String msg;
		final int status;
		final Object obj;
		final String seq;
		try {
			JSONObject json = new JSONObject(body);
			// A missing code defaults to 1, so a body without one is never taken as served.
			code = json.optInt("code", 1);
			msg = json.optString("msg");
			status = json.optInt("status");
			obj = json.opt("obj");
			seq = json.optString("seq");
		} catch (Exception e) {
			// An unreadable body is reported without a retry, because this runs after execute has
			// succeeded.
			deliverFailure(call, STATUS_NETWORK_ERROR, "应答解析失败");
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!call.isCanceled() && callback != null) {
					// obj is passed on as text: a nested object arrives as its JSON string, and a
					// missing or JSON null obj arrives as null.
					callback.onSuccess(code, msg, status, obj == null || obj == JSONObject.NULL ? null : (T) String.valueOf(obj), seq);
				}
			}
		});
	}

	private void deliverFailure(final RequestCall<T> call, final int status, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!call.isCanceled() && callback != null) {
					callback.onFailed(1, status, msg);
				}
			}
		});
	}
}
