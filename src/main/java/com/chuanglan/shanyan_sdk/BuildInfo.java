/*
 * Holds compile-time constants for this build: package name, release build type, version code and
 * name, the request base URL, and test and debug flags.
 */
package com.chuanglan.shanyan_sdk;

/**
 * 构建信息类
 */
public final class BuildInfo {
    public static final String PACKAGE_NAME = "com.chuanglan.shanyan_sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 211;
    public static final String VERSION_NAME = "2.1.1";
    public static final boolean IS_TEST = false ;
    public static final String BASE_URL = "https://api.example/";
    public static final boolean isDebug = false;

}
