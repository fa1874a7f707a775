package app.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.sytarex.Logger;

import java.security.MessageDigest;

/**
 * Description: 设备信息
 */

public class DeviceInfoUtil {

    // 屏幕高度，dp 为 true 时返回 dp 值，否则返回像素
    public static int getScreenHeight(Context mContext, boolean dp) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int xPx = dm.heightPixels;
        if (!dp) {
            return xPx;
        }
        // Pixels divided by density and truncated; 1920 px at density 3.0 gives 640 dp.
        int xDp = (int) (xPx / dm.density);
        return xDp;
    }

    // 屏幕宽度
    public static int getScreenWidth(Context mContext, boolean px) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int xPx = dm.widthPixels;
        if (px) {
            return xPx;
        }
        int xDp = (int) (xPx / dm.density);
        return xDp;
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
}
