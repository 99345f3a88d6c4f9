/*
 * Intercepts an outgoing call and, when hiding is switched on, puts the stored code in front of
 * the dialed number. Settings are read from the shared preferences file named by
 * LocalLibs.PREFS_NAME on each broadcast, so changes saved elsewhere apply to the next call.
 * Numbers that start with the voicemail number are left alone. With the black-list option on, a
 * number gets the code only if its digits are found in the list from ListaNumerosSingleOn, or in
 * the blocked contacts from the database when that list is empty. Any other number shows the
 * normal-dial message and goes through unchanged.
 */
package br.dms.android.EscondeNumero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import br.dms.android.dmslibs.DmsLibs;
import br.dms.android.dmslibs.DmsLibsMsg;
import br.dms.android.dmslibs.DmsLibsString;

import com.android.contacts.dao.DbAdapter;

import java.util.ArrayList;

/**
 * CapturaChamada
 * Cara responsavel por capturar as chamadas realizadas pelo usuário
 */
public class CapturaChamada extends BroadcastReceiver {
	private Context myContext;
	/**
	 * Set only when the shared list is empty and the blocked contacts have to be read from the
	 * database.
	 */
	private DbAdapter db;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("capturaChamada", "ok");
		SharedPreferences settings = context.getSharedPreferences(LocalLibs.PREFS_NAME, Context.MODE_PRIVATE);
		boolean EscondeNumeroAtivo = settings.getBoolean("EscondeNumeroAtivo", false);
		boolean flagSaida = settings.getBoolean("flagSaida", false);

		String codigo = settings.getString("codigo", "#31#");
		String msgDiscandoNumero = settings.getString("msgDiscandoNumero", "Discando número escondido!");

		boolean BlackListOn = settings.getBoolean("codChkBlackList", false);
		String normalDial = settings.getString("normalDial", "Discagem normal.");

		Log.i("EscondeAtivo", String.valueOf(EscondeNumeroAtivo));
		Log.i("BlackListOn", String.valueOf(BlackListOn));
		if (!EscondeNumeroAtivo) {
			Log.i("CapturaChamada", "número não ativo");
		} else {
			// A true flagSaida in preferences stops any rewriting, even when hiding is on.
			if (flagSaida) {
				Log.i("CapturaChamada", "flagSaida=true");
			} else {
				String numeroEntrada = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				Log.i("Call is out-going", numeroEntrada);
				String numeroDiscado;
				CharSequence outGoingNumber = intent.getCharSequenceExtra(Intent.EXTRA_PHONE_NUMBER);
				// levanta codigo da caixa postal
				TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String voiceMailNumber = tMgr.getVoiceMailNumber();
				// An empty voicemail number would make startsWith match every number, so the match
				// is forced to false below. For example, a voicemail of "" and a number of "1234"
				// still get the code.
				if (voiceMailNumber == null) {
					Log.i("VoiceMail", "nulo");
					voiceMailNumber = "";
				}
				boolean startsWith = false;
				startsWith = outGoingNumber.toString().startsWith(voiceMailNumber);
				if (voiceMailNumber.equals("")) {
					startsWith = false;
				}
				if (!startsWith) {
					Log.i("voicemail:", voiceMailNumber);
					numeroDiscado = PhoneNumberUtils.formatNumber(outGoingNumber.toString());
					Log.i("qual o context:", context.toString());

					if (BlackListOn) {
						ListaNumerosSingleOn mLista = ListaNumerosSingleOn.getInstance();
						ArrayList<String> ListaNumeros = mLista.getMyArrayList();
						Log.i("tamanho lista:", String.valueOf(ListaNumeros.size()));
						// A list loaded here is used for this call only and is not stored back
						// into the singleton.
						if (ListaNumeros.size() <= 0) {
							Log.i("vai_abrir o db", "-");
							db = new DbAdapter(context);
							Log.i("db aberto", db.toString());
							ListaNumeros = LocalLibs.pegaNumerosContatos(DbAdapter.getAllBlockedContacts());
							Log.i("novo listaNumeros", ListaNumeros.toString());

						}
						Log.i("ListaNumeros", ListaNumeros.toString());
						// The dialed number is normalized the same way as pegaNumerosContatos does
						// it, so "(11) 9999-0000" becomes "1199990000". The list and the dialed
						// number are then compared as digits only.
						String numeroProcurar = LocalLibs.ValidContactNumber(numeroDiscado);
						Log.i("numeroProcurar", numeroProcurar);
						numeroProcurar = DmsLibsString.OnlyNumbers(numeroProcurar);
						Log.i("numeroProcurar2", numeroProcurar);
						int posNumeroLista = DmsLibs.procuraNumeroLista(ListaNumeros, numeroProcurar);
						Log.i("posNumeroLista", String.valueOf(posNumeroLista));
						if (posNumeroLista < 0) { // nao esta na lista,
													// permite ligar sem
													// esconder
							Log.i("IF nao tem na lista", "-");
							Log.i("não tem na lista:", numeroProcurar);
							Log.i("vai mostrar o toast:", numeroProcurar);
							DmsLibsMsg.msgBreve(context, normalDial, 1000);
							DmsLibsMsg.msgBreve(context, normalDial, 1);
							return;
						}// IF procuraNumeroLista
					}// if BlackListOn
					Log.i("vai setar o resultdata:", codigo + numeroDiscado);

					// The result data replaces the number the call goes on with. It is the code
					// followed directly by the formatted number, with no separator between them.
					setResultData(codigo + numeroDiscado);
					Log.i("vai mostrar os toats:", numeroDiscado);

					Toast.makeText(context, msgDiscandoNumero, Toast.LENGTH_LONG).show();
					Toast.makeText(context, msgDiscandoNumero, Toast.LENGTH_LONG).show();
					Log.i("finalizou rotina:", numeroDiscado);
				}
			}
		}
	}

}// CapturaChamada
