package app.config;

/**
 * Switches of the operator-login engine. The classes copy DEBUG into their own constants when they
 * load, so SDKManager.setDebug has to run before them to take effect.
 */
public class SdkConfig {

	/**
	 * Debug logging of the engine; off by default.
	 */
	public static boolean DEBUG = false;

	/**
	 * Logs the headers of the engine's requests and responses as well (needs DEBUG too).
	 */
	public static boolean debugHead = false;
}
