package com.sytevo.kissogram.Util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's pictures on external storage: the cards, one file each in the card folder, and
 * OUT_FILE, the picture that gets sent, beside that folder.
 */
public class FileUtil {
	private static final String TAG = "FileUtil";
	private static final String APP_FOLDER = "Kissogram";

	public static final File OUT_FILE = new File(new File(Environment.getExternalStorageDirectory(), APP_FOLDER), "kissogram.png");

	/**
	 * The card folder, created when it is missing.
	 */
	public static File getStorageDirectory() {
		File dir = new File(new File(Environment.getExternalStorageDirectory(), APP_FOLDER), "cards");
		dir.mkdirs();
		return dir;
	}

	public static void savePicture(Bitmap bitmap, File file) {
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "could not save " + file, e);
		}
	}

	/**
	 * Saves a card, named by the given number, into the card folder.
	 */
	public static void savePicture(Bitmap bitmap, int name) {
		savePicture(bitmap, new File(getStorageDirectory(), String.valueOf(name)));
	}
}
