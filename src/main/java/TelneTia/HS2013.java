/*
 * Holds packet fields in a case-insensitive TreeMap keyed by the lower-cased name, while each
 * NameValue keeps the spelling given. Setters store UTF-8 bytes, getters decode them with defaults
 * for missing keys, and getBuffer writes the fields in the map's sorted order, each as a name with
 * a 2-byte length and a value with a 4-byte length.
 */
package TelneTia;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

import unnamed.PacketDataReader;

/**
 * The fields of one link packet: names (looked up without regard to case) with byte values. SetBuffer decodes a
 * received packet, getBuffer encodes the fields for sending (2-byte name length, name, 4-byte value length, value).
 */
public class HS2013 {
	private static boolean proguard;

	public final Map<String, NameValue> mHS2013 = new TreeMap<String, NameValue>(String.CASE_INSENSITIVE_ORDER);

	public static void setProguard(boolean isProguard) {
		proguard = isProguard;
	}

	public boolean containsKey(String key) {
		return mHS2013.containsKey(key);
	}

	public void SetBytes(String key, byte[] value) {
		// Keys that differ only in case replace each other, and the new NameValue carries the
		// latest spelling.
		mHS2013.put(key.toLowerCase(), new NameValue(key, value));
	}

	public void SetString(String key, String value) {
		SetBytes(key, toBytes(value == null ? "" : value));
	}

	public void SetInt(String key, int value) {
		SetString(key, Integer.toString(value));
	}

	public byte[] GetBytes(String key) {
		NameValue nv = mHS2013.get(key);
		// A missing key or null value gives an empty array rather than null.
		return nv == null || nv.Value == null ? new byte[0] : nv.Value;
	}

	public String GetString(String key) {
		return GetString(key, "");
	}

	public String GetString(String key, String defValue) {
		NameValue nv = mHS2013.get(key);
		if (nv == null || nv.Value == null)
			return defValue;
		try {
			return new String(nv.Value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return defValue;
		}
	}

	public int GetInt(String key) {
		return GetInt(key, 0);
	}

	public int GetInt(String key, int defValue) {
		try {
			// Missing, empty or non-numeric values give defValue; " 7 " gives 7.
			return Integer.parseInt(GetString(key, "").trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public void SetBuffer(byte[] data) {
		new PacketDataReader(this, data).decodeInto(this);
	}

	public byte[] getBuffer() {
		TStream ts = new TStream();
		for (NameValue nv : mHS2013.values()) {
			TStream.WriteBytes(ts, toBytes(nv.Name), 2);
			// TStream writes lengths little-endian, so the value "abc" goes out as 03 00 00 00
			// followed by its three bytes.
			TStream.WriteBytes(ts, nv.Value, 4);
		}
		return ts.toByteArray();
	}

	private static byte[] toBytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
