package PrineVo;

import com.tztEncrypt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the local server. Page files (*.d) end with a 4-byte check value that is not part of the page.
 */
public class Function {

	public static byte[] GetFileData(String path) {
		File file = new File(path);
		if (!file.isFile())
			return null;
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int off = 0;
				for (int read; off < data.length && (read = in.read(data, off, data.length - off)) > 0;)
					off += read;
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean SetFileData(String path, byte[] data) {
		return writeFile(path, data, false);
	}

	public static boolean AppendFileData(String path, byte[] data) {
		return writeFile(path, data, true);
	}

	private static boolean writeFile(String path, byte[] data, boolean append) {
		if (path == null || data == null)
			return false;
		try {
			FileOutputStream out = new FileOutputStream(path, append);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The page of a stored packed file, without its check value.
	 */
	public static InputStream getAjaxFileData(File file) throws IOException {
		byte[] data = GetFileData(file.getAbsolutePath());
		if (data == null)
			throw new IOException("cannot read " + file);
		data = tztEncrypt.ajaxEncrypt(data);
		return new ByteArrayInputStream(data, 0, Math.max(0, data.length - 4));
	}
}
