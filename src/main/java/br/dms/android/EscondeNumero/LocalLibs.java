/*
 * Static helpers around the shared preferences file PREFS_NAME, which CapturaChamada and the
 * preference screen also use. They reduce contact numbers to digits for black-list lookups, save
 * the hide settings and then refresh the widgets, and read back single flags. They also pack the
 * hide and black-list flags into a two-character string and decode it, and post the status
 * notification. The global-status helpers go through the GlobalE application object instead.
 */
package br.dms.android.EscondeNumero;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import br.dms.android.dmslibs.DmsLibs;
import br.dms.android.dmslibs.DmsLibsMsg;
import br.dms.android.dmslibs.DmsLibsString;
import br.dms.android.hideNumberWidget.WidgetProvider;

import com.android.contacts.dto.Contact;

import java.util.ArrayList;

public class LocalLibs {
	public static final String PREFS_NAME = "EscondeNumeroPreferences";

	/**
	 * Turns each contact's number into the digits-only form, keeping list order, so it can be
	 * compared with a dialed number normalized the same way. An empty input gives an empty list.
	 */
	public static ArrayList<String> pegaNumerosContatos(ArrayList<Contact> mLista) {
		ArrayList<String> listaTemp = new ArrayList<String>();

		int index;
		String numero;
		for (index = 0; index < mLista.size(); index++) {
			Contact contact = mLista.get(index);
			numero = contact.getContactNumber().toUpperCase();
			numero = ValidContactNumber(numero);
			numero = DmsLibsString.OnlyNumbers(numero);
			listaTemp.add(numero);
		}
		return listaTemp;
	}
	/**
	 * Valida o numero da lista de contatos: se houver "+", retira os 3
	 * primeiros caracteres (codigo de pais, ex.: +55) e remove "-", "(", ")"
	 * e espacos.
	 * 
	 * @param r
	 *            numero a validar.
	 * @return numero validado
	 */
	public static String ValidContactNumber(String r) {
		if (r.contains("+")) {
			// The three dropped characters are counted from the start of the string, not from the
			// '+'. So "+5511 9999-0000" becomes "11 9999-0000", and after the removals below,
			// "1199990000". A string that has '+' but fewer than three characters makes substring
			// throw.
			r = r.substring(3);//o 3 é relativo ao codigo de pais.
		}
		if (r.contains("-")) {
			r = r.replace("-", "");
		}
		if (r.contains(")")) {
			r = r.replace(")", "");
		}
		if (r.contains("(")) {
			r = r.replace("(", "");
		}
		if (r.contains(" ")) {
			r = r.replace(" ", "");
		}
		return r;

	}

	/**
	 * Grava as novas preferencias
	 * 
	 * @param msgDiscandoNumero
	 *            msgDiscandoNumero para gravar
	 * @param EscondeNumeroAtivo
	 *            Boolean true/false para gravar
	 * @param eCodigoPersonalizado
	 *            eCodigoPersonalizado para gravar
	 * @param normalDial
	 *            msgDiscadnodoMormal para gravar
	 */
	public static void gravaPrefX(Context cx, String Codigo, String PREFS_NAME, Boolean EscondeNumeroAtivo,
			Boolean eCodigoPersonalizado, String msgDiscandoNumero, String normalDial, Boolean flagSaida) {
		// The PREFS_NAME parameter hides the class constant, so the caller chooses which file is
		// written.
		Log.i("GravaPref antes:", Codigo);
		SharedPreferences mSettings = cx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();

		editor.putBoolean("EscondeNumeroAtivo", EscondeNumeroAtivo);
		// Every save marks the first activation as done.
		editor.putBoolean("isPrimeiraAtivacao", false);
		editor.putBoolean("eCodigoPersonalizado", eCodigoPersonalizado);
		editor.putString("codigo", Codigo);
		editor.putString("msgDiscandoNumero", msgDiscandoNumero);
		editor.putString("normalDial", normalDial);
		editor.putBoolean("flagSaida", flagSaida);
		// commit writes synchronously, so the widget refresh below reads the saved values.
		editor.commit();
		Log.i("Pref. gravadas", Codigo);

		// atualiza widget.
		DmsLibs.updateMyWidgets(cx, null, WidgetProvider.class, WidgetProvider.WIDGET_IDS_KEY, WidgetProvider.WIDGET_DATA_KEY);
	}// GLibs.gravaPrefX

