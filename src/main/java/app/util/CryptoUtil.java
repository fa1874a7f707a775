package app.util;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 for the results the engine keeps in its preferences. The key is a 16-character text;
 * the stored form is Base64 of a random 16-byte IV followed by the AES/CBC/PKCS5 cipher text.
 */
public class CryptoUtil {
	private static final String KEY_CHARS =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Random letters and digits, e.g. randomString(20) for a result key.
	 */
	public static String randomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * Returns null if the data or key can't be used (e.g. a key that is not 16 bytes).
	 */
	public static String encrypt(String data, String key) {
		try {
			// A new IV for each call makes the same text encrypt differently every time.
			byte[] iv = new byte[16];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// AES needs a 16-, 24- or 32-byte key, and 16 ASCII characters give 16 bytes.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"),
					new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(data.getBytes(UTF_8));
			// Layout: bytes 0–15 are the IV, then the cipher text. decrypt reads it back in this
			// order.
			byte[] out = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
			return Base64Codec.encode(out);
		} catch (Exception e) {
			// Every failure becomes null, so callers must check for it.
			return null;
		}
	}

	/**
	 * Reverses encrypt; throws when the text was not made with this key.
	 */
	public static String decrypt(String data, String key) throws Exception {
		byte[] in = Base64Codec.decode(data);
		// The input needs the 16-byte IV plus at least one cipher block.
		if (in.length <= 16) {
			throw new IllegalArgumentException("cipher text too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"),
				new IvParameterSpec(in, 0, 16));
		// The cipher text starts after the 16 IV bytes.
		return new String(cipher.doFinal(in, 16, in.length - 16), UTF_8);
	}
}
