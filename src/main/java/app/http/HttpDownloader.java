/*
 * Fetches a URL body as UTF-8 text on the shared thread pool and posts it, or null on failure, to
 * the main thread together with a network-type code. openConnection picks either a connection from
 * HttpConnectionFactory or a plain URL connection, based on the device network type and SDK level.
 * It writes the static networkType, which notifyCallback reads later, so every request shares that
 * one value. The remaining helpers build an ASCII-only user agent and read range and file-name
 * headers from an open connection.
 */
package app.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.sdk.base.framework.utils.app.AppUtils;

import app.config.SdkConfig;

import app.report.DeviceInfoUtil;
import app.device.NetworkStatReporter;

import app.log.Logger;
import app.threadpool.ThreadPoolManager;

import app.sytarex.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 下载工具类
 */
public class HttpDownloader {
	private static final String TAG = HttpDownloader.class.getName();
	private static final Boolean DEBUG = SdkConfig.DEBUG;

	/**
	 * Holds the value written by the most recent openConnection call from any request, and
	 * callbacks read it only when they run.
	 */
	private static int networkType = DeviceInfoUtil.NetworkType.UNKNOW.getValue();
	
	private static int resolveNetworkType(Context context, String url){
		ArrayList<String> hosts = new ArrayList<String>();
		hosts.add(url);
		return DeviceInfoUtil.getNetworkType(context, hosts).getValue();
	}
	
	@SuppressLint({ "DefaultLocale", "NewApi" })
	public static String getUserAgent(Context context){

		String userAgent = null;

		if (context != null) {
			try {
				userAgent = buildUserAgent(context);
			} catch (Throwable e) {
				Logger.error(TAG, e.getMessage() , DEBUG);
			}
		}

		// The fixed template is used when the context is null, when building throws, or when the
		// built string is empty.
		return TextUtils.isEmpty(userAgent) ? "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 %sSafari/533.1" : userAgent;
	}

	public static String requestAsync(final Context context, final String url, final DownloadCallback callback){
		//开始时间
		long startTime = System.currentTimeMillis();
		ThreadPoolManager.getInstance().execute(new Runnable(){
			@Override
			public void run() {
				String result = null;
				HttpURLConnection conn = null;
				ByteArrayOutputStream baos = null;

				try {
					conn = openConnection(url, context);
					conn.setConnectTimeout(3000);
					conn.setReadTimeout(3000);
					conn.setRequestMethod("GET");
					conn.connect();

					// Only status 200 delivers a body, and every other status or exception
					// delivers null.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						baos = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len;

						while (-1 != (len = is.read(buffer))) {
							baos.write(buffer, 0, len);
						}

						baos.flush();
						result = baos.toString("UTF-8");
						//获取执行任务后的返回值
						notifyCallback(result, callback);
					} else {
						//如果失败
						notifyCallback(null, callback);
						Logger.error(TAG, "authoriseCode failed", DEBUG);
					}
				} catch (Exception e) {
					// 请求异常结束的返回值
					notifyCallback(null, callback);
				} finally {
					// Runs after success and failure alike, so stats are reported and the
					// connection is released either way.
					NetworkStatReporter.reportNetworkStat(context);

					if (conn != null) {
						conn.disconnect();
					}
				}

			}
		});


