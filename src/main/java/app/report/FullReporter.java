/*
 * Sends a signed full-data report when the stored report settings allow it. reportFullData builds
 * a task that collects device, package and request details into JSON, signs the form fields with
 * appKey and POSTs them; the task goes to the shared executor only if the reportFlag and
 * reportTimestart preferences permit. init must run first, because it supplies the context, the
 * credentials, the shared executor and a private single-thread executor. That second executor
 * serializes writeLog's appends to daily log files in the app's Log directory.
 */
package app.report;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import app.http.ReportParams;
import app.http.SimpleHttpRequest;
import app.http.StringResponseCallback;
import app.sytarex.AppUtils;
import app.sytarex.Logger;
import app.sytarex.PhoneInfoUtil;
import app.sytarex.SharedPrefsUtil;
import app.sytarex.SignUtil;
import app.sytarex.StringUtil;

import com.chuanglan.shanyan_sdk.ApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FullReporter {
    /**
     * Created lazily by getInstance; all other fields stay null until init runs.
     */
    private static FullReporter instance = null;

    private Context context;
    private String appId;
    private String appKey;
    private ExecutorService executor;


    /**
     * Runs writeLog tasks one at a time, so pruning and appends never interleave and dateFormat is
     * never used by two threads at once.
     */
    private ExecutorService singleThreadExecutor;

    /**
     * Orders files oldest first by lastModified. It returns only the sign of the difference, so a
     * large long gap cannot overflow an int result.
     */
    static class FileAgeComparator implements Comparator {
        public int compareLastModified(File lf1, File lf2) {
            long diff = lf1.lastModified() - lf2.lastModified();
            if (diff > 0) {
                return 1;
            } else if (diff == 0) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareLastModified((File) o1, (File) o2);
        }
    }

    /**
     * Produces one file name per calendar day, so every append made on the same day goes to the
     * same file.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd");
    private void writeLog(final String msg, final String tag) {

        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileName = "crash_" + dateFormat.format(new Date()) + ".log";
                    // Writing is skipped entirely unless external storage reports MEDIA_MOUNTED.
                    if (isSdCardMounted()) {
                        String logPath = getLogDirectory();
                        File dirFile = new File(logPath);
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }
                        File[] logFiles = dirFile.listFiles();
                        int logFilesCount = logFiles.length;
                        // keep at most 15 log files, removing the oldest first
                        if (logFilesCount > 15) {
                            // Sorted oldest first, so the lowest indices are the files deleted.
                            Arrays.sort(logFiles, new FileAgeComparator());
                            for (int i = 0; i < logFiles.length; i++) {
                                if (i <= logFilesCount - 15) {
                                    logFiles[i].delete();
                                }
                            }
                        }
                        // Free space under 5 MB only logs a warning; the append still goes ahead.
                        long availableSpace = getAvailableSpaceMb();
                        if (availableSpace < 5) {
                            Logger.e("SY_SDK", "SD卡空间不足");
                        }
                        // Opened in append mode, so each call adds one line, the tag followed by
                        // the message, to the day's file.
                        FileOutputStream fos = new FileOutputStream(logPath + fileName, true);
                        fos.write((tag + msg + "\n").getBytes());
                        fos.flush();
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("FullReportTool", "异常:" + e);
                }
            }
        });

    }


    private boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static FullReporter getInstance(){
        // Double-checked creation: the unlocked test skips the lock once an instance exists, and
        // the locked test stops two threads that both saw null from each creating one.
        if(instance == null){
            synchronized (FullReporter.class){
                if (instance == null){
                    instance = new FullReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before reportFullData or writeLog. Calling it again replaces every field and starts
     * another single-thread executor.
     */
    public void init(Context context,String appId,String appKey,ExecutorService executor) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.executor = executor;
        this.singleThreadExecutor = Executors.newSingleThreadExecutor();
    }



    /**
     * Returns at once: the report is built and sent on the executor, and only when the interval
     * check below lets it through.
     */
    public void reportFullData(final String reqUrl, final String reqTime, final String resTime, final String resCode, final String resDesc,
                               final String status, final String accessToken, final String processName){
        try {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();

                    // If a put throws, the remaining fields are skipped, but whatever was added so
                    // far is still sent.
                    try {

                        json.put("osVersion", android.os.Build.VERSION.RELEASE);
                        json.put("device", "Android " + android.os.Build.BRAND + " " + android.os.Build.MODEL);
                        json.put("sdkVersion", ApiConfig.VERSION);
                        json.put("sdkMode", "0");
                        json.put("processName", processName);
                        json.put("accessToken", accessToken);
                        json.put("netState", "");
                        json.put("reqUrl", reqUrl);
                        json.put("reqTime", reqTime);
                        json.put("resTime", resTime);
                        json.put("resCode", resCode);
                        json.put("resDesc", resDesc);
                        json.put("status", status);

                        json.put("OperatorSection", PhoneInfoUtil.getOperatorSection(context));
                        json.put("deviceID",PhoneInfoUtil.getIMEI(context));
                        String packageName = DeviceInfoUtil.getPackageName(context);
                        String signatureMd5 = DeviceInfoUtil.getSignatureMd5(context);
                        json.put("packageName",packageName);
                        json.put("packageSign",signatureMd5);
                        json.put("appPlatform","2");
                    }catch (Exception e){
                        e.printStackTrace();
                    }



                    String content = json.toString();
                    String version = ApiConfig.VERSION;
                    String wsAppId = appId;
                    String randoms = AppUtils.getRandomString();
                    String timestamp = AppUtils.getTimestamp();

                    // The signed map repeats the report fields except sign, which
                    // buildFullDataReportParams adds afterwards, so the sign covers exactly these
                    // six entries.
                    Map<String,Object> currentParams = new HashMap<>();
                    currentParams.put("action", "flash_fullData_report");
                    currentParams.put("version",version);
                    currentParams.put("wsAppId",wsAppId);
                    currentParams.put("randoms",randoms);
                    currentParams.put("timestamp",timestamp);
                    currentParams.put("content", content);

                    String sign = SignUtil.signParams(currentParams,appKey);
                    Logger.e("fullReport","request: " +randoms);
                    // Without credentials, a random string or a timestamp, the report is dropped
                    // silently.
                    if(StringUtil.isEmpty(appId) || StringUtil.isEmpty(appKey)
                            || StringUtil.isEmpty(randoms)
                            || StringUtil.isEmpty(timestamp)){
                        return;
                    }
                    Map<String,String> params = ReportParams.getInstance().buildFullDataReportParams(version,wsAppId,randoms,timestamp,content,sign);

                    // post blocks this executor thread until the response has been read; both
                    // outcomes are only logged.
                    SimpleHttpRequest request = new SimpleHttpRequest(ApiConfig.API_INDEX_URL);
                    request.post(params, new StringResponseCallback() {
                        @Override
                        public void onSuccess(String string) {
                            Logger.e("fullReport","onSuccess");

                        }

                        @Override
                        public void onFailure (String error){
                            Logger.e("fullReport","onFailure");


                        }
                    });
                }
            };

            // reportFlag: -1 disables reporting, 0 reports every time, otherwise the minimum interval in seconds
            Long reportFlag = (Long)SharedPrefsUtil.get(context,"reportFlag",new Long(1));
            // reportFlag defaults to 1, so with nothing stored, reports are limited to one per
            // second. The comparisons with -1 and 0 unbox the Long.
            if(reportFlag== -1){
                return;
            }else if(reportFlag == 0){
                executor.execute(task);
            }else{
                Long lastReportTime = (Long) SharedPrefsUtil.get(context,"reportTimestart",new Long(1));
                // 1 is the default returned when reportTimestart was never stored, so the first
                // report always runs and records its start time.
                if(lastReportTime == 1){
                    lastReportTime = System.currentTimeMillis();
                    SharedPrefsUtil.put(context,"reportTimestart",lastReportTime);
                    executor.execute(task);
                }else{
                    lastReportTime = (Long) SharedPrefsUtil.get(context,"reportTimestart",new Long(1));
                    Logger.e("KKKKKK","时间间隔---->"+(System.currentTimeMillis() - lastReportTime)/1000);
                    // Elapsed milliseconds are integer-divided to seconds. With reportFlag 60, a
                    // last report 90500 ms ago gives 90 >= 60, so the report runs and the stored
                    // time resets to now. At 59999 ms it gives 59, and the call is dropped rather
                    // than queued.
                    if((System.currentTimeMillis() - lastReportTime)/1000 >= reportFlag){
                        lastReportTime = System.currentTimeMillis();
                        SharedPrefsUtil.put(context,"reportTimestart",lastReportTime);
                        executor.execute(task);
                    }
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ends in a separator so that writeLog can append the file name directly.
     */
    public String getLogDirectory() {

        return context.getFilesDir() + File.separator + "Log" + File.separator;
    }

    /**
     * getAvailableBlocks returns an int but blockSize is a long, so the product is computed as a
     * long. For example, 1000 blocks of 4096 bytes is 4,096,000 bytes, which the two divisions
     * turn into 3 MB, rounded down.
     */
    public long getAvailableSpaceMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        return statFs.getAvailableBlocks() * blockSize / 1024 / 1024;
    }

    /**
     * The same calculation over all blocks, giving the volume's total size in whole MB.
     */
    public long getTotalSpaceMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        return statFs.getBlockCount() * blockSize / 1024 / 1024;
    }


}
