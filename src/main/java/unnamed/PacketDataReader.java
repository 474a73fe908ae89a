/*
 * Decodes a buffer of tag/value records into an HS2013 packet, with all helpers advancing one
 * shared offset. Each record is a 2-byte length plus UTF-8 tag, then a 4-byte length plus raw
 * value, and decodeInto hands each tag and non-null value to SetBytes. The buffer is set to null
 * at the end, so a reader decodes only once.
 */
package unnamed;

import TelneTia.HS2013;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public final class PacketDataReader {

	private int offset;
	private byte[] data;
	final HS2013 target;

	public PacketDataReader(HS2013 packet, byte[] bytes) {
		target = packet;
		offset = 0;
		data = bytes;
	}

	public void decodeInto(HS2013 packet) {
		int dataLen = data.length;
		try {
			while (offset < dataLen) {
				String tag = readString();
				// A null tag means fewer than 2 bytes remain or the declared tag length overruns
				// the buffer, and decoding stops there.
				if (tag == null) {
					break;
				} else {
					byte[] value = readBytes();
					if (value != null) {
						packet.SetBytes(tag, value);
					}
				}
			}
		} catch (Exception e) {
			Log.i("HS2013", "GetData失败！" + e.getMessage());
		}
		data = null;
	}

	private int readPackedInt(int startSize, int sizeLen) {
		int size = 0;
		byte bSize = 0;
		for (int i = 0; i < sizeLen; i++) {
			bSize = data[startSize + i];
			// Lengths are little-endian and built a nibble at a time, so the bytes 0x05 0x01 give
			// 5 + (1 << 8) = 261.
			size = size + (((bSize) & (0xf)) << (8 * i));
			size = size + (((bSize >> 4) & (0xf)) << (8 * i + 4));
		}
		offset = offset + sizeLen;
		return size;
	}

	private String readString() throws UnsupportedEncodingException {
		String result = null;
		if (data.length - offset >= 2) {
			// 获得字符串的大小
			int strLen = readPackedInt(offset, 2);
			if (strLen > 0) {
				if (data.length - offset >= strLen) {
					byte[] bytes = new byte[strLen];
					System.arraycopy(data, offset, bytes, 0, strLen);
					offset += strLen;
					result = new String(bytes, "UTF-8");
				}
			} else if (strLen == 0) {
				result = "";
			}
		}
		return result;
	}

	private byte[] readBytes() {
		byte[] result = null;
		int valLen;
		if (data.length - offset >= 4) {
			valLen = readPackedInt(offset, 4);
		} else {
			// When fewer than 4 bytes remain, there is no length prefix and the rest of the buffer
			// becomes the value.
			valLen = data.length - offset;
		}
		if (valLen > 0) {
			if (data.length - offset >= valLen) {
				result = new byte[valLen];
				System.arraycopy(data, offset, result, 0, valLen);
				offset += valLen;
			} else {
				result = new byte[data.length - offset];
				System.arraycopy(data, offset, result, 0, result.length);
				offset = data.length;
			}
		}

		return result;
	}
}
