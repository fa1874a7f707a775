package app.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.sdk.base.framework.bean.KInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SIM cards of the phone as KInfo entries.
 */
public class NetworkInfoUtil {

	/**
	 * One entry, flagged as the data SIM, when a SIM is ready; empty without one. IMSI and ICCID
	 * are null where the system refuses them (READ_PHONE_STATE missing, or Android 10 and later).
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static List<KInfo> getKInfoList(Context context) {
		List<KInfo> list = new ArrayList<KInfo>();
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any state other than READY (absent, locked, still loading) gives the empty list.
			if (manager == null || manager.getSimState() != TelephonyManager.SIM_STATE_READY) {
				return list;
			}
			String imsi = null;
			String iccid = null;
			try {
				imsi = manager.getSubscriberId();
				iccid = manager.getSimSerialNumber();
			} catch (SecurityException e) {
				// left null: the ids are not ours to read
			}
			// Added even when both ids stayed null, so a ready SIM always yields exactly one
			// entry.
			list.add(new KInfo(imsi, iccid, true));
		} catch (Exception e) {
			// no telephony service: no SIM to list
		}
		return list;
	}
}
