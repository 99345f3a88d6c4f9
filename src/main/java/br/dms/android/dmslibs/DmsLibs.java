/*
 * Static helpers for list search, alert dialogs, starting calls, opening a Play store page,
 * reading raw resources, random numbers, widget update broadcasts and reading the first Google
 * account name. Each method stands alone and takes the Context it needs as a parameter; none of
 * them keeps state between calls.
 */
package br.dms.android.dmslibs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class DmsLibs{
	/**
	 * Returns the index of the first entry equal to procura ignoring case, or -1 when the list is
	 * empty, procura is "" or nothing matches; for example ["a","B"] with "b" gives 1. procura
	 * must not be null.
	 */
	public static int procuraNumeroLista(	ArrayList<String>lista, String procura){
		int pos=-1;
		DmsLibsLogs.msgPrint("vou procurar", procura);
		if (lista.size()<=0){
			pos=-1;
			DmsLibsLogs.msgPrint("lista zerada na procura", "");		
		}else{
			if (!procura.equals("")){
				for (int index = 0; index < lista.size(); index++) {
					if (lista.get(index).toUpperCase().equals(procura.toUpperCase())){
						System.out.println("numero lista:"+lista.get(index));
						pos=index;
						break;
					}else{
						System.out.println("There is no existing number in list.");
					}
				}
		 	}
		}	
		return pos;
	}
	
	public static AlertDialog mostraAlerta(Context context,String titulo,String msg,String botao){
		AlertDialog.Builder dialogo = new AlertDialog.Builder(context);
		
		dialogo.setTitle(titulo);
		dialogo.setMessage(msg);
		dialogo.setNeutralButton(botao, null);
		// show() both displays the dialog and returns it, so callers can dismiss it later; the
		// single neutral button has no listener and just closes the dialog.
		return dialogo.show();		
	}
	
	public static void discaNumero(Context context,String numero,boolean newTask,boolean formata){
		if (formata){
			numero=PhoneNumberUtils.formatNumber(numero);
		}
		Log.i("dmslibs", numero);
		System.out.println("dmslibs: "+numero);
		Intent callIntent = new Intent(Intent.ACTION_CALL);
	    
	    callIntent.setData(Uri.parse("tel:"+numero));
		if (newTask){
			// Needed when context is not an Activity, since starting an activity from such a
			// context needs a new task.
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	    
	    context.startActivity(callIntent);
	}
	public static void discaNumeroCodigo(Context context,String codigo,String numero,boolean newTask,boolean formata){
		

		if (formata){
			numero=PhoneNumberUtils.formatNumber(numero);
		}
		// Only the code is URI-encoded, because a raw '#' in the tel URI would begin a fragment;
		// the number is appended as given.
		Uri uriData=Uri.parse("tel:"+Uri.encode(codigo) + numero );
		
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(uriData);
		if (newTask){
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		context.startActivity(callIntent);
	}
	
	public static void mostraPlay(Context context,String appPackageName){
		
		Intent marketIntent=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + appPackageName));
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		context.startActivity(marketIntent);

	}
	
	/**
	 * Copies the raw resource byte by byte and decodes it with the platform default charset; on an
	 * IOException it returns whatever was read before the error.
	 */
	public static String readTextFromResource(Context contexto,int resourceID) {
	    InputStream raw = contexto.getResources().openRawResource(resourceID);
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	 
	    int i;
	    try {
	        i = raw.read();
	        while (i != -1)
	              {
	        	stream.write(i);
	        	i = raw.read();
	              }
	        raw.close();
	       }
	        catch (IOException e)
	        {
	        e.printStackTrace();
	        }
	    return stream.toString();
	}

	
	public static int sorteia(int min, int max) {
		   
	     Random r = new Random();
	     // Both ends are inclusive: min 1 and max 6 give nextInt(6), 0 to 5, shifted to 1 to 6.
	     // max below min makes the bound non-positive and nextInt throws.
	     int i1 = r.nextInt(max - min + 1) + min;
	     return i1;
	}
	
	public static void updateMyWidgets(Context context,Parcelable data,Class<?>classeWidget,String widgetIdKey,String widgetDataKey){

		AppWidgetManager man=AppWidgetManager.getInstance(context);
		// Collects the ids of every widget of classeWidget, which are sent under the caller-chosen
		// widgetIdKey together with data.
		int[] ids=man.getAppWidgetIds(new ComponentName(context,classeWidget));

		Intent updateIntent=new Intent();
		updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		
		updateIntent.putExtra(widgetIdKey,ids);
		updateIntent.putExtra(widgetDataKey,data);
		context.sendBroadcast(updateIntent);
	}
	
	
	public static String pegaEmailConta(Context cx){
		Account[] accounts = AccountManager.get(cx).getAccountsByType("com.google");
		String eMail="";
		// Returns the name of the first "com.google" account, or "" when there is none.
		if (accounts.length != 0) {

			Account lista = accounts[0];
			Log.i(lista.name, lista.toString());
			eMail=lista.name;
			
		}
		return eMail;
	}

}
