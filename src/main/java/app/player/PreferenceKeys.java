/*
 * Holds string constants for preference file names and keys, a receiver action and a default
 * stream address used by the player.
 */
package app.player;

public class PreferenceKeys {

	public static final String PREFS_NAME = "Lessons";

	public static final String FIRST_RUN_KEY = "isFristKey";

	/** 播放器配置 */
	public static final String PLAYER_CONFIG_NAME = "player-config";

	/** 播放列表信息 */
	public static final String PLAYER_LIST_NAME = "player-list";

	/** 设备ID */
	public static final String DEVICE_ID_KEY = "DeviceID";

	public static final String ASK_LOCK_PERMISSION_KEY = "AskLockPermission";

	public static final String RECEIVER_ACTION = "com.zallanor.edu.permissions.RECEIVER";

	/**
	 * Unlike the other constants this one is not final, so code can replace it at runtime.
	 */
	public static String DEFAULT_STREAM_URL = "http://fs.open.kugou.com/2236d56b6eee84bdc64fcdecf0c8ee27/5c458715/G126/M01/05/17/XpQEAFxBls6AWNY7ADn1FktmXCo815.mp3";
}
