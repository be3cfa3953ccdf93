/*
 * Stores one string in the app's default shared preferences. commit writes synchronously, so the
 * value can be read back as soon as the method returns.
 */
package com.DalriNix.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPrefsUtils {

	public static void savePreferences(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value).commit();
	}
}
