/*
 * Static helpers that answer questions about the device's connection through ConnectivityManager
 * and TelephonyManager, each fetching the system service from the given Context on every call.
 * Most read the active NetworkInfo and turn it into a boolean, a state or an int code. The int
 * codes of getNetworkType are the constants declared here, not the platform's type values. Two
 * methods reach ConnectivityManager's mobile-data toggle through reflection and swallow any
 * failure.
 */
package app.sytarex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class NetworkUtil {
	public static final int NET_NONE = 0;
	public static final int CMNET = 1;
	public static final int CMWAP = 2;
	public static final int UNIWAP = 3;
	public static final int GWAP_3G = 4;
	public static final int GNET_3G = 5;
	public static final int CT_NET = 6;
	public static final int TYPE_WIFI = 10;
	/**
	 * Returned by getActiveNetworkType in place of a platform type when no network is active.
	 */
	public static final int UNKNOWN_TYPE = -1231545315;

	public NetworkUtil() {
	}

	/**
	 * Returns one of this class's codes. Wi-Fi gives TYPE_WIFI (10), and other non-mobile types
	 * give NET_NONE. Mobile is refined by the APN name from getExtraInfo. Matching is exact and
	 * case-sensitive, so "CMNET" is not recognised. A null or unmatched name keeps the platform's
	 * TYPE_MOBILE value, 0, which is the same number as NET_NONE.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// A missing or unavailable active network returns NET_NONE before its type is examined.
		if (networkInfo != null && networkInfo.isAvailable()) {
			int netType = networkInfo.getType();
			if (netType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();
				if (extraInfo != null) {
					if (extraInfo.equals("cmnet")) {
						netType = CMNET;
					} else if (extraInfo.equals("cmwap")) {
						netType = CMWAP;
					} else if (extraInfo.equals("uniwap")) {
						netType = UNIWAP;
					} else if (extraInfo.equals("3gwap")) {
						netType = GWAP_3G;
					} else if (extraInfo.equals("3gnet")) {
						netType = GNET_3G;
					} else if (extraInfo.equals("uninet")) {
						netType = CT_NET;
					} else if (extraInfo.equals("ctwap")) {
						netType = CT_NET;
					} else if (extraInfo.equals("ctnet")) {
						netType = CT_NET;
					}
				}
			} else if (netType == ConnectivityManager.TYPE_WIFI) {
				netType = TYPE_WIFI;
			} else {
				netType = NET_NONE;
			}

			return netType;
		} else {
			return NET_NONE;
		}
	}

	/**
	 * True only when the active network is mobile or Wi-Fi, the per-type NetworkInfo for that same
	 * type reports CONNECTED, and the active info is available. Any other active type, such as
	 * Ethernet, yields false, as does a null Context.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				if (ConnectivityManager.TYPE_MOBILE == activeNetInfo.getType() && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
					return activeNetInfo.isAvailable();
				}

				if (ConnectivityManager.TYPE_WIFI == activeNetInfo.getType() && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
					return activeNetInfo.isAvailable();
				}
			}

			return false;
		}
	}

	public static android.net.NetworkInfo.State getNetworkState(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
		// Null when no network is active, which isConnected treats as not connected.
		return activeNetInfo != null ? activeNetInfo.getState() : null;
	}

	public static int getActiveNetworkType(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null ? info.getType() : UNKNOWN_TYPE;
	}

	public static boolean isConnected(Context context) {
		return getNetworkState(context) == NetworkInfo.State.CONNECTED;
	}

	public static boolean isMobileNetwork(Context context) {
		return getActiveNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isWifiNetwork(Context context) {
		return getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks the mobile network whether or not it is the active one.
		return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isAvailable();
	}

	public static boolean isSimReady(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = manager.getSimState();
		byte result = 1;
		// Only SIM_STATE_UNKNOWN and SIM_STATE_ABSENT count as not ready. Every other state,
		// including PIN or PUK locked, leaves result at 1 and returns true.
		switch (simState) {
			case TelephonyManager.SIM_STATE_UNKNOWN:
				result = 0;
				break;
			case TelephonyManager.SIM_STATE_ABSENT:
				result = 0;
		}

		return result == 1;
	}

	public static void setMobileDataEnabled(Context context, boolean enabled) {
		try {
			ConnectivityManager mCM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The method is looked up at run time by name, with a single boolean parameter. If
			// lookup or invocation fails, the exception is printed and nothing else happens.
			Method method = mCM.getClass().getMethod("setMobileDataEnabled", Boolean.TYPE);
			method.invoke(mCM, enabled);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("移动数据设置错误: " + e.toString());
		}

	}

	public static boolean isMobileDataEnabled(Context context, Object[] sArrayMethod) {
		boolean isOpen = false;

		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null array looks up the no-argument getMobileDataEnabled and invokes it with no
			// arguments. Any exception, including a missing method, leaves isOpen false.
			Method method = mConnectivityManager.getClass().getMethod("getMobileDataEnabled", sArrayMethod != null ? new Class[]{sArrayMethod.getClass()} : null);
			isOpen = (Boolean) method.invoke(mConnectivityManager, sArrayMethod);
		} catch (Exception e) {
			System.out.println("得到移动数据状态出错");
		}

		return isOpen;
	}
}
