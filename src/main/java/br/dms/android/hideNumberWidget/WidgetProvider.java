/*
 * Home-screen widget that shows an icon for whether number hiding is active and turns it on or off
 * when the icon is tapped. State is read through LocalLibs, and update draws the icon on every
 * instance of this widget and sets its tap to send CLICK_ACTION back to this provider. onReceive
 * handles that click by storing the inverted state, broadcasting it with
 * RecebeBroadcast.BROADCAST_ESCONDE and showing a short message. A "clicked" flag held in the
 * ListaNumerosSingleOn singleton is set by the click and cleared by onUpdate, so only the first
 * click between two updates toggles anything.
 */
package br.dms.android.hideNumberWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.widget.RemoteViews;

import br.dms.android.EscondeNumero.ListaNumerosSingleOn;
import br.dms.android.EscondeNumero.LocalLibs;
import br.dms.android.EscondeNumero.R;
import br.dms.android.EscondeNumero.RecebeBroadcast;
import br.dms.android.dmslibs.DmsLibsMsg;

public class WidgetProvider extends AppWidgetProvider {

	public static final String PREFS_NAME = "EscondeNumeroPreferences";
	public static String CLICK_ACTION = "br.dms.android.hideNumberWidget.CLICK";
	public static String CLICK_MONSTRO =
	"br.dms.android.hideNumberWidget.CLICKMONSTRO";
	public static String REFRESH_ACTION =
	"br.dms.android.hideNumberWidget.REFRESH";
	public static String EXTRA_DAY_ID = "br.dms.android.hideNumberWidget.day";

	private static final String ACTION_CLICK = "ACTION_CLICK";
	
	private boolean mIsLargeLayout = true;
	public static final String WIDGET_DATA_KEY = "mywidgetproviderwidgetdata";
	public static final String WIDGET_IDS_KEY = "mywidgetproviderwidgetids";
	
	public Boolean eClicado = false;
	/**
	 * The receiver object only lives for one broadcast, so the click flag is kept in this
	 * singleton rather than in fields such as eClicado.
	 */
	private ListaNumerosSingleOn mLista;
	
