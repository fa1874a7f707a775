package app.security;

import android.content.Context;

import app.sytarex.HexEncoder;
import app.util.CryptoUtil;

import auth.AuthClient;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Opens the encrypted part of the operator server's answers (URL lists, masked numbers). They are
 * in CryptoUtil's AES format, keyed with the first 16 hex digits of the MD5 of the app key given
 * to SDKManager.init.
 */
public class Decryptor {

	/**
	 * Throws when the engine has no app key yet or the text does not open with it.
	 */
	public static String decrypt(Context context, String data) throws Exception {
		String appKey = AuthClient.getInstance(context).getAppKey();
		// An empty key would give a digest without meaning, so it is refused.
		if (appKey == null || appKey.length() == 0) {
			throw new IllegalStateException("no app key: SDKManager.init has not run");
		}
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// MD5 gives 16 bytes, or 32 hex digits. The first 16 digits become 16 UTF-8 bytes, which
		// is an AES-128 key.
		String key = HexEncoder.encode(md5.digest(appKey.getBytes(Charset.forName("UTF-8"))))
				.substring(0, 16);
		return CryptoUtil.decrypt(data, key);
	}
}
