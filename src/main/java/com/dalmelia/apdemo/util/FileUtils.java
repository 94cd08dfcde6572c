/*
 * Computes a file's CRC32 by streaming it through an 8 KB buffer, so the whole file is never held
 * in memory.
 */
package com.dalmelia.apdemo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class FileUtils {

	/**
	 * 文件内容的CRC32，读不到时返回0
	 */
	public static long getCRC32(File file) {
		CRC32 crc32 = new CRC32();
		byte[] buffer = new byte[8192];
		// try-with-resources closes the stream on both the normal path and the error path.
		try (InputStream in = new FileInputStream(file)) {
			int count;
			while ((count = in.read(buffer)) > 0) {
				crc32.update(buffer, 0, count);
			}
		} catch (IOException e) {
			LogMgr.e("CRC32 读文件出错:" + e);
			return 0;
		}
		return crc32.getValue();
	}
}
