/*
 * Builds the three endpoint URLs the SDK calls by appending fixed relative paths to the build's
 * base URL, and exposes the build's version name as VERSION.
 */
package com.chuanglan.shanyan_sdk;

/**
 * API配置类
 */
public class ApiConfig {

	public static final String VERSION = BuildInfo.VERSION_NAME;
    public static final String BASE_URL = BuildInfo.BASE_URL;

    private static String apiIndexPath = "api/index";
    private static String accountInitPath = "flash/v2/accountInit";
    private static String errorReportPath = "flash/sdkErrorReport";

    public static final String API_INDEX_URL = BASE_URL + apiIndexPath;
    public static final String ACCOUNT_INIT_URL = BASE_URL + accountInitPath;
    public static final String ERROR_REPORT_URL = BASE_URL + errorReportPath;
}
