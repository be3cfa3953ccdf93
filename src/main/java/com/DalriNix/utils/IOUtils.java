/*
 * Holds the external storage root path, read once when the class loads, and encodes a Bitmap to
 * PNG bytes in memory.
 */
package com.DalriNix.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;

public class IOUtils {

	public static final String EXTERNAL_STORAGE = Environment
			.getExternalStorageDirectory().getPath();

	public static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