	private boolean BlackListOn = false;



	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Log.w("WidgetExample", "onDelete");
		super.onDeleted(context, appWidgetIds);
	}


	@Override
	public void onDisabled(Context context) {
		Log.w("WidgetExample", "onDisable");
		super.onDisabled(context);
	}


	@Override
	public void onEnabled(Context context) {
		Log.w("WidgetExample", "onEnable");
		super.onEnabled(context);
	}


	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	int[] appWidgetIds) {
		Log.w("WidgetExample", "onUpdate()");
		mLista = ListaNumerosSingleOn.getInstance();
        // Clearing the flag here re-enables clicks once the widget has been redrawn.
        mLista.setFlagWidClicado(false);
        update(context, appWidgetManager, appWidgetIds, null);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String paramAction = intent.getAction();
		Log.i("widget paramentro",paramAction);
		if( paramAction.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) ) {
			// A custom update carrying WIDGET_IDS_KEY goes straight to update when it also carries
			// data; without data it goes through onUpdate, which also clears the click flag.
			if (intent.hasExtra(WIDGET_IDS_KEY)) {
				int[] ids =intent.getExtras().getIntArray(WIDGET_IDS_KEY);
				if (intent.hasExtra(WIDGET_DATA_KEY)) {
					Parcelable data = intent.getExtras().getParcelable(WIDGET_DATA_KEY);
					update(context,AppWidgetManager.getInstance(context), ids, data);
				}else {
					this.onUpdate(context, AppWidgetManager.getInstance(context), ids);
				}
			}else {
				super.onReceive(context, intent);
			}
		}
		mLista = ListaNumerosSingleOn.getInstance();
        eClicado = mLista.getFlagWidClicado();			
		Log.i("eClicado",String.valueOf(eClicado));	

		// Only acts while the flag is still false; setting it at once makes further clicks do
		// nothing until the next onUpdate.
		if (!eClicado & (paramAction.equals(CLICK_ACTION))) {
			mLista.setFlagWidClicado(true);
	        Log.i("Widget Ação","Clicou on/off");
	        
		    String EscondeNumeroBlack = LocalLibs.statusEscondeBlackList(context);
		    Boolean EscondeNumeroAtivo = LocalLibs.converteStatusEsconde(EscondeNumeroBlack,"E");
		    Boolean BlackOn = LocalLibs.converteStatusEsconde(EscondeNumeroBlack,"B");
			Log.i("Widget EscondeAtivo",String.valueOf(EscondeNumeroAtivo) );
	        
	        // The new state is the inverse of the one just read, and the broadcast below carries
	        // that same value.
	        LocalLibs.gravaAtivo(context, PREFS_NAME, !EscondeNumeroAtivo);
	        
	        //Envia o broadcast
			Intent broadCast = new Intent();
			broadCast.setAction(RecebeBroadcast.BROADCAST_ESCONDE);
			Log.d("Envia Broad", RecebeBroadcast.BROADCAST_ESCONDE);
			broadCast.putExtra("EscondeAtivo", !EscondeNumeroAtivo);
			broadCast.putExtra("BlackOn", BlackOn);
			broadCast.putExtra("flagMostraIcon", LocalLibs.statusFlagMostraIcon(context));
			context.sendBroadcast(broadCast);
			
			String msg = context.getResources().getString(R.string.widAgAguarde) + "\n\n";
			// The message follows the state before the toggle, so a state that was active shows
			// the "deactivating" text.
			if (EscondeNumeroAtivo) {
				msg += context.getResources().getString(R.string.widAgDesativando);
			}else {msg += context.getResources().getString(R.string.widAgAtivando);}
				msg += " " + context.getResources().getString(R.string.app_name);
		        
		    DmsLibsMsg.msgBreve(context, msg, 1000);				
							
		}
		if (paramAction.equals(CLICK_MONSTRO)) {
			Log.i("Widget Ação","Clicou Monstro");
		}

		Log.d("Envia Broad", "super.onReceive");
		// Every intent, including a click, is also passed to the base class, which dispatches the
		// standard widget actions to the lifecycle callbacks above.
		super.onReceive(context, intent);
	}

	
	public void update(Context context, AppWidgetManager appWidgetManager, 
				int[] appWidgetIds, Object data) {
	   ComponentName thisWidget = new ComponentName(context, WidgetProvider.class); 
	   // Redraws every instance of this provider, not only the ids passed in.
	   int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	   //verifica estado

	   String EscondeNumeroBlack = LocalLibs.statusEscondeBlackList(context);
	   Boolean EscondeNumeroAtivo = LocalLibs.converteStatusEsconde(EscondeNumeroBlack,"E");
	   Boolean BlackOn = LocalLibs.converteStatusEsconde(EscondeNumeroBlack,"B");

	   for (int widgetId : allWidgetIds) {
		   RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.widget);
		   Log.i("WidgetEscondeAtivo:",String.valueOf(EscondeNumeroAtivo) );
		   setaIcon(remoteViews, EscondeNumeroAtivo, BlackOn);
		   
			// Intent para clicar
			Intent intent = new Intent(context, WidgetProvider.class);
			intent.setAction(CLICK_ACTION);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,appWidgetIds);
			// With request code 0 and FLAG_UPDATE_CURRENT, all widgets share one PendingIntent,
			// whose extras are replaced by the latest call.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.imageOnOff, pendingIntent);		
	   	   
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
	   }
	}
	
	private void setaIcon(RemoteViews remoteViews,Boolean EscondeNumeroAtivo, Boolean BlackList) {
		
    	// Off icon unless hiding is active; when active it is green, or yellow when the blacklist
    	// mode is also on.
    	int imagem = R.drawable.wesconde_off;
    	Log.i("SetaIcon:",String.valueOf(EscondeNumeroAtivo)+" "+String.valueOf(BlackList));
    	if (EscondeNumeroAtivo) {
    		imagem =  R.drawable.wesconde_verde;
    		if (BlackList) {
    			imagem =  R.drawable.wesconde_amarelo;
    		}
    	}
		remoteViews.setImageViewResource(R.id.imageOnOff, imagem);						

    	
	}
	
	
	

}
