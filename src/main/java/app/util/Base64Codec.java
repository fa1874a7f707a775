package app.util;

import android.util.Base64;

/**
 * Standard Base64 without line breaks, as the operator protocol carries it.
 */
public class Base64Codec {

	public static String encode(byte[] data) {
		// NO_WRAP leaves out the line breaks the default flags insert every 76 characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Throws IllegalArgumentException for text that is not Base64.
	 */
	public static byte[] decode(String text) {
		// NO_WRAP is used here too, so what encode writes decodes the same way.
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
