package app.device;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

import app.config.SdkConfig;
import app.log.Logger;
import app.report.DeviceInfoUtil;

/**
 * Reports, to the debug log, the network a finished engine request used and this app's traffic
 * so far.
 */
public class NetworkStatReporter {
	private static final String TAG = NetworkStatReporter.class.getSimpleName();

	public static void reportNetworkStat(Context context) {
		if (!SdkConfig.DEBUG || context == null) {
			return;
		}
		int uid = Process.myUid();
		// The byte counts are the app uid's totals since boot, not this request's; -1 where the
		// device does not track them.
		Logger.debug(TAG, "netType=" + DeviceInfoUtil.getNetType(context)
				+ " rxBytes=" + TrafficStats.getUidRxBytes(uid)
				+ " txBytes=" + TrafficStats.getUidTxBytes(uid), true);
	}
}
