/*
 * Installs itself as the process-wide uncaught exception handler and turns each crash into a
 * day-named log file under the app's external files directory. init must run first: it stores the
 * Context used for the toast and package lookup, keeps the previous default handler and prunes old
 * logs. On a crash, handleException shows a toast, fills the shared deviceInfo map through
 * collectDeviceInfo and has saveCrashInfo append a report through writeCrashFile; the process then
 * sleeps and exits. uploadCrashLog reads today's file with readFile and posts it, deleting it only
 * once the server reports success.
 */
package com.zallanor.edu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.zallanor.edu.MyApp;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import okhttp3.Request;

@SuppressLint("SimpleDateFormat")
public class AppHelper implements Thread.UncaughtExceptionHandler {

    public static String TAG = "MyCrash";           // 调试标记  
    /**
     * Created eagerly, so getInstance always returns this one handler; it handles nothing until
     * init is called.
     */
    private static AppHelper INSTANCE = new AppHelper();  // 单例

    private Thread.UncaughtExceptionHandler defaultHandler; // 默认的异常处理器
    private Context mContext;  // 程序上下文
    /**
     * Written by collectDeviceInfo and read by saveCrashInfo; each collection overwrites keys, so
     * the map holds one value per key from the latest call.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();  // 用来存储设备信息和异常信息
    /**
     * Day-only pattern: every crash on one day maps to the same crash-yyyy-MM-dd.log name, which
     * writeCrashFile and uploadCrashLog both rebuild.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");         // 用于格式化日期

    private AppHelper() {
    }

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化获取默认异常处理器和当前程序上下文
     *
     * @param context 程序上下文
     */
    public void init(Context context) {
        this.mContext = context;
        // 获取默认异常处理器  
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器  
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Each init prunes the log directory with a cutoff of 2 days, using the name filter in
        // deleteExpiredLogs.
        deleteExpiredLogs(2);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 处理异常
        if ( !handleException(ex) && null != defaultHandler ) {
            // 未处理时交给系统处理  
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 退出程序  
            SystemClock.sleep(3000);
            System.exit(0);
        }
    }

    /**
     * 错误处理，收集错误信息并保存错误文件
     *
     * @param e 异常
     * @return true处理了错误
     */
    private boolean handleException(Throwable e) {
        if ( e == null ) {
            return false;
        } else {
            try {
                // 弹出Toast提示错误  
                new Thread() {
                    public void run() {
                        Looper.prepare();
                        Toast.makeText(mContext, "很抱歉,程序出现异常", Toast.LENGTH_LONG).show();
                        Looper.loop();
                    }
                }.start();
                // 收集设备参数信息  
                collectDeviceInfo(mContext);
                // 保存错误报告文件  
                saveCrashInfo(e);
                SystemClock.sleep(3000);
            } catch ( Exception e1 ) {
                // Failures while collecting or saving are only printed; the method still returns
                // true, so the process exits instead of passing the crash to the previous handler.
                e1.printStackTrace();
            }
            return true;
        }
    }

    /**
     * 收集设备参数信息 
     *
     * @param context 程序上下文
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Stores this package's versionName and versionCode; a missing versionName is stored
            // as the text "null".
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if ( pi != null ) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch ( PackageManager.NameNotFoundException e ) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        // Each declared field of Build is read statically with get(null) and stored under its
        // field name; a field that throws, such as one whose value is null so toString fails, is
        // logged and skipped while the rest are still collected.
        Field[] fields = Build.class.getDeclaredFields();
        for ( Field field : fields ) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch ( Exception e ) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中  
     *
     * @param ex Throwable 
     * @return errFileName 返回文件名称, 出错时返回null
     */
    private String saveCrashInfo(Throwable ex) throws Exception {

        StringBuffer sb = new StringBuffer();
        String errFileName = null;

        try {
            SimpleDateFormat sDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String date = sDateFormat.format(new java.util.Date());
            // Report layout: a line break, the timestamp, one key=value line per deviceInfo entry
            // in HashMap order, then the stack trace followed by each cause's trace in turn.
            sb.append("\r\n" + date + "\n");

            for ( Map.Entry<String, String> entry : deviceInfo.entrySet() ) {
                sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
            }

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while ( cause != null ) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.flush();
            printWriter.close();
            sb.append(writer.toString());

            errFileName = writeCrashFile(sb.toString());
        } catch ( Exception e ) {
            // If building or writing fails, a note is appended and a second write is tried;
            // errFileName then stays null, and an exception from that second write propagates to
            // handleException.
            Log.e(TAG, "an error occured while writing file...", e);
            sb.append("an error occured while writing file...\r\n");
            writeCrashFile(sb.toString());
        }
        return errFileName;
    }