	/**
	 * Writes only the hide flag and leaves the other settings as they are, then refreshes the
	 * widgets the same way gravaPrefX does.
	 */
	public static void gravaAtivo(Context cx, String PREFS_NAME, Boolean EscondeNumeroAtivo) {
		Log.i("GravaAtivo Esconde Ativo", String.valueOf(EscondeNumeroAtivo));
		SharedPreferences mSettings = cx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();

		editor.putBoolean("EscondeNumeroAtivo", EscondeNumeroAtivo);
		editor.commit();
		Log.i("Grava Ativo", "Gravado");

		// atualiza widget.
		DmsLibs.updateMyWidgets(cx, null, WidgetProvider.class, WidgetProvider.WIDGET_IDS_KEY, WidgetProvider.WIDGET_DATA_KEY);
	}// GLibs.GravaAtivo

	/**
	 * Works only when the activity's application is a GlobalE; otherwise the cast throws.
	 */
	public static Boolean getGlobalStatusEsconde(Activity act) {
		GlobalE g = (GlobalE) act.getApplication();
		return g.get_statusEsconde();

	}

	/**
	 * Unlike its getter this is an instance method, so it needs a LocalLibs object.
	 */
	public void setGlobalStatusEsconde(Activity act, Boolean statusE) {
		GlobalE g = (GlobalE) act.getApplication();
		g.set_statusEsconde(statusE);
	}

	public static Boolean statusEsconde(Context cx) {
		boolean EscondeNumeroAtivo;
		SharedPreferences settings = cx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		EscondeNumeroAtivo = settings.getBoolean("EscondeNumeroAtivo", false);
		return EscondeNumeroAtivo;
	}
	public static Boolean statusFlagMostraIcon(Context cx) {
		boolean flagMostraIcon;
		SharedPreferences settings = cx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		// Defaults to true, the same default the preference screen uses for flagChkIcon.
		flagMostraIcon = settings.getBoolean("flagChkIcon", true);
		return flagMostraIcon;
	}

	public static String statusEscondeBlackList(Context cx) {
		Boolean EscondeNumeroAtivo;
		SharedPreferences settings = cx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		EscondeNumeroAtivo = settings.getBoolean("EscondeNumeroAtivo", false);
		Boolean BlackListOn = settings.getBoolean("codChkBlackList", false);
		// converteStatusEsconde reads this string back, taking the first character for hiding and
		// the second for the black list.
		String ret = String.valueOf(DmsLibsString.boolean0ou1c(EscondeNumeroAtivo))
				+ DmsLibsString.boolean0ou1c(BlackListOn);
		return ret;
	}
	
	/**
	 * A Tipo of "E", in any case, reads the first character and any other value reads the second.
	 * Only "1" counts as true, so "10" gives true with "E" and false with "B".
	 */
	public static Boolean converteStatusEsconde(String statEsconde, String Tipo) {
		if (Tipo.equalsIgnoreCase("E")){ //retorna o status do esconde
			return (statEsconde.substring(0, 1).equalsIgnoreCase("1"));			
		}else{ //retorna o status do BlackListOn (ListaNegra)
			return (statEsconde.substring(1, 2).equalsIgnoreCase("1"));
		}
	}
	
	
	/**
	 * When flagMostraIcon is false, no notification is posted, but the brief message still shows.
	 */
	public static void Mostra_notifica(Context context, CharSequence tickerText, CharSequence contentTitle, CharSequence contentText, int my_icon, Boolean flagMostraIcon ) {
		if (flagMostraIcon){
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(ns);
	
			long when = System.currentTimeMillis();
	
			Notification notification = new Notification(my_icon, tickerText, when);
	
			Intent notificationIntent = new Intent(context, EscondeNumeroActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			notification.defaults |= Notification.DEFAULT_SOUND;
			// The id is fixed, so each call replaces the previous notification instead of adding a
			// new one.
			final int HELLO_ID = 1;
	
			notificationManager.notify(HELLO_ID, notification);
		}
		DmsLibsMsg.msgBreve(context, (String)contentText, 1);
	
	
	}

}// FIM
