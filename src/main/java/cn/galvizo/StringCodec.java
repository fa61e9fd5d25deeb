/*
 * Writes each char of text, XORed with the key char at the same position modulo the key length, as
 * four hex digits. A null or empty key skips the XOR.
 */
package cn.galvizo;

/**
 * 登录时发送的账号文字的编码：每个字符与密钥字符异或后写成四位十六进制。
 */
public class StringCodec {

	public static String encode(String text, String key) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i);
			if (key != null && key.length() > 0) {
				c ^= key.charAt(i % key.length());
			}
			String hex = Integer.toHexString(c & 0xffff);
			// Left-padding keeps every char at four digits, e.g. 'A' (0x41) with no key gives
			// 0041.
			for (int k = hex.length(); k < 4; k++) {
				out.append('0');
			}
			out.append(hex);
		}
		return out.toString();
	}
}
