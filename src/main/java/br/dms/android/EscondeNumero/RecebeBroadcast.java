/*
 * Receives broadcasts carrying an "EscondeAtivo" extra and turns them into user feedback: a brief
 * message with the new state and, if requested, a status-bar notification whose icon reflects that
 * state. onReceive reads the extras, ativaEscondeNumero2 picks the text and icon, and
 * Mostra_notifica2 posts a notification that opens EscondeNumeroActivity. Each handled broadcast
 * then clears the widget-clicked flag on the shared ListaNumerosSingleOn instance.
 */
package br.dms.android.EscondeNumero;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.dms.android.dmslibs.DmsLibsMsg;

public class RecebeBroadcast extends BroadcastReceiver {
	
	public static final String BROADCAST_ESCONDE = "br.dms.android.EscondeNumero.BroadEsconde";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("RecebeBroadcast", "onReceive");
		Boolean EscondeAtivo;
		Boolean BlackOn;
		String paramAction = intent.getAction();
		Log.i("Parametro Broad:", paramAction);
		// The handling path depends only on the "EscondeAtivo" extra being present, not on the
		// action. Missing companion extras default to blacklist off and icon shown.
		if (intent.hasExtra("EscondeAtivo")) {

			EscondeAtivo = intent.getBooleanExtra("EscondeAtivo", true);
			BlackOn = intent.getBooleanExtra("BlackOn", false);
 			Boolean flagMostraIcon = intent.getBooleanExtra("flagMostraIcon", true);

			Log.i("Parametro intent EscondeAtivo:", String.valueOf(EscondeAtivo));
			
			ativaEscondeNumero2(context, EscondeAtivo, BlackOn, flagMostraIcon);

		} else {
			DmsLibsMsg.msgBreve(context,"Outro Broadcast: " + paramAction,1000);
		}

	}
	
	public void ativaEscondeNumero2(Context context, Boolean EscondeNumeroAtivo, Boolean BlackListOn, Boolean flagMostraIcon) {

		String tmp = context.getResources().getString(R.string.msgDesativado);
		int icon = R.drawable.icon;
		// Example: active with blacklist gives icona, active without it gives iconv, and inactive
		// always gives icon whatever BlackListOn is.
		if (EscondeNumeroAtivo) {
			tmp = context.getResources().getString(R.string.msgAtivado);
			icon = R.drawable.iconv;
			if (BlackListOn) {
				icon = R.drawable.icona;
			}
		}

		DmsLibsMsg.msgBreve(context, context.getResources().getString(R.string.msgOsistema) + " "+ tmp,1);

		if (flagMostraIcon) {
			Mostra_notifica2(context, context.getResources().getString(R.string.app_name),
							  context.getResources().getString(R.string.app_name), tmp, icon);
		}

		ListaNumerosSingleOn mLista = ListaNumerosSingleOn.getInstance();
	    // This reset runs on every call, whether or not a notification was posted.
	    mLista.setFlagWidClicado(false);
	}

	
	public void Mostra_notifica2(Context context, CharSequence tickerText, CharSequence contentTitle, CharSequence contentText, int icon) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(ns);

		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		Context applicationContext = context.getApplicationContext();

		Intent notificationIntent = new Intent(applicationContext, EscondeNumeroActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.defaults |= Notification.DEFAULT_SOUND;
		// With a fixed id, each new notification replaces the previous one instead of stacking.
		final int HELLO_ID = 1;
		notificationManager.notify(HELLO_ID, notification);

		// When the icon flag is set, the state text is shown here a second time.
		DmsLibsMsg.msgBreve(context, (String) contentText, 1);

	}
	
}
