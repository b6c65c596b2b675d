/*
 * Static helpers that check whether external storage is mounted and that read, write, test and
 * delete files by path. Failures are swallowed: writes fail silently and reads return null.
 */
package com.doodlemobile.gamecenter.featuregames;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class SDCardUtils {

	public static boolean hasSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static void saveFile(String path, byte[] bytes) {
		File targetFile = new File(path);
		// The fixed relative directory is made with mkdir, so only one missing level is created,
		// and the target path need not lie inside it.
		String dir = "sdcard/.doodlemobile_featureviewnew/";
		if (!checkFileExits(dir)) {
			File f = new File(dir);
			f.mkdir();
		}
		if (!targetFile.exists()) {
			try {
				targetFile.createNewFile();
			} catch (Exception e) {
			}
		}
		try {
			// Opening with append false replaces any existing content.
			FileOutputStream out = new FileOutputStream(targetFile, false);
			try {
				out.write(bytes);
			} catch (FileNotFoundException e) {
			} finally {
				out.close();
			}
		} catch (Exception e) {

		}
	}

	public static boolean checkFileExits(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static byte[] getFile(String path) {
		File imgFile = new File(path);
		FileInputStream input;
		byte[] data = null;
		try {
			input = new FileInputStream(imgFile);
			try {
				// The buffer is sized from available() and filled by a single read; any exception,
				// including a missing file, returns null.
				data = new byte[input.available()];
				input.read(data);
			} catch (FileNotFoundException e) {
				return null;
			} finally {
				input.close();
			}
		} catch (Exception e) {
			data = null;
		}
		return data;
	}

	public static void delete(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
