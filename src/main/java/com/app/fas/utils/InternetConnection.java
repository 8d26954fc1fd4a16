/*
 * Reports whether a network is connected now, using the system connectivity service.
 */
package com.app.fas.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean CheckInternetStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, and that counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}
}
