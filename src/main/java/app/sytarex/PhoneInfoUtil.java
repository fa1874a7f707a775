package app.sytarex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device and SIM facts sent with the SDK's reports. Every getter returns "" rather than null when a
 * value can't be read, since the reports form-encode the values.
 */
public class PhoneInfoUtil {

	/**
	 * e.g. "Android google Pixel 7".
	 */
	public static String getDevice() {
		// A null BRAND or MODEL would show as the text "null".
		return "Android " + Build.BRAND + " " + Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
	}

	/**
	 * The operator name as OperatorUtil gives it ("CMCC", "CUCC", "CTCC", "Unknown_Operator").
	 */
	public static String getOperatorType(Context context) {
		return OperatorUtil.getOperatorType(context);
	}

	/**
	 * The SIM's MCC+MNC code, e.g. "46001", or "" without a ready SIM.
	 */
	public static String getOperatorSection(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// This uses the same ready-SIM rule as OperatorUtil, so the code and the operator name
			// agree.
			if (manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				String simOperator = manager.getSimOperator();
				return simOperator == null ? "" : simOperator;
			}
		} catch (Exception e) {
			Logger.e("PhoneInfoUtil", "getOperatorSection: " + e);
		}
		return "";
	}

	/**
	 * The IMEI where the system still hands it out (needs READ_PHONE_STATE; refused to ordinary apps
	 * from Android 10), otherwise "".
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI(Context context) {
		// Without READ_PHONE_STATE, or from Android 10, getDeviceId throws SecurityException,
		// which ends in "".
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				// A device without telephony may return null here.
				String imei = manager.getDeviceId();
				return imei == null ? "" : imei;
			}
		} catch (Exception e) {
			Logger.e("PhoneInfoUtil", "getIMEI: " + e);
		}
		return "";
	}
}