    private String writeCrashFile(String sb) throws Exception {
        // Named by day only and opened in append mode, so every crash that day adds to one file.
        // When external storage is not mounted nothing is written, yet the name is still returned.
        String errFileName = "crash-" + dateFormat.format(new Date()) + ".log";
        if ( FileUtils.isExternalStorageMounted() ) {
            String path = getLogDir();
            File dir = new File(path);
            if ( !dir.exists() ) {
                dir.mkdirs();
            }
            // getLogDir ends with a separator, so plain concatenation forms the file path.
            FileOutputStream fos = new FileOutputStream(path + errFileName,
                    true);
            fos.write(sb.getBytes());
            fos.flush();
            fos.close();
        }
        return errFileName;
    }

    public static String getLogDir() {
        // Builds the log directory path with a trailing separator that writeCrashFile relies on.
        return MyApp.getAppContext().getExternalFilesDir(Constants.FILES_DIR_NAME) + File.separator + "log" + File.separator;
    }

    public static void setTag(String tag) {
        TAG = tag;
    }

    public void deleteExpiredLogs(final int days) {
        FileUtils.clearDirectory(getLogDir(), new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                String f = FileUtils.getFileNameWithoutExtension(filename);
                // Compares strings, not dates: a file is selected when "crash-" plus the date
                // FileUtils.getDateAfterDays gives for a negative day count sorts at or after its
                // base name. Positive and negative days both become negative, so 2 and -2 give the
                // same cutoff; lexicographic order follows date order only when both sides share
                // the zero-padded yyyy-MM-dd layout.
                return ("crash-" + FileUtils.getDateAfterDays(days < 0 ? days : (days * -1))).compareTo(f) >= 0;
            }
        });
    }

    public static String readFile(String filePath) {
        String string = null;
        try {
            DataInputStream inputBuffered = new DataInputStream(
                    new FileInputStream(filePath));
            try {
                File f = new File(filePath);
                long longlen = f.length();
                // readFully needs an int-sized array, so files longer than Integer.MAX_VALUE bytes
                // go down the IOException path and the method returns null.
                if ( longlen > Integer.MAX_VALUE ) {
                    throw new IOException("File " + filePath + " too large, was " + longlen + " bytes.");
                } else {
                    int len = (int) longlen;
                    byte[] data = new byte[len];
                    inputBuffered.readFully(data);
                    // Bytes are decoded as UTF-8; any IOException, including readFully hitting end
                    // of file early, makes the result null.
                    string = new String(data, "UTF-8");
                }
            } finally {
                inputBuffered.close();
            }
            LogUtils.log(TAG, "Successfully to read out string from file " + filePath);
        } catch ( IOException e ) {
            string = null;
            e.printStackTrace();
            LogUtils.log(TAG, "Fail to read out string from file " + filePath);
        }
        return string;
    }

    public void uploadCrashLog() {
        // Looks only for today's file, rebuilding the same day-based name as writeCrashFile; files
        // from earlier days are not uploaded here.
        String errFileName = "crash-" + dateFormat.format(new Date()) + ".log";
        final File file = FileUtils.getCategoryFileIfNamed(MyApp.getAppContext(), FileUtils.CATEGORY_LOG, errFileName);
        if ( file != null && file.exists() ) {
            String errorContent = readFile(file.getAbsolutePath());
            LogUtils.log("TAG", errorContent);
            Map<String, Object> params = new HashMap<>();
            params.put("appType", 1);
            params.put("_content_", errorContent);
            HttpClient.post(ApiUrls.SAVE_ERROR_RECORD_URL, null, params, new HttpCallback() {
                @Override
                public void onRequestError(Request request, Exception e) {
                    LogUtils.log(TAG, "saveAppErrorRecord.onError="+e.getMessage());
                }

                @Override
                public void onSuccess(String response) {
                    LogUtils.log(TAG, "saveAppErrorRecordonResponse");
                    // The file is deleted only here, so after a request or server error it stays
                    // for a later upload.
                    file.delete();
                }

                @Override
                public void onServerError(String errorMsg) {
                    LogUtils.log(TAG, "saveAppErrorRecordonFail="+errorMsg);
                }
            });
        }
    }
}
