package com.zallanor.edu.utils;

public class Constants {
    /**
     * Each CODE_ value equals its numeric suffix.
     */
    public final static int CODE_100 = 100;
    public final static int CODE_101 = 101;
    public final static int CODE_102 = 102;
    public final static int CODE_103 = 103;
    public final static int CODE_104 = 104;
    public final static int CODE_105 = 105;
    public final static int CODE_106 = 106;
    public final static int CODE_107 = 107;
    public final static int CODE_108 = 108;
    public final static int CODE_109 = 109;
    public final static int CODE_110 = 110;
    public final static int CODE_111 = 111;
    public final static int CODE_112 = 112;
    /**
     * sleepTimerMinutes, lastSyncTime and lastUpdateTime are mutable statics shared across the process
     * and reset to their defaults on restart.
     */
    public static int sleepTimerMinutes;
    public static String APP_NAME = "lessons";
    /**
     * AppHelper.getLogDir uses this as the external files subfolder for crash logs.
     */
    public static String FILES_DIR_NAME = "lessons";
    public static String CACHE_DIR_NAME = "lessonscatch";
    public static boolean DEBUG = false;
    /**
     * If a key's string is changed, anything stored under the old string can no longer be found by
     * that key.
     */
    public static String KEY_IS_UPDATE = "isupdate";
    public static String APP_KEY_ONE = "YOUR_APP_KEY_ONE";
    public static String APP_KEY_TWO = "YOUR_APP_KEY_TWO";
    public static String APP_KEY_THREE = "YOUR_APP_KEY_THREE";
    public static String APP_KEY_FOUR = "YOUR_APP_KEY_FOUR";
    public static long lastSyncTime = 0;
    public static long lastUpdateTime = 0;
    public static String DEFAULT_IMAGE_URL = "https://static.example/group1/M00/0B/1D/O24_TVsHmo6Ab2MdAAGPJ1u80G883..jpg";
    public static String USERINFO = "userinfo";
    public static String KEY_UID = "uid";
    public static String TOKEN = "token";
    public static String KEY_PLAY_ORDER = "PLAYORDER";
    public static String KEY_PLAY_MODE = "PLAYMODE";
    public static String KEY_PLAY_HASH = "PLAYHASH";
    public static String KEY_SEARCH_HISTORY = "SEARCHHISTORY";
    public static String KEY_VIP_DATE = "VIPDATE";
    public static String KEY_WEI_PAY = "WEIPAY";
    public static String KEY_APP_START_INFO = "APPSTARTINFO";
    public static String KEY_LOCK_LRC = "ISLOCKLRC";
    public static String KEY_CUR_AUDIO_INFO = "CURAUDIOINFO";
    public static float DEFAULT_SPEED = 1f;
    public static String KEY_COURSE_ID = "COURSEID";
    public static String KEY_TIMETABLE_ID = "TIMETABLEID";
    public static String KEY_COMMENT_ID = "COMMENTID";
    public static String KEY_LOGIN_PHONE = "LOGINPHONE";
    public static String KEY_IS_EXIT = "ISEXIT";
    public static String KEY_LOGIN_PWD = "LOGINPWD";
    public static int MAX_ITEMS = 1000;
    /**
     * At this size, MAX_ITEMS gives 1000 / 100 = 10 pages.
     */
    public static int PAGE_SIZE = 100;
    /**
     * Other names callers use for the keys above. Each one is the same value as the key it stands
     * for, so a value written under one name is found under the other.
     */
    public static String PREFS_NAME = app.player.PreferenceKeys.PREFS_NAME;
    public static String COURSE_ID = KEY_COURSE_ID;
    public static String PARAM_COURSE_COURSE_ID = KEY_COURSE_ID;
    public static String KEY_CONTENT_TIMETABLE_ID = KEY_TIMETABLE_ID;
    public static String USER_ID = KEY_UID;
    public static String VIP_EXPIRE_TIME = KEY_VIP_DATE;
    public static String USERTRIALTIME = KEY_VIP_DATE;
    public static String EXTRA_FINISH = KEY_IS_EXIT;
    public static String KEY_PHONE = KEY_LOGIN_PHONE;
    public static String EXTRA_PHONE = KEY_PHONE;
    public static String KEY_PASSWORD = KEY_LOGIN_PWD;
    public static String EXTRA_PASSWORD = KEY_PASSWORD;
    public static String HAS_NEW_VERSION = KEY_IS_UPDATE;
    public static String PLAY_MODE = KEY_PLAY_MODE;
    public static String PLAY_ORDER = KEY_PLAY_ORDER;
    public static String SEARCH_HISTORY = KEY_SEARCH_HISTORY;
    public static String INTENT_WXPAY_RESULT = KEY_WEI_PAY;
    public static String defaultImageUrl = DEFAULT_IMAGE_URL;
    /**
     * The home tabs send APP_KEY_ONE..FOUR as their windowId (recommend, special column, VIP,
     * free); the adapters pick their layouts by these names. They are the same String instances,
     * so the adapters' == checks hold.
     */
    public static String WINDOW_ID_HOME = APP_KEY_ONE;
    public static String MIXED_WINDOW_ID = APP_KEY_ONE;
    public static String WINDOW_ID_SPECIAL = APP_KEY_TWO;
    public static String TWO_COLUMN_WINDOW_ID = APP_KEY_TWO;
    public static String THREE_COLUMN_WINDOW_ID = APP_KEY_THREE;
    public static String DEFAULT_GRID_WINDOW_ID = APP_KEY_FOUR;
    /**
     * startActivityForResult request codes; FragmentActivity only accepts the lower 16 bits.
     */
    public final static int REQUEST_CODE_PLAY = 1001;
    public final static int REQUEST_CODE_REGIST = 1002;
}
