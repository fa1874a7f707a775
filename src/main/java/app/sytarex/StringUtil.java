package app.sytarex;

/**
 * String checks shared by the whole login SDK.
 */
public class StringUtil {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * True for null, "" or whitespace only, e.g. "  ".
	 */
	public static boolean isBlank(String str) {
		// isEmpty runs first, so trim() is never called on null.
		return isEmpty(str) || str.trim().length() == 0;
	}

	/**
	 * A usable value: not blank and not the text "null" that a JSON null turns into.
	 */
	public static boolean isValid(String str) {
		// Trimmed and case-insensitive, so " NULL " is also invalid.
		return !isBlank(str) && !"null".equalsIgnoreCase(str.trim());
	}
}
