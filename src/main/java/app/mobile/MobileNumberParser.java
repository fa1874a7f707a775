/*
 * Pulls a mobile number out of an access code: Base64-decode it, parse it as JSON, then parse its
 * "accessCode" string as nested JSON and read "mobile". If that value is empty it falls back to
 * the outer "fakeMobile".
 */
package app.mobile;

import app.config.SdkConfig;

import app.util.Base64Codec;

import app.log.Logger;
import app.sytarex.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileNumberParser {

	private static final String[] PREFIX_LIST_1 = new String[] {
			"1790", "1791", "1793", "1795", "1796", "1797", "1799" };
	private static final String[] PREFIX_LIST_2 = new String[] {
			"12583", "12593", "12589", "12520", "10193", "11808" };
	private static final String[] PREFIX_LIST_3 = new String[] { "118321" };
	private static final String TAG = MobileNumberParser.class.getSimpleName();
	
	private static Boolean DEBUG = SdkConfig.DEBUG;
	
	/**
	 * 验证手机号码是否有效
	 */
	public static boolean isValidMobile(String mobile) {
		// Validity here means only non-null and non-empty.
		return !StringUtil.isEmpty(mobile);
	}

	/**
	 * 授权码获取手机号码
	 */
	public static String getMobileByAccessCode(String fakecode) {
        String mobile = null;
        try{
        	// If decoding fails, the untouched input is parsed as JSON below.
        	fakecode = new String(Base64Codec.decode(fakecode));
        }catch (Exception e) {
        	Logger.debug(TAG, "getMobileByAccessCode base64 decode error", DEBUG);
		}
        
        try{
        	JSONObject jsonObject = new JSONObject(fakecode);
        	String accessCode = jsonObject.optString("accessCode");
        	// 获取脱敏手机号码
        	try {
                 JSONObject jsonOb = new JSONObject(accessCode);
                 String strMobile = jsonOb.optString("mobile");
                 if(isValidMobile(strMobile))// 验证解析出的手机号码
                     mobile = strMobile;
             } catch (JSONException e) {
                 Logger.debug(TAG, "net获取脱敏手机号失败",DEBUG);
             }
        	 if (!MobileNumberParser.isValidMobile(mobile)) {
                 // optString gives "" for a missing key, so the result can be "" rather than null.
                 mobile = jsonObject.optString("fakeMobile");
             }
        }catch (Exception e) {
			Logger.debug(TAG, "getMobileByAccessCode 授权码解析出错",DEBUG);
		}
        // This is null only when the outer JSON fails to parse.
        return mobile;
	}
}
