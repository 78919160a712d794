package com.milelio.shunyuweiker.logic;

import java.io.File;

/**
 * 文件操作
 */
public class FileHelper {

	/**
	 * Deletes the file when there is one; a null path does nothing.
	 */
	public static void deleteFile(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}
}
