/*
 * Shows a scrolling text report built from telephony data, this app's package info, the current
 * connection type and values stored in shared preferences. onCreate builds the basic report at
 * once through carregaInfo. Four taps on the text set contaClick to -1 and call carregaInfo again,
 * which then appends an extended section with locale, line number, SIM identifiers, account
 * e-mail, emulator check and ContextSingleOn flags. The activity reports RESULT_OK to its caller
 * as soon as it is created.
 */
package br.dms.android.EscondeNumeroTeste;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.dms.android.dmslibs.DmsLibs;
import br.dms.android.dmslibs.DmsLibsApp;
import br.dms.android.dmslibs.DmsLibsRede;

import com.google.android.gms.ads.AdView;

public class InfoActivity extends Activity {
  	/**
  	 * Tap counter shared by the click listener and carregaInfo: it counts up from 0, and -1 marks
  	 * the extended section as unlocked.
  	 */
  	public int contaClick=0;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout is inflated with Holo on API 11 and
		// above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			   setTheme(android.R.style.Theme_Holo);
			}
		setContentView(R.layout.activity_info);
		
		ContextSingleOn singleOn=ContextSingleOn.getInstance();
	    
		AdView adView = (AdView) findViewById(R.id.adView);
		
		Statics.adsCarregaAdView(adView,singleOn.getIsPremium());
		
		final TextView txtView=(TextView)findViewById(R.id.txtView);

		// four clicks on the text reveal the extended info, once
		txtView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Once contaClick is -1 the increment is skipped, so extra taps cannot move it out
				// of the unlocked state.
				if (contaClick>=0){
					contaClick=contaClick+1;
				}
							
				// Taps one to three leave the counter at 1, 2 and 3; the fourth reaches 4, and the
				// counter is set to -1 before carregaInfo so the extended block is included; the
				// listener is then removed so this happens once.
				if (contaClick==4){
					contaClick=-1;
					carregaInfo();
					txtView.setOnClickListener(null);
					txtView.setClickable(false);
					
				}
			}
		});

		
		// First build runs with contaClick at 0, so only the basic block is shown.
		carregaInfo();
		Intent resultIntent = new Intent();
		// RESULT_OK is set up front, so the caller gets OK however the screen is left.
		setResult(Activity.RESULT_OK, resultIntent);
	}
	
	public void carregaInfo(){
		String novoTexto="";
		TelephonyManager mTeleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		String operatorName=mTeleManager.getNetworkOperatorName();    
		String simOperatorName=mTeleManager.getSimOperatorName(); 
				
		String networkCountry=mTeleManager.getNetworkCountryIso();
		String networkOperatorId=mTeleManager.getNetworkOperator();
		String networkName=mTeleManager.getNetworkOperatorName();
		int networkType=mTeleManager.getNetworkType();
		int phoneType=mTeleManager.getPhoneType();
		// Stays "????" for any phone type other than NONE, GSM or CDMA.
		String PhoneTypeName="????";
		switch (phoneType){
			case TelephonyManager.PHONE_TYPE_NONE:
				PhoneTypeName="NONE";
			break;
			case  TelephonyManager.PHONE_TYPE_GSM:
				PhoneTypeName="GSM";
			break;
			case  TelephonyManager.PHONE_TYPE_CDMA:
				PhoneTypeName="CDMA";
				
			break;
				
		}
		PackageInfo pInfo = null;
		PackageManager manager = this.getPackageManager();
		String packageName="";
		int versionCode=0;
		String versionName="";

	    
		// If the package lookup fails, the name, version name and code keep their defaults of "",
		// "" and 0.
		try {
			pInfo = manager.getPackageInfo(this.getPackageName(), 0);
			packageName = pInfo.packageName;
			versionCode = pInfo.versionCode;
			versionName = pInfo.versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("InfoActivity", "erro:"+e.toString());
			e.printStackTrace();
		}

		String locale=getResources().getConfiguration().locale.getDisplayName();
		String localeCod=getResources().getConfiguration().locale.getDisplayLanguage();
		Context cx=getApplicationContext();
		String tnumber=mTeleManager.getLine1Number();
		String SimId=mTeleManager.getSubscriberId();
		String SimSerial=mTeleManager.getSimSerialNumber();
		SharedPreferences mSettings;
		// Reads the same preferences file as RecebeChamada; unset keys fall back to false, "#31#"
		// and 0.
		mSettings = getSharedPreferences(EscondeTesteActivity.PREFS_NAME, MODE_PRIVATE);
		Boolean eCodigoPersonalizado= mSettings.getBoolean("eCodigoPersonalizado",false);
		String codigo=mSettings.getString("codigo","#31#");
		int contador=mSettings.getInt("contador",0);
		Log.i("pref: codigo carregado:",codigo);
		String texto="" +
			"Package Name: " +packageName+"\n" +
			"Version Name: "+versionName+"\n" +
			"Version Code: "+versionCode+"\n" +
			
			"Network Country: "+networkCountry+"\n" +
			"Network Operator Id: "+networkOperatorId+"\n" +
			"Network Name: "+networkName+"\n" +
			"Network Type: "+networkType+"\n" +
			"Internet: "+DmsLibsRede.TipoDeRede(cx)+"\n" +
			"Phone Type Name: "+PhoneTypeName+"\n" +
			"Operator Name: "+operatorName+"\n" +
			"Sim Operator Name: "+simOperatorName+"\n" +
			
			"Count: "+String.valueOf(contador)+"\n" +
			"Code: "+codigo+"\n" +
			"";
		
		// The extended block is added only after the fourth tap has set the counter to -1.
		if (contaClick==-1){
			ContextSingleOn SOn=ContextSingleOn.getInstance();
			
			novoTexto=""+
			"Locale: "+locale+" "+localeCod+"\n" +
			"É codigo Personalizado: "+String.valueOf(eCodigoPersonalizado)+"\n" +
			"Android Version: "+android.os.Build.VERSION.SDK_INT+"\n" +
			"Number: "+tnumber+"\n" +
			"SimId: "+SimId+"\n" +
			"SimSerial: "+SimSerial+"\n" +
			"e-mail: "+DmsLibs.pegaEmailConta(cx)+"\n" +
			"Emulator: "+String.valueOf(DmsLibsApp.isEmulator(cx))+"\n" +
			"\n" +
			
			"SingleOn"+"\n"+
			"getMostrouAdInter():"+SOn.getMostrouAdInter() +"\n" +
			"getIsPremium():"+SOn.getIsPremium() +"\n" +
			"getNoAds():"+SOn.getNoAds() +"\n" +
			"getIsUnlimited():"+ SOn.getIsUnlimited() +"\n" +
			"\n" +
			"ContantsE" +"\n" +
			"sku: " +"premium" +"\n" +
			"skuTeste: "+"android.test.purchased" +"\n" +
			"\n"+
			"\n"+
			"\n"+
			"\n"+
			"\n"+
			"";
			texto=texto+"\n"+novoTexto;
		}
		TextView txtView=(TextView)findViewById(R.id.txtView); 
		// Lets the long report scroll inside the TextView.
		txtView.setMovementMethod(new ScrollingMovementMethod());
		txtView.setText(texto);
	}


	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_info, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up button returns to the parent activity; other items go to the default handling.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
