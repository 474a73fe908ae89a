package TelneTia;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Byte writer of the link protocol: integers little-endian in a given number of bytes, strings as a 2-byte length
 * and their bytes.
 */
public class TStream extends ByteArrayOutputStream {

	public static void WriteInt(TStream ts, int value, int len) {
		for (int i = 0; i < len; i++) {
			ts.write((value >> (8 * i)) & 0xFF);
		}
	}

	public static void WriteBytes(TStream ts, byte[] data, int lenSize) {
		WriteInt(ts, data.length, lenSize);
		ts.write(data, 0, data.length);
	}

	public static void WriteUTF2(TStream ts, String s) {
		try {
			WriteBytes(ts, s.getBytes("UTF-8"), 2);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Splits on ch; every piece must end with ch ("a&b&" gives a, b).
	 */
	public static String[] getGyArray(String s, char ch) {
		ArrayList<String> list = new ArrayList<String>();
		int start = 0;
		for (int i = s.indexOf(ch); i >= 0; i = s.indexOf(ch, start)) {
			list.add(s.substring(start, i));
			start = i + 1;
		}
		return list.toArray(new String[list.size()]);
	}
}
