/*
 * Holds a static app id and, in a nested class, three string keys for a title, message and
 * thumbnail data.
 */
package com.zallanor.edu.utils;

public class AppConfig {
    public static String APP_ID = "YOUR_WECHAT_APP_ID";//应用id

    public static class ShowMsgKeys {
        public final static String KEY_TITLE = "showmsg_title";
        public final static String KEY_MESSAGE = "showmsg_message";
        public final static String KEY_THUMB_DATA = "showmsg_thumb_data";
    }
}
