/*
 * Handles a broadcast carrying a phone number and, when the "discaEscondido" preference is true,
 * replaces the broadcast's result data with the stored code followed by the formatted number. The
 * flag is then cleared, so the code is applied to a single call, the backup manager is told that
 * data changed, and a toast with the stored message is shown. When the flag is false the broadcast
 * is left untouched.
 */
package br.dms.android.EscondeNumeroTeste;

import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.widget.Toast;

public class RecebeChamada extends BroadcastReceiver {
	/**
	 * Set from ContextSingleOn in onReceive and used by desativaNumeroEscondido for BackupManager,
	 * so onReceive must run first.
	 */
	public Context ctx;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Recebe_chamada_onReceive", "ok");

		SharedPreferences settings = context.getSharedPreferences(
				EscondeTesteActivity.PREFS_NAME, Context.MODE_PRIVATE);
		String codigo = settings.getString("codigo", "#31#");
		String msgDiscandoNumero = settings.getString("msgDiscandoNumero",
				"Discando número escondido!");

		boolean discaEscondido = settings.getBoolean("discaEscondido", false);
		Log.i("Recebe_chamada_preferences", "ok");
		Log.i("Recebe_chamada_onreceive", "pegando_contexto_singleOn1");
		ContextSingleOn contextSingleOn = ContextSingleOn.getInstance();

		Log.i("Recebe_chamada_onreceive", "pegando_contexto_singleOn2");
		ctx = contextSingleOn.getMyContext();
		Log.i("Recebe_chamada_onreceive", "pegando_contexto_singleOn3");
		Log.i("Recebe_chamada_onreceive", "pegando_contexto_singleOn4");
		Log.v("Contador onReceive:",String.valueOf(settings.getInt("contador", 0)));
		
		if (discaEscondido==false) {
			Log.i("RecebeChamada", "número não ativo");
		} else{
			String outGoingNum =  intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		
			Log.i("Call is out-going", outGoingNum+" ");
	
			// The number extra is read again as a CharSequence and toString() is called on it
			// directly, so it must be present.
			String numeroDiscado = PhoneNumberUtils.formatNumber(intent
					.getCharSequenceExtra(Intent.EXTRA_PHONE_NUMBER)
					.toString());
		
			// prefix the dialed number with the hide-caller-id code
			Log.i("vai setar o resultdata:", codigo+numeroDiscado+" ");
			setResultData(codigo + numeroDiscado);
			// Clearing the flag makes the code one-shot: the next call is dialed as normal unless
			// the flag is set again.
			desativaNumeroEscondido(settings);
		
			Log.i("vai mostrar os toats:", numeroDiscado+" ");
			Toast.makeText(context, msgDiscandoNumero, Toast.LENGTH_LONG).show();
			Toast.makeText(context, msgDiscandoNumero, Toast.LENGTH_LONG).show();
			Log.i("finalizou rotina:", numeroDiscado+" ");
		}
	}

	public void desativaNumeroEscondido(SharedPreferences mSettings) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean("discaEscondido", false);
		// commit writes synchronously, so the cleared flag is stored before the backup request.
		editor.commit();
		BackupManager bm = new BackupManager(ctx);
		bm.dataChanged();
	}

}