		// The result reaches the caller only through the callback.
		return null;
	}

	/**
	 * 监听接口
	 */
	public interface DownloadCallback {
		/**
		 * 数据加载完成后
		 */
		void onResult(Object loadedInfo, int networkType);
	}

	/**
	 * 执行完成后回调
	 * @param result 返回的结果
	 */
	private static void notifyCallback(final String result,final DownloadCallback downloadCallback){
		// Posting to the main looper makes onResult run on the UI thread, whatever thread the
		// download used.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (downloadCallback != null) {
					downloadCallback.onResult(result, networkType);
				}
			}
		});
	}

	private static String buildUserAgent(Context context){
		String userAgent = System.getProperty("http.agent");
		// From API 17 onward the WebView default agent replaces the system property, and the
		// property is only a fallback if that call throws.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				userAgent = WebSettings.getDefaultUserAgent(context);
			} catch (Exception e) {
				userAgent = System.getProperty("http.agent");
			}
		}
		StringBuffer sb = new StringBuffer();

		int length = userAgent.length();
		for (int i = 0; i < length; i++) {
			char c = userAgent.charAt(i);
			if (c > 0x1F && c < 0x7F) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}

		return sb.toString();
	}
	
	private static HttpURLConnection openConnection(String url, Context context) throws IOException {
		URL parsedUrl = new URL(url);
		HttpURLConnection connection = null;
		networkType = DeviceInfoUtil.getNetworkType(context, null).getValue();
		int sdkVersion = AppUtils.getAndroidSDKVersion(context);
		// On the NET type the factory is skipped and the plain connection below is used.
		if(networkType != DeviceInfoUtil.NetworkType.NET.getValue()){
			// Below Android M the factory is only used above Lollipop, so at API 21 and lower this
			// branch still ends with a plain connection.
			if(sdkVersion < Build.VERSION_CODES.M){
				int type = resolveNetworkType(context, url);
				if(sdkVersion > Build.VERSION_CODES.LOLLIPOP && networkType != DeviceInfoUtil.NetworkType.NET.getValue()){
					connection = new HttpConnectionFactory(context, parsedUrl).createConnection();
				}
				if(type == DeviceInfoUtil.NetworkType.NET.getValue()){
					networkType = 2;
				}
			}else{
				connection = new HttpConnectionFactory(context, parsedUrl).createConnection();
			}
		}
		// A factory connection made while on Wi-Fi reports code 2.
		if(null != connection){
			if(networkType == DeviceInfoUtil.NetworkType.WIFI.getValue()){
				networkType = 2;
			}
		}else{
			connection = (HttpURLConnection) parsedUrl.openConnection();
		}
		return connection;
	}
	/**
	 * 判断服务器是否支持以字节为单位获取返回数据。即断点下载
	 */
	public static boolean supportsRange(HttpURLConnection httpUrlConnection) {
	    boolean result = false;
	    
		if (httpUrlConnection != null) {

			// Check Accept-Ranges Header
			String acceptRanges = httpUrlConnection.getHeaderField("Accept-Ranges");
			if (StringUtil.isNotEmpty(acceptRanges)) {
				// A present Accept-Ranges header decides alone, so "none" gives false without
				// consulting Content-Range.
				result = "bytes".equals(acceptRanges);
			} else {

				// Check Content-Range Header
				String contentRange = httpUrlConnection.getHeaderField("Content-Range");
				if (StringUtil.isNotEmpty(contentRange)) {
					result = contentRange.startsWith("bytes");
				}
			}
		}

		return result;
	}

	/**
	 * 获取 Content-Disposition 里面的文件名称
	 */
	public static String getContentDispositionFileName(HttpURLConnection httpUrlConnection) {

		String result = null;

		try {
			if (httpUrlConnection != null) {
				String contentDisposition = httpUrlConnection.getHeaderField("Content-Disposition");
				if (StringUtil.isNotEmpty(contentDisposition)) {
					// The raw header bytes are reread as GBK text.
					String tmp = new String(contentDisposition.getBytes("ISO-8859-1"), "GBK");
					if (StringUtil.isNotEmpty(tmp)) {
						// Takes the text between the first and last double quote, so attachment;
						// filename="a.apk" gives a.apk. With no quote the call becomes
						// substring(0, -1), which throws, and the result stays null.
						result = tmp.substring(tmp.indexOf('"') + 1, tmp.lastIndexOf("\""));
					}
				}
			}
		} catch (Throwable e) {
			Logger.error(TAG, e.getMessage(), DEBUG);
		}

		return result;
	}
}
