package app.sytarex;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells which of the three big operators issued the SIM, from its MCC+MNC code.
 */
public class OperatorUtil {
	public static final String CMCC = "CMCC";
	public static final String CUCC = "CUCC";
	public static final String CTCC = "CTCC";
	public static final String UNKNOWN = "Unknown_Operator";

	/**
	 * "CMCC", "CUCC", "CTCC" or "Unknown_Operator" (no SIM, no readable operator or another
	 * operator); never null.
	 */
	public static String getOperatorType(Context context) {
		String simOperator = null;
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Only a ready SIM is read. A missing, locked or absent card gives Unknown_Operator.
			if (manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				simOperator = manager.getSimOperator();
			}
		} catch (Exception e) {
			Logger.e("OperatorUtil", "getSimOperator: " + e);
		}
		return fromSimOperator(simOperator);
	}

	static String fromSimOperator(String simOperator) {
		if (StringUtil.isBlank(simOperator)) {
			return UNKNOWN;
		}
		// Trimmed so padded codes still match. Each operator owns several MNCs.
		switch (simOperator.trim()) {
			case "46000":
			case "46002":
			case "46004":
			case "46007":
			case "46008":
				return CMCC;
			case "46001":
			case "46006":
			case "46009":
				return CUCC;
			case "46003":
			case "46005":
			case "46011":
				return CTCC;
			default:
				return UNKNOWN;
		}
	}
}
