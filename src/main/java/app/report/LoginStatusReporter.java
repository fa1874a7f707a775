/*
 * Posts a signed error report for a login step on the executor. reportLoginStatus gathers device
 * and operator details, reads the stored realAppId and realAppkey preferences, signs the fields
 * with that key and POSTs them to ERROR_REPORT_URL. init must run before any report, because it
 * sets the context and the executor. The appId and appKey passed to init are not kept, so signing
 * always uses the stored values.
 */
package app.report;

import android.content.Context;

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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class LoginStatusReporter {
    private static LoginStatusReporter instance = null;

    /**
     * Double-checked lazy creation; the inner null test keeps two racing first callers from
     * creating two instances.
     */
    public static LoginStatusReporter getInstance(){

        if(instance == null){
            synchronized (LoginStatusReporter.class){
                if(instance == null){
                    instance = new LoginStatusReporter();
                }
            }
        }
        return instance;
    }
    private Context context;
   private ExecutorService executor;

    public void init(Context context, String appId, String appKey, ExecutorService executor){
        this.context = context;
        this.executor = executor;
    }

    /**
     * Returns at once; all the work, including the blocking POST, runs on the executor, and any
     * exception inside the task is printed and dropped.
     */
    public void reportLoginStatus(final String tradeType, final String code, final String msg){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String randoms = AppUtils.getRandomString();
                    String timestamp = AppUtils.getTimestamp();
                    // Joins the random string and the timestamp, so each report gets its own
                    // sequence value without a counter.
                    String sequenceNum = randoms + timestamp;
                    String device = PhoneInfoUtil.getDevice();
                    String telecom = PhoneInfoUtil.getOperatorType(context);
                    String mobile = PhoneInfoUtil.getOperatorSection(context);
                    String osVersion = PhoneInfoUtil.getOsVersion();
                    // This is a second clock read, so it can differ from timestamp if time moves
                    // on between the two calls.
                    String errorTime  = AppUtils.getTimestamp();
                    // The default is an empty string, which the check below treats as missing, so
                    // the report is dropped.
                    String realAppId = (String) SharedPrefsUtil.get(context,"realAppId",new String());
                    String realAppkey = (String) SharedPrefsUtil.get(context,"realAppkey",new String());
                    // The signed map holds the twelve report fields without sign.
                    // buildErrorReportParams then adds sign, so both maps must use the same keys
                    // and values.
                    Map<String,Object> currentParams = new HashMap<>();
                    currentParams.put("appId",realAppId);
                    currentParams.put("randoms",randoms);
                    currentParams.put("timestamp",timestamp);
                    currentParams.put("sequenceNum", sequenceNum);
                    currentParams.put("device",device);
                    currentParams.put("osVersion",osVersion);
                    currentParams.put("tradeType",tradeType);
                    currentParams.put("telecom",telecom);
                    currentParams.put("mobile",mobile);
                    currentParams.put("code",code);
                    currentParams.put("msg",msg);
                    currentParams.put("errorTime",errorTime);
                    String sign = SignUtil.signParams(currentParams, realAppkey);
                    // Besides missing credentials, a missing random string or a missing timestamp,
                    // an empty operator type also drops the report.
                    if(StringUtil.isEmpty(realAppId) || StringUtil.isEmpty(realAppkey)
                            || StringUtil.isEmpty(randoms)
                            || StringUtil.isEmpty(timestamp)
                            || StringUtil.isEmpty(telecom)){
                        return;
                    }
                    Map<String,String> params = ReportParams.getInstance().buildErrorReportParams(realAppId,randoms,timestamp,sequenceNum,device,osVersion,tradeType,telecom,mobile,code,msg,errorTime,sign);

                    // post runs synchronously here on the executor thread, and its results are
                    // only logged.
                    SimpleHttpRequest request = new SimpleHttpRequest(ApiConfig.ERROR_REPORT_URL);
                    request.post(params, new StringResponseCallback() {
                        @Override
                        public void onSuccess(String string) {
                            Logger.e("setLoginStatuslistener","错误上报成功------->"+string);

                        }

                        @Override
                        public void onFailure (String error){

                            Logger.e("setLoginStatuslistener","错误上报失败------->"+error.toString());

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
