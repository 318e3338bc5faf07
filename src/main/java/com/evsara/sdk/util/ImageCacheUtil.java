/*
 * Each URL maps to a file name in which every non-word character is replaced by an underscore,
 * inside a promote_icons folder that setCacheDir creates under the external cache. Writes are
 * skipped and reads return null until a folder is set. getImageData sets the folder on demand from
 * the context it is given.
 */
package com.evsara.sdk.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Icon bytes, one file per URL, in the external cache; the folder is set by setCacheDir. */
public class ImageCacheUtil {
	private static File sCacheDir;

	public static void setCacheDir(Context context) {
		sCacheDir = new File(context.getExternalCacheDir(), "promote_icons");
		sCacheDir.mkdirs();
	}

	private static File file(String url) {
		return new File(sCacheDir, url.replaceAll("\\W", "_"));
	}

	public static void addCacheToSD(String url, byte[] data) {
		if (sCacheDir == null) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(file(url))) {
			out.write(data);
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
	}

	public static byte[] getFileDataByNameFromSD(String url) {
		File f = sCacheDir == null ? null : file(url);
		if (f == null || !f.isFile()) {
			return null;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
			// The whole file is read at once; if readFully hits the end early it throws, which is
			// logged and gives null.
			byte[] data = new byte[(int) f.length()];
			in.readFully(data);
			return data;
		} catch (Exception e) {
			LogUtil.e(e.toString());
			return null;
		}
	}

	public static byte[] getImageData(Context context, String url) {
		if (sCacheDir == null) {
			setCacheDir(context);
		}
		return getFileDataByNameFromSD(url);
	}
}
