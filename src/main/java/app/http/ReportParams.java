/*
 * Builds the form-parameter maps that the reporters POST. Each builder copies its arguments under
 * fixed key names into a new HashMap and returns it, with no encoding or signing of its own. The
 * sign argument is computed by the caller over the same entries minus sign, so a key renamed here
 * must also change in that caller's signed map. One eagerly created instance is shared, and since
 * it holds no state, the builders can run on any thread.
 */
package app.http;

import java.util.HashMap;
import java.util.Map;

public class ReportParams {


    /**
     * Private, so the object returned by getInstance is the only instance.
     */
    private ReportParams(){

    }

    private static ReportParams instance = new ReportParams();
    public static ReportParams getInstance(){
        return instance;
    }

    /**
     * Adds the fixed action flash_fullData_report beside the caller's fields. content is the JSON
     * text FullReporter builds. The encoded body follows HashMap iteration order, not this
     * insertion order.
     */
    public Map<String,String> buildFullDataReportParams(String version,String wsAppId,String randoms,String timestamp,String content,String sign){
        Map<String,String> params = new HashMap<>();
        params.put("action", "flash_fullData_report");
        params.put("version",version);
        params.put("wsAppId",wsAppId);
        params.put("randoms",randoms);
        params.put("timestamp",timestamp);
        params.put("content", content);
        params.put("sign", sign);
        return params;
    }


    /**
     * Unlike buildFullDataReportParams, this adds no action key; all seven values come from the
     * caller unchanged.
     */
    public Map<String,String> buildAccessTokenParams(String appId,String accessToken,String telecom,String timestamp,String randoms,String sign,String version){
        Map<String,String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("accessToken", accessToken);
        params.put("randoms", randoms);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("telecom",telecom);
        params.put("version", version);
        return params;
    }

    /**
     * Nine entries taken straight from the arguments, including the package name and the package
     * signature string.
     */
    public Map<String,String> buildAppSignParams(String packageSign,String version,String appId,String timestamp,String randoms,String client,String packageName,String bundleId,String sign){
        Map<String,String> params = new HashMap<>();
        params.put("packageSign", packageSign);
        params.put("appId",appId);
        params.put("client",client);
        params.put("bundleld",bundleId);
        params.put("packageName",packageName);
        params.put("randoms",randoms);
        params.put("timestamp",timestamp);
        params.put("version",version);
        params.put("sign",sign);
        return params;
    }

    /**
     * Here the action value comes from the caller rather than being fixed. IMEI is stored under an
     * upper-case key, and because map keys are case-sensitive, any signed map must use the same
     * spelling.
     */
    public Map<String,String> buildAuthParams(String appId,String mobileNumber,String client,String ip,String IMEI,
                                              String action,String randoms,String timestamp,String device,String sign){
        Map<String,String> params = new HashMap<>();
        params.put("appId",appId);
        params.put("device", device);
        params.put("mobileNumber",mobileNumber);
        params.put("client",client);
        params.put("ip",ip);
        params.put("IMEI",IMEI);
        params.put("action",action);
        params.put("randoms",randoms);
        params.put("timestamp",timestamp);
        params.put("sign",sign);
        return params;
    }

    /**
     * LoginStatusReporter calls this and computes sign over the same twelve other keys.
     * sequenceNum and errorTime are whatever strings the caller built; nothing is derived here.
     */
    public Map<String,String> buildErrorReportParams(String appId,String randoms,String timestamp,String sequenceNum,String device,String osVersion,
                                                     String tradeType,String telecom,String mobile,String code,String msg,String errorTime,String sign){
        Map<String,String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("randoms", randoms);
        params.put("timestamp", timestamp);
        params.put("sequenceNum", sequenceNum);
        params.put("device", device);
        params.put("osVersion", osVersion);
        params.put("tradeType", tradeType);
        params.put("telecom", telecom);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("msg", msg);
        params.put("errorTime", errorTime);
        params.put("sign", sign);
        return params;
    }


    /**
     * Eight entries, all from the arguments; accessCode and tradeNo pass through unaltered.
     */
    public Map<String,String> buildTradeParams(String appId,String accessCode,String mobile,
                                               String telecom,String timestamp,String randoms,String tradeNo,String sign){
        Map<String,String> params = new HashMap<>();
        params.put("appId",appId);
        params.put("randoms",randoms);
        params.put("timestamp",timestamp);
        params.put("accessCode", accessCode);
        params.put("mobile", mobile);
        params.put("sign",sign);
        params.put("telecom",telecom);
        params.put("tradeNo",tradeNo);
        return params;
    }

    /**
     * Eight entries; the caller supplies both type and action, so this map carries no fixed
     * values.
     */
    public Map<String,String> buildActionParams(String appId,String telecom,String type,String action,
                                                String randoms,String timestamp,String device,String sign){
        Map<String,String> params = new HashMap<>();
        params.put("device", device);
        params.put("appId", appId);
        params.put("action", action);
        params.put("telecom", telecom);
        params.put("type", type);
        params.put("randoms", randoms);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        return params;
    }

    /**
     * Eight entries; close to buildAppSignParams but without version, so a sign computed for one
     * of these maps does not cover the other.
     */
    public Map<String,String> buildPackageParams(String appId,String timestamp,String bundleId,
                                               String randoms,String client,String packageName,String packageSign,String sign){
        Map<String,String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("randoms", randoms);
        params.put("timestamp", timestamp);
        params.put("client", client);
        params.put("packageName", packageName);
        params.put("packageSign", packageSign);
        params.put("sign", sign);
        params.put("bundleId", bundleId);
        return params;
    }

}
