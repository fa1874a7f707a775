package app.sytarex;

import java.security.SecureRandom;

/**
 * Values that every signed request of the SDK carries: a random nonce and the current time.
 */
public class AppUtils {
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	private static final int RANDOM_LENGTH = 16;
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * A fresh 16-character lower-case alphanumeric nonce ("randoms").
	 */
	public static String getRandomString() {
		StringBuilder sb = new StringBuilder(RANDOM_LENGTH);
		for (int i = 0; i < RANDOM_LENGTH; i++) {
			// There are 36 symbols and 16 picks, so 36^16 possible nonces.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * Current time in epoch milliseconds, as text.
	 */
	public static String getTimestamp() {
		// This is milliseconds, not seconds, as the signed requests send it.
		return String.valueOf(System.currentTimeMillis());
	}
}
