package br.dms.android.dmslibs;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DmsLibsApp {

	/**
	 * True on the SDK emulator: its build names it, or its network operator is "Android".
	 */
	public static boolean isEmulator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| "Android".equals(tm.getNetworkOperatorName());
	}
}
