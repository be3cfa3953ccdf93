/*
 * Static helpers: a long toast, a check whether a package is installed, and a coin flip from one
 * Random shared by all callers.
 */
package com.DalriNix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.Random;

public class AppUtils {

	private static final Random RANDOM = new Random();

	public static void displayMessage(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static boolean appInstalledOrNot(String packageName, Context context) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that isn't installed, and
			// the catch turns that into false. GET_ACTIVITIES only widens what is fetched and
			// doesn't change the answer.
			context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean getRandomBoolean() {
		return RANDOM.nextBoolean();
	}
}
