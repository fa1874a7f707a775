package app.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.sytarex.Logger;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Description: 设备信息
 */

public class DeviceInfoUtil {

    // 屏幕高度，dp 为 true 时返回 dp 值，否则返回像素
    public static int getScreenHeight(Context mContext, boolean dp) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int heightPx = dm.heightPixels;
        if (!dp) {
            return heightPx;
        }
        // Pixels divided by density and truncated; 1920 px at density 3.0 gives 640 dp.
        return (int) (heightPx / dm.density);
    }

    // 屏幕宽度
    public static int getScreenWidth(Context mContext, boolean px) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int widthPx = dm.widthPixels;
        if (px) {
            return widthPx;
        }
        return (int) (widthPx / dm.density);
    }

    // 包名
    public static String getPackageName(Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        // "-1" is returned when the package lookup fails, rather than null.
        return "-1";
    }

    //包签名MD5
    public static String getSignatureMd5(Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String md5 = "-1";
        if (packageInfo != null) {
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length > 0) {
                // Only the first signature is hashed; the hex digest is upper-cased, so callers
                // get e.g. "0A1B..." not "0a1b...".
                md5 = md5Hex(signatures[0].toByteArray()).toUpperCase();
            }
        }


        Logger.e("mySyTest", "签名----->onSuccess:" +md5);
        return md5;
    }


    /**
     * Lower-case hex MD5 digest of the input.
     *
     * @param input bytes to digest
     * @return hex digest
     */
    private static String md5Hex(byte[] input) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(input);
            byte[] temp = md.digest();
            for (int i = 0; i < temp.length; i++) {
                // Pads single-digit bytes with a leading zero so the result is always 32
                // characters; 0x0a becomes "0a", not "a".
                if (Integer.toHexString(0xFF & temp[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & temp[i]));
                }else{
                    sb.append(Integer.toHexString(0xFF & temp[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Checks whether the calling process or this app holds the given permission.
     *
     * @param ctx context
     * @param permission permission name
     * @return true if granted
     */
    public static boolean hasPermission(Context ctx, String permission) {
        int permissionResult = ctx.checkCallingOrSelfPermission(permission);
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The network a request goes out on. The value 2 is not a member: HttpDownloader uses it for
     * "Wi-Fi is up but the request was forced onto mobile data".
     */
    public enum NetworkType {
        UNKNOW(0), NET(1), WIFI(3);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The network that requests to the given hosts take. No per-host route is set up here, so that
     * is the active network: NET for mobile data, WIFI for Wi-Fi, UNKNOW for none or another kind.
     *
     * @param hosts the URLs about to be requested, or null
     */
    public static NetworkType getNetworkType(Context ctx, ArrayList<String> hosts) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.UNKNOW;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.NET;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            }
        } catch (Exception e) {
            // no connectivity service
        }
        return NetworkType.UNKNOW;
    }

    /**
     * The NetworkType value of the active network.
     */
    public static int getNetType(Context ctx) {
        return getNetworkType(ctx, null).getValue();
    }

    /**
     * A stable sign of this app on this device: MD5 hex of the Android id and the package name.
     */
    public static String getDeviceSign(Context ctx) {
        try {
            String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            String source = (androidId == null ? "" : androidId) + ctx.getPackageName();
            return md5Hex(source.getBytes(Charset.forName("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The SIM's own number where the operator stores one and the app may read it; "" otherwise.
     */
    public static String getPhoneNumber(Context ctx) {
        try {
            TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String number = manager == null ? null : manager.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }
}
