/*
 * Builds a request signature by joining the parameters in sorted key order and hashing them with
 * HMAC-SHA1 under the app secret, returned as the hex text from HexEncoder.
 */
package app.sytarex;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {
	private static String hmacSha1(String value, String key) {
		String result = null;
		try {
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
			String encoded = HexEncoder.encode(rawHmac);
			result = encoded != null ? new String(encoded) : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when key setup, hashing or encoding throws.
		return result;
	}

	public static String signParams(Map<String, Object> params, String appSecret) {
		StringBuilder message = new StringBuilder();
		// TreeSet gives case-sensitive key order. The sign key is skipped and no separators are
		// used, so {b=2, a=1, sign=x} signs "a1b2".
		Set<String> keySet = new TreeSet<String>(params.keySet());
		for (String key : keySet) {
			if (key.equals("sign")) {
				continue;
			}
			message.append(key).append(params.get(key));
		}

		return hmacSha1(message.toString(), appSecret);
	}
}
