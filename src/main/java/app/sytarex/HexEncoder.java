package app.sytarex;

/**
 * Lower-case hex text of a byte array, two digits per byte; {0x0a, 0xff} gives "0aff".
 */
public class HexEncoder {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The & 0x0f drops the sign bits a negative byte gets when shifted. For 0xff, (b >> 4)
			// is -1, and the mask makes it 15, so "f".
			out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
			out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
		}
		return new String(out);
	}
}
