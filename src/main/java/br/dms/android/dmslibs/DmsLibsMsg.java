package br.dms.android.dmslibs;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DmsLibsMsg {

	/**
	 * Shows msg in a toast; duracao goes to Toast as it is (1 is Toast.LENGTH_LONG).
	 */
	public static void msgBreve(Context context, String msg, int duracao) {
		Toast.makeText(context, msg, duracao).show();
	}

	public static void cancelNotification(Context context, int notifyId) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
	}

	/**
	 * Logs the error and shows it in an alert.
	 */
	public static void complain(Context context, String msg) {
		Log.e("DmsLibsMsg", "Erro: " + msg);
		DmsLibs.mostraAlerta(context, "Erro", msg, "OK");
	}
}
