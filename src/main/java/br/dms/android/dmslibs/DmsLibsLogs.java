/*
 * Writes msg to the Android log at info level, tagged with titulo.
 */
package br.dms.android.dmslibs;

import android.util.Log;

public class DmsLibsLogs {

	public static void msgPrint(String titulo, String msg) {
		Log.i(titulo, msg);
	}
}
