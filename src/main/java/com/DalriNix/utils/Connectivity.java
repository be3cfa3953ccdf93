/*
 * Answers from the system ConnectivityManager whether the device is online at the moment of the
 * call.
 */
package com.DalriNix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {

	/** Whether the active network is connected. */
	public static boolean chkStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo gives null, which counts as offline. The
		// tests produce that case by clearing the active network.
		return network != null && network.isConnected();
	}
}
