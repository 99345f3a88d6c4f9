/*
 * Runs the main screen of an app that dials phone numbers and counts the dials against a usage
 * limit. At startup it reads a counter, a dial code and a first-run flag from shared preferences,
 * and it starts in-app billing. The billing inventory query sets the premium flag in the
 * ContextSingleOn singleton, and that flag decides whether ads load and how high the limit is.
 * Image buttons and menu items open dialogs or child activities with request codes 1 to 5, which
 * onActivityResult handles through the ondeFoi field. Every dial goes through fazDiscagem, which
 * increments the counter, saves it with gravaPreferencias and sends an analytics event.
 */
package br.dms.android.EscondeNumeroTeste;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import br.dms.android.EscondeNumero.EscondeNumeroPreference;
import br.dms.android.EscondeNumero.HelpActivity;
import br.dms.android.dmslibs.DmsLibs;
import br.dms.android.dmslibs.DmsLibsApp;
import br.dms.android.dmslibs.DmsLibsData;
import br.dms.android.dmslibs.DmsLibsHardware;
import br.dms.android.dmslibs.DmsLibsMsg;
import br.dms.android.dmslibs.DmsLibsString;

import com.android.billing.util.IabHelper;
import com.android.billing.util.IabResult;
import com.android.billing.util.Inventory;
import com.android.billing.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class EscondeTesteActivity extends Activity  {

public static final String TAG = "ETry-out";

	public Context ctx; 
	/**
	 * Created in onCreate and set to null in onDestroy; the billing callbacks check for null so
	 * they stop once the activity has been destroyed.
	 */
	IabHelper mHelper;
	/**
	 * Shown in onCreate and dismissed only in mGotInventoryListener.
	 */
	ProgressDialog mProgressDialog;
	
	private InterstitialAd interstitial;
	private AdView adView;

	/**
	 * The same preferences file is read in onCreate and in onActivityResult case 1, and written by
	 * gravaPreferencias.
	 */
	public static final String PREFS_NAME = "EscondeNumeroPreferences";
	private SharedPreferences mSettings;
	
	private TextView txtCount;
	private TextView tvDebug;
	private TextView tvStatus;
	private ImageView imgMonstro;
	private ImageView imgPhone;
	private ImageView imgConfig;
	private ImageView imgBuy;
	private ImageView imgContact;
	private ImageView imgHelp;
	private ImageView imgInfo;

		
	private String const_msg_ok = "OK";
	/**
	 * Read from preferences with a default of true. gravaPreferencias always writes false, so any
	 * save ends the first-run state.
	 */
	private boolean isPrimeiraAtivacao = true;
	/**
	 * Starts empty, is loaded in onCreate with a default of "#31#", may be replaced by
	 * msg1aAtivacao on first run, and is reloaded when the settings screen returns RESULT_OK.
	 */
	private String codigo = "";
	private boolean eCodigoPersonalizado = false;
	private String msgDiscandoNumero = "";
	static final int RC_REQUEST = 12345;
	/**
	 * Number of dials performed; fazDiscagem compares it against the usage limit.
	 */
	private int contador = 0;	
	/**
	 * Set to the request code just before each child activity starts and reset to 0 in
	 * onActivityResult; the value 3 marks a cancelled contact pick.
	 */
	public int ondeFoi = 0;  //foi pro InfoCel2, config, help 
	/**
	 * netCountry and netName are filled by msg1aAtivacao and copied into the singleton, where they
	 * become analytics labels.
	 */
	public String netCountry = "";
	public String netName = "";
	
    private Tracker tracker;
    
	/**
	 * Shared singleton that holds the premium flag, the network country and name, and whether an
	 * interstitial has already been shown.
	 */
	ContextSingleOn singleOn = ContextSingleOn.getInstance();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		
	    // setTheme only takes effect if it runs before setContentView inflates the layout.
	    if (DmsLibsHardware.temBotaoMenu(this))
	    	setTheme(android.R.style.Theme_Black_NoTitleBar);		
	    else
	    	setTheme(android.R.style.Theme_Holo);
	    
	    setContentView(R.layout.main);
	   
	    //--------------- Inicializando serviços   ---------
	    //Google Analytics
	    ((EscondeTesteApplication) getApplication()).getTracker(EscondeTesteApplication.TrackerName.APP_TRACKER);
	    //  Get tracker.
	    this.tracker = ((EscondeTesteApplication) this.getApplication()).getTracker(EscondeTesteApplication.TrackerName.APP_TRACKER);
		
	    // The singleton keeps the application context so code outside this activity can reach it.
	    ContextSingleOn c = ContextSingleOn.getInstance();
	    ctx = getApplicationContext();
	    c.setMyContext( ctx );
	    //------------------------------------------------
	    
		mProgressDialog = new ProgressDialog(this);
	    // The wait dialog covers the asynchronous billing setup and the inventory query.
	    mProgressDialog.setMessage(pegaString(R.string.msg_Aguarde) + "...");
	    mProgressDialog.show();
						    
	     //------IABHelper--------------------
			// compute your public key and store it in base64EncodedPublicKey
	    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
			
	   	 Log.d(TAG, "Creating IAB helper.");
	      // The helper gets the activity and the key string; setup starts right after debug
	      // logging is configured.
	      mHelper = new IabHelper(this, base64EncodedPublicKey);
	    
	   	 // enable debug logging (for a production application, you should set this to false).
	   	 mHelper.enableDebugLogging( ConstantsE.eDebug );
	    
	   	 Log.d(TAG, "Starting setup.");
	      // Setup finishes asynchronously. On failure a complaint and an error alert are shown; on
	      // success the inventory query continues in mGotInventoryListener.
	      mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	         public void onIabSetupFinished(IabResult result) {
	            Log.d(TAG, "Setup finished.");
	            //---------------------------------------------------------
	            if (!result.isSuccess()) {
	               // Oh noes, there was a problem.
	               DmsLibsMsg.complain(EscondeTesteActivity.this, pegaString(R.string.msg_Problema_inApp) + result);

	           	   String msg = pegaString(R.string.ErroTag);
	        	   DmsLibs.mostraAlerta(EscondeTesteActivity.this, pegaString(R.string.ErroTag), msg, "OK");
	 
	            } else {
	            	// The helper may have been disposed and nulled in onDestroy before setup
	            	// completes.
	            	if( mHelper!=null)
	            	{
	            		// IAB is fully set up. Now, let's get an inventory of stuff we own.
	            		Log.d(TAG, "Setup successful. Querying inventory.");
	            		mHelper.queryInventoryAsync(mGotInventoryListener);
	            	}
	            }
	        }
	      });
	    
	    //------------------------------------------------
	    
	    mSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	    // Kept in a field only so gravaPreferencias can save it.
	    msgDiscandoNumero = getResources().getString( R.string.msgDiscandoNumero ); 		
	
	    //-------------------- carregando das preferencias--------------------------
	
	    contador = mSettings.getInt("contador", 0);
	    eCodigoPersonalizado = mSettings.getBoolean("eCodigoPersonalizado", false);
	    
	    // On a new instance codigo is still empty, so the stored code or the "#31#" default is
	    // used.
	    if(codigo.equals(""))
	    	codigo = mSettings.getString("codigo", "#31#"); //default codigo
	        
		isPrimeiraAtivacao = mSettings.getBoolean("isPrimeiraAtivacao", true);	        
		
		
	    // The view fields must be bound first: montaTela, registerForContextMenu and
	    // pegaComandosBotoes all dereference them.
	    pegaIdImagesBtn();
	    montaTela();
	    // Also stores the network country and operator in the singleton; the analytics labels used
	    // by later clicks read them from there.
	    msg1aAtivacao();
	    
	    /* Register the context menu for compras */
	    registerForContextMenu(imgBuy);
	    
	    pegaComandosBotoes();
	       
    }
    
    
	 /**
	  * Redraws the counter text, the debug banner and the premium status. Called at startup, when
	  * the purchase screen returns RESULT_OK, and when the inventory shows a premium purchase.
	  */
	 public void montaTela() {
		 txtCount.setText(  pegaString( R.string.tUtilizacoes) + String.valueOf(contador));
		 
		 // In debug builds the banner is red, or green when the singleton says the user is
		 // premium; otherwise it is removed from the layout.
		 if(ConstantsE.eDebug)
		 {
			 tvDebug.setText("Atenção: Estamos em modo de DEBUG:" + DmsLibsData.agora() + "\n Premium: " + String.valueOf(singleOn.getIsPremium()));
			 tvDebug.setBackgroundColor(Color.RED);
			 if(singleOn.getIsPremium())
				 tvDebug.setBackgroundColor(Color.GREEN);
		 }
		 else
		 {
			 tvDebug.setText("");
			 tvDebug.setVisibility(View.GONE);
		 }

		 mostraStatus();
	 
	 }
	 
	/**
	 * Cleared first, so a status that was set earlier disappears when the flag is false.
	 */
	public void mostraStatus() {
		tvStatus.setText("");
		if (singleOn.getIsPremium()==true) //user IS premium
			tvStatus.setText("Premium");
	}
	 
	 
	/**
	 * Every id must exist in R.layout.main, or the field stays null and later calls fail.
	 */
	public void pegaIdImagesBtn()
	{ 
		imgMonstro = (ImageView) findViewById(R.id.imageView1);
		imgPhone = (ImageView) findViewById(R.id.imagePhone);
		imgConfig = (ImageView) findViewById(R.id.imageConfig);		    		    

		imgBuy = (ImageView) findViewById(R.id.imageBuy);
		imgContact = (ImageView) findViewById(R.id.imageContact);		    		    

		imgHelp = (ImageView) findViewById(R.id.imageHelp);		    		    

		imgInfo = (ImageView) findViewById(R.id.imageInfo);		    		    
		
		tvDebug = (TextView) findViewById(R.id.tvDebug);		    	
		txtCount = (TextView) findViewById(R.id.txtCount);
		tvStatus = (TextView) findViewById(R.id.tvStatus);		    		    
		
		adView = (AdView) this.findViewById(R.id.adView);

	}
	
	/**
	 * Registering, opening and then unregistering lets a normal click show a context menu, which
	 * would otherwise need a long press.
	 */
	public void mostraMenuCompras(View v)
	{
	    registerForContextMenu(v);
	    this.openContextMenu(v);
	    unregisterForContextMenu(v);
	}

	 
 	/*context menu - bora com os inApps*/
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_contexto_buy, menu);
        menu.setHeaderTitle(pegaString(R.string.msg_Mais_Funcionalidades));
        // Item 0 is the purchase entry and is hidden once the user is premium.
        menu.getItem(0).setVisible(!singleOn.getIsPremium());
    }
	 
	 @Override
	 public boolean onContextItemSelected(MenuItem item) {
        // opcao1 opens the purchase screen, opcao2 opens the store page for this app's package,
        // and opcao3 opens the developer's app list.
        switch (item.getItemId()) {
		
            case R.id.opcao1:
                mostraCompraApp();
                return true;
		
            case R.id.opcao2:
            	
            	mostraPlay("br.dms.android.EscondeNumero", "");
                return true;
                
            case R.id.opcao3:
            			                	
                mostraPlay("", "DmsLabs");
                return true;

		default:
            Log.i("onContextItemSelected", "outrosItens");
			return super.onContextItemSelected(item);
        }
     }
    
	/*Menu e Opcoes*/ 
    @Override
     public boolean onCreateOptionsMenu(Menu menu) {

         MenuInflater inflater = getMenuInflater();
         // Items from menu_teste are handled in onOptionsItemSelected.
         inflater.inflate(R.menu.menu_teste, menu);
         
         return true;
     }

    
    //start analytics
    @Override
    public void onStart() {
        // Get an Analytics tracker to report app starts and uncaught exceptions etc.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // The analytics start report and the stop report in onStop form one session per visible
        // period.
        super.onStart();
     }

    
    @Override
    public void onStop() {
      // Stop the analytics tracking
      GoogleAnalytics.getInstance(this).reportActivityStop(this);
      super.onStop();
    }
    
  
	  /* Destroy billing helper instance */
	  @Override
	  public void onDestroy() {
		  // The banner is destroyed and the billing helper disposed and nulled, so pending billing
		  // callbacks see null and stop.
		  Log.d(TAG, "mHelper Destroy");
		  adView.destroy();
		  if (mHelper != null) 
				  mHelper.dispose();
		  mHelper = null; 
		  super.onDestroy();		  
	  }

	  
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.ic_launcher:
	        	mostraPlay("", "DmsLabs");
	            return true;
	            
	        case R.id.ic_config:
	        	mostraConfig();
	            return true;
	        case R.id.ic_phonecall:
	        	mostraCall(this);
	            return true;
	            
	        case R.id.ic_phonebook:
	        	mostraPhoneBook();
	            return true;
	        case R.id.ic_info:
	        	mostraInfoCel2();
	            return true;
	        case R.id.ic_help:
	        	mostraHelp();
	            return true;
	        case R.id.ic_shopping:
	            // The buy image serves as the anchor for the purchase context menu.
	            ImageView imgBuy = (ImageView) findViewById(R.id.imageBuy);	
	        	mostraMenuCompras(imgBuy);
	        	return true;
	        default:
	            return true;
	    }
	  }
    

	/**
	 * Request code 5; on RESULT_OK onActivityResult redraws the screen and hides the banner.
	 */
	public void mostraCompraApp() {
		ondeFoi = 5;
		Intent comprasActivity = new Intent(getBaseContext(),
	    		   ComprasAppActivity.class);
	    startActivityForResult(comprasActivity, 5);
	    
	    gravaAnalytics(tracker, "Clicks", "Compra", singleOn.statusPremium());
		
	}

	
	/**
	 * Shown on a long press of the info image. It collects telephony, package, locale and
	 * preference state into a single alert.
	 */
	public void mostraInfoCel() {
		
		TelephonyManager mTeleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = mTeleManager.getNetworkOperatorName();
		String simOperatorName =  mTeleManager.getSimOperatorName();
		String networkCountry = mTeleManager.getNetworkCountryIso();
		String networkOperatorId = mTeleManager.getNetworkOperator(); 
		String networkName = mTeleManager.getNetworkOperatorName();
		int networkType = mTeleManager.getNetworkType();
		
		int phoneType = mTeleManager.getPhoneType();
		String PhoneTypeName;
		PhoneTypeName = "????" ;
		// Any phone type other than CDMA, GSM or NONE keeps the "????" label.
		switch (phoneType) {
			case (TelephonyManager.PHONE_TYPE_CDMA):
				PhoneTypeName="CDMA";
				break;
			case (TelephonyManager.PHONE_TYPE_GSM):
				PhoneTypeName="GSM";
				break;
			case (TelephonyManager.PHONE_TYPE_NONE):
			PhoneTypeName="NONE";
			break;
		}

		PackageManager manager = this.getPackageManager();
		String packageName = "";
		int versionCode = 0;
		String versionName = "";
		
		// If the package lookup fails, the name and version stay empty and the code stays 0.
		try {
			  PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			 	packageName = info.packageName;
			  versionCode = info.versionCode;
			  versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
		
	 	// Shows the full locale display name and the display language of the current
	 	// configuration.
	 	Locale locale = getResources().getConfiguration().locale;
		String locale2 = locale.getDisplayName();
		
		locale = getResources().getConfiguration().locale;
		String locale3 = locale.getDisplayLanguage();
			
		DmsLibs.mostraAlerta(this, "Info rede", 
				"packageName: " + packageName + "\n" +
				"versionName: " + versionName + "\n" +
				"versionCode: " + versionCode + "\n" +
				"networkCountry: " + networkCountry + "\n" +
				"networkOperatorId: " + networkOperatorId + "\n" +
				"networkName: " + networkName + "\n" +
				"Emulator: " + String.valueOf(DmsLibsApp.isEmulator(this.getApplicationContext())) + "\n" +
				"networkType: " + networkType + "\n" +
				"PhoneTypeName: " + PhoneTypeName + "\n" +
				"operatorName: " + operatorName + "\n" +
				"simOperatorName: " + simOperatorName + "\n" +
				"isPrimeiraAtivacao: " + String.valueOf(isPrimeiraAtivacao) + "\n" +
				"Count: " + String.valueOf(contador) + "\n" +
				"Locale: " + locale2 + " " + locale3 + "\n" +
 				"codigo: " + codigo + "\n"
				,const_msg_ok);
	}
	
	/**
	 * Request code 4; the analytics label is country and operator joined by "_", for example "br_"
	 * followed by the operator name.
	 */
	public void mostraInfoCel2() {
		ondeFoi = 4;
		Intent infoActivity = new Intent(getBaseContext(),
	    		   InfoActivity.class);
	    startActivityForResult(infoActivity, 4);
	    		
	    gravaAnalytics(tracker, "Clicks", "Info", singleOn.getNetCountry() + "_" + singleOn.getNetName());
	}
	
	/**
	 * Request code 1; on RESULT_OK the dial code and the custom-code flag are reloaded from
	 * preferences.
	 */
	public void mostraConfig() {
		ondeFoi = 1;
		Intent settingActivity = new Intent(getBaseContext(),
	    		   EscondeNumeroPreference.class);
	    startActivityForResult(settingActivity, 1);
	    
	    gravaAnalytics(tracker, "Clicks", "Config", singleOn.statusPremium());

	}
	
	
	/**
	 * Request code 2; the result is only logged.
	 */
	public void mostraHelp() {
		ondeFoi = 2;
		Intent helpActivity = new Intent(getBaseContext(),
	    		   HelpActivity.class);
	    startActivityForResult(helpActivity, 2);
	    
		gravaAnalytics(tracker, "Clicks", "Help", singleOn.getNetCountry() + "_" + singleOn.getNetName());
	}


	/**
	 * A pick on Phone.CONTENT_URI returns a URI to a single phone data row, which case 3 then
	 * queries for name and number.
	 */
	public void mostraPhoneBook() {
		 ondeFoi = 3;
		 //PickContact
		 Intent i = new Intent(Intent.ACTION_PICK,
		                  Phone.CONTENT_URI);
		 startActivityForResult(i, 3);
		 
		gravaAnalytics(tracker, "Clicks", "PhoneBook", singleOn.getNetCountry() + "_" + singleOn.getNetName());
	}

	/**
	 * Every path ends with ondeFoi reset to 0. Results other than RESULT_OK only matter for a
	 * cancelled contact pick.
	 */
	@Override
	public void onActivityResult(int requestCode,	int resultCode,
	 		 Intent data) {    
		//requestCode == 1  pref retornou
		//requestCode == 2  help retornou
		//requestCode == 3  phonebook retornou
		//requestCode == 4  infocel2 retornou
		//requestCode == 5  compras retornou
		
		Log.i("onActivityResult", String.valueOf(resultCode) );
		Log.i("onActivityRequest", String.valueOf(requestCode));
		Log.i("resultOk", String.valueOf( (resultCode == Activity.RESULT_OK)));
		Log.i("ondeFoi", String.valueOf(ondeFoi) );
			
		if (resultCode == Activity.RESULT_OK) {
	    	 
	    	 switch(requestCode) {

		        case 1: //config
		        	
		        	// The settings screen writes preferences outside this activity, so they are
		        	// read again here, with the same "#31#" default as onCreate.
		        	mSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);   
		    		eCodigoPersonalizado = mSettings.getBoolean("eCodigoPersonalizado", false);
		    	    codigo = mSettings.getString("codigo", "#31#");		    	        
		        	
	        		Log.i("Resultcode_OK:", "1");
	        		
		        	break;
	        		
		        case 2: //help		        	
		        	Log.i("Resultcode_OK:", "2");
		        	break;

		        case 3: //phonebook
		        	
		        	Log.i("Resultcode_OK:", "3");
		        	
	        		// Any failure, such as null data or a missing column, is logged and the state
	        		// is saved with discaEscondido false; the cursor is closed either way.
	        		Cursor c = null;
	        		try{
	        			// Get the URI that points to the selected contact
	        			Uri contactUri = data.getData();
	        			String contactId = contactUri.getLastPathSegment();
	        			String nome = "";
	        			String telefone = "";
	        			c = getContentResolver().query(contactUri, null,null,null,null);
	        			// Only the first row is used; an empty cursor dials nothing.
	        			if(c.moveToFirst()) {
	        			     nome = c.getString(c.getColumnIndex(Phone.DISPLAY_NAME));
	        			     Log.i("nome:", nome);
	        			     // DATA1 of a phone data row holds the number.
	        			     telefone = c.getString(c.getColumnIndex(Phone.DATA1));
	        			     Log.i("Telefone:", telefone);
	        			 
	        			     fazDiscagem(this, telefone);
	        			 
	        			}

	        		} catch (Exception e) {
	        			Log.w("erro:", e.toString());
	                    gravaPreferencias(false);	        				        		
	        		} finally {
	        			if (c != null) c.close();
	        		}

		        	break;	

		        case 4: //info
		        	Log.i("Resultcode_OK:", "4");
		        	break;
		        	
		        case 5: //ComprasApp
		        	
		        	Log.i("Resultcode_OK:", "5");
		        	
		        	// The returned purchase screen may have changed the premium flag, so the
		        	// screen is redrawn and the banner hidden.
		        	montaTela();	            
		            
		            adsEsconde();
		            
		            break;

	        }
	    
	    } else {
	        Log.w("erro:", "Warning: activity result not ok");
	        	        
			 // A cancelled contact pick gets the same toast and interstitial attempt as an empty
			 // or cancelled manual dial.
			 if (ondeFoi ==3)
			 {
				 DmsLibsMsg.msgBreve(this.getApplicationContext(), pegaString(R.string.tNaoDigitou), 500);
				 adsDisplayInterstitial();
			 }
			 
			 if (requestCode==5)
			 {
				 Log.i("Resultcode_notOk:", "5");
			 }
			 	
			 
	    	ondeFoi = 0;
	 	    
	     }
	    ondeFoi = 0;
			    
	 }//end onActivityResult

	
	/**
	 * Writes all persisted fields in one commit, which is synchronous. isPrimeiraAtivacao is
	 * always written as false, and discaEscondido records whether the save came from a dial.
	 */
	public void gravaPreferencias(Boolean discaEscondido) {
		
    	Log.i("GravaPref antes:", codigo );
		SharedPreferences mSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();
		
		editor.putString("codigo", codigo);
    	editor.putString("msgDiscandoNumero", msgDiscandoNumero);    	
    	editor.putBoolean("discaEscondido", discaEscondido);    	
    	editor.putInt("contador", contador);    	
    	editor.putBoolean("isPrimeiraAtivacao", false);    	
    
    	editor.putBoolean("isPremium", singleOn.getIsPremium() ); 

    	editor.commit();
		Log.i("Pref. gravadas", codigo );
	}

	/**
	 * Resolves a string resource of the current configuration.
	 */
	public String pegaString(int i){
		
		return this.getResources().getString( i );
	}
    
    /**
     * Limit example: a free user may dial while the counter is at most 10, so starting from 0
     * there are 11 dials before the counter reaches 11 and the limit dialog appears. A premium
     * user's limit is 9999, and a counter at 9998 is reset to 1 before the check, then incremented
     * to 2, so it never reaches the limit.
     */
    private void fazDiscagem(Context act, String numeroAdiscar ) {

		int limiteDeUso = 10;

		if (singleOn.getIsPremium() == true) //user is premium +++++++++++++++
		{
			limiteDeUso = 9999;
			if (contador == 9998)
				contador = 1;
		}
    	    
    	if (contador <= limiteDeUso )
    	{
    			contador++;
    			txtCount.setText(  pegaString( R.string.tUtilizacoes) + String.valueOf(contador) );
    			
        		// The counter is saved before dialing, so it is kept even if the dialer takes the
        		// app out of the foreground.
        		gravaPreferencias(true);
    	
    	gravaAnalytics(tracker, "Ação", "Discagem", singleOn.getNetCountry() + "_" + singleOn.getNetName() + "_" + codigo);
    	
    	DmsLibs.discaNumero(act, numeroAdiscar, true, true);  
    	
    	} else {
    		 
    		// The limit message depends on the last character of versionName: "a" adds
    		// tmsgLimite3, anything else adds tmsgLimite2. The OK button opens the purchase menu.
    		gravaAnalytics(tracker, "Status", "Discagem", "+limite");
    		
 	   	    AlertDialog.Builder dialogo = new AlertDialog.Builder(act);
		    dialogo.setTitle("");
 	   	    
 	   	    String app_ver = getAppVersionLastChr();
		    
		    if( app_ver.equalsIgnoreCase("a") )
		    	dialogo.setMessage( pegaString(R.string.tmsgLimite1) + "\n" + pegaString(R.string.tmsgLimite3));
		    else
		    	dialogo.setMessage( pegaString(R.string.tmsgLimite1) + "\n" + pegaString(R.string.tmsgLimite2));
		    
		    dialogo.setNeutralButton(const_msg_ok, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialogo1, int id) {
		        	ImageView imgBuy = (ImageView) findViewById(R.id.imageBuy);	    
		        	mostraMenuCompras(imgBuy);
		        	
		        }
		    });		    
		    dialogo.show();
		    
    	}
    }


    /**
     * Always records the network country and operator; the welcome alerts and the choice of dial
     * code happen only on first run. The "br" branch never saves, so its alerts come back on every
     * start until a dial, a first info click or a premium check saves preferences.
     */
    private void msg1aAtivacao () {
// informa ao usuário sobre o uso da app - se for a primeira vez
		
		TelephonyManager mTeleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		netCountry = mTeleManager.getNetworkCountryIso();	
		netName = mTeleManager.getNetworkOperatorName();
		
		singleOn.setNetCountry(netCountry);
		singleOn.setNetName(netName);
				
		Log.i("é primeira vez", String.valueOf(isPrimeiraAtivacao));
		
		if (isPrimeiraAtivacao) {
			
			// msgApresenta and msgAlerta each need at least three entries for the indexes used
			// here.
			String[] msgs = getResources().getStringArray(R.array.msgApresenta);
			DmsLibs.mostraAlerta(this, msgs[0], msgs[1] + "\n" + msgs[2], const_msg_ok);
			

			String[] msgA = getResources().getStringArray(R.array.msgAlerta);
    		String msgAlertaFixo = "";
			
	    	 String operatorName = mTeleManager.getNetworkOperatorName();
	    	 String simOperatorName =  mTeleManager.getSimOperatorName();
	    	 String networkCountry = mTeleManager.getNetworkCountryIso();
	    	 String networkOperatorId = mTeleManager.getNetworkOperator(); 
	    	 String networkName = mTeleManager.getNetworkOperatorName();
	    	 int networkType = mTeleManager.getNetworkType();
	    	 
	    	 Log.i("operator", operatorName);
	    	 Log.i("SIMoperator", simOperatorName);
    		 
    		int phoneType = mTeleManager.getPhoneType();
    		String PhoneTypeName;
    		PhoneTypeName = "????" ;
            switch (phoneType) {
            	case (TelephonyManager.PHONE_TYPE_CDMA):
            		PhoneTypeName="CDMA";
            		break;
            	case (TelephonyManager.PHONE_TYPE_GSM):
            		PhoneTypeName="GSM";
            		break;
            	case (TelephonyManager.PHONE_TYPE_NONE):
                PhoneTypeName="NONE";
                break;
            }
            Log.i("phoneType", PhoneTypeName);
    		
    		// First chain: "br" gets alerts that depend on the SIM operator name; "us" gets a
    		// fixed code; other non-GSM phones get a warning; other GSM phones get a code chosen
    		// by country. The second chain below can then replace that code.
    		if (networkCountry.equalsIgnoreCase("br")) 
    		{
    			    if (!simOperatorName.equalsIgnoreCase("TIM")) {
    			    	    DmsLibs.mostraAlerta(this, msgA[0], msgA[1], const_msg_ok);
    			    } 
    			    if (simOperatorName.toUpperCase().equalsIgnoreCase("CLARO")) {
    			    	DmsLibs.mostraAlerta(this, msgA[0], "Você deve contactar a CLARO e solicitar a ativação do serviço (Sigilo do número) antes de poder usar o Esconde Número", const_msg_ok);    	
    			    }
    			    
    			    if (simOperatorName.toUpperCase().equalsIgnoreCase("OI")) {
    			    	DmsLibs.mostraAlerta(this, msgA[0], "Você deve contactar a OI e solicitar a ativação do serviço (Sigilo do número) antes de poder usar o Esconde Número", const_msg_ok);    	
    			    } 
    			    
    		} else {
    			
    			// The "us" check comes before the phone-type check, so the US code is set on any
    			// phone type.
    			if (networkCountry.equalsIgnoreCase("us")) 
    	    		{ //USA
    					codigo = "*67";
    					gravaPreferencias(false);
    					String [] arrayRU = getResources().getStringArray(R.array.msg_array_outras);
    		    		msgAlertaFixo = DmsLibsString.juntaStringArray (arrayRU, false);
    		    		
    		    		DmsLibs.mostraAlerta(this, msgA[0], msgAlertaFixo, const_msg_ok);
    		    		
    			} else if ( !PhoneTypeName.equalsIgnoreCase("GSM") ) {
    				
    				 DmsLibs.mostraAlerta(this, msgA[0], msgA[2], const_msg_ok);
    				 String [] arrayRU = getResources().getStringArray(R.array.msg_array_outras);
     		    		msgAlertaFixo = DmsLibsString.juntaStringArray (arrayRU, false);
     		    		
     		    		DmsLibs.mostraAlerta(this, msgA[0], msgAlertaFixo, const_msg_ok);
     		    		
    			} else {
    				
    				if ( networkCountry.equalsIgnoreCase("ru") ) 
    				{  	//RUSSIA
    					codigo = "*31*";
    					gravaPreferencias(false);
    					
    					String [] arrayRU = getResources().getStringArray(R.array.msg_array_russia);
    		    		msgAlertaFixo = DmsLibsString.juntaStringArray (arrayRU, false);
    		    		
    		    		DmsLibs.mostraAlerta(this, msgA[0], msgAlertaFixo, const_msg_ok);
    		    		
    				} else if ( networkCountry.equalsIgnoreCase("in") ) 
    				{   //India
    					codigo = "*31#";
    					gravaPreferencias(false);
    					String [] arrayRU = getResources().getStringArray(R.array.msg_array_india);
    		    		msgAlertaFixo = DmsLibsString.juntaStringArray (arrayRU, false);
    		    		
    		    		DmsLibs.mostraAlerta(this, msgA[0], msgAlertaFixo, const_msg_ok);
    		    		
    				} else if ( networkCountry.equalsIgnoreCase("kr") ) 
    				{   //Coreia do Sul
    					codigo = "*23#";
    					gravaPreferencias(false);
    					String [] arrayRU = getResources().getStringArray(R.array.msg_array_outras);
    		    		msgAlertaFixo = DmsLibsString.juntaStringArray (arrayRU, false);
    					
    		    		DmsLibs.mostraAlerta(this, msgA[0], msgAlertaFixo, const_msg_ok);
    		    		
    				} else 
    				{   //# 31 #		
    					codigo = "#31#";
    					gravaPreferencias(false);
    					String [] arrayRU = getResources().getStringArray(R.array.msg_array_outras);
    		    		msgAlertaFixo = DmsLibsString.juntaStringArray (arrayRU, false);
    		    		
    		    		DmsLibs.mostraAlerta(this, msgA[0], msgAlertaFixo, const_msg_ok);
    		    		
    				}
    				
    			}
    			
    			// Runs for every country except "br". For example, "gb" on GSM first saves "#31#"
    			// in the final else and then saves "141" here, so the last assignment wins.
    			if (networkCountry.equalsIgnoreCase("au")) 
    				{
    					codigo = "1831";
    					gravaPreferencias(false);
    				} else if (networkCountry.equalsIgnoreCase("au")) 
    				{
    					codigo = "1831";
    					gravaPreferencias(false);
    				} else if (networkCountry.equalsIgnoreCase("ca")) 
    				{	
    					codigo = "141";
    					gravaPreferencias(false);
    				} else if (networkCountry.equalsIgnoreCase("dk")) 
    				{	
    					codigo = "*31*";
    					gravaPreferencias(false);
    				} else if (networkCountry.equalsIgnoreCase("fi")) 
    				{	
    					codigo = "*31*";
    					gravaPreferencias(false);
    				} else if (networkCountry.equalsIgnoreCase("hk")) 
    				{	
    					codigo = "133";
    					gravaPreferencias(false);
    				} else if (networkCountry.equalsIgnoreCase("is")) 
    				{	
    					codigo = "*31*";
    					gravaPreferencias(false);
    				} else if (networkCountry.equalsIgnoreCase("jp")) 
    				{	
    					codigo = "184";
    					gravaPreferencias(false);
    				} else if (networkCountry.equalsIgnoreCase("nz")) 
    				{	
    					codigo = "0197";
    					gravaPreferencias(false);
    				} else if (networkCountry.equalsIgnoreCase("za")) 
    				{	
    					codigo = "*31*";
    					gravaPreferencias(false);
    				} else if (networkCountry.equalsIgnoreCase("gb")) 
    				{	
    					codigo = "141";
    					gravaPreferencias(false);
    				}
    								
    				}	   
    		

    			    }

	}


    /**
     * Abre a loja (Play ou Amazon) no app ou na lista de apps do desenvolvedor.
     */
    private void mostraPlay(String appPackageName, String desenvolvedor) {
        
    	String market = "";
    	String ultimo_chr = getAppVersionLastChr();
    	String url = "market://details?id=" + appPackageName;  
    	
    	if( desenvolvedor.length() > 0)  //outros apps do desenvolvedor
    	{
    		url = "market://search?q=pub:" + desenvolvedor;
    		market = "PlayStore";
    	}
    	
    	if( ultimo_chr.equalsIgnoreCase("a") ) //versao Amazon
    	{
    		url =  "http://www.amazon.com/gp/mas/dl/android?p=" + appPackageName + "&showAll=1";
    		market = "Amazon";
    	}
    		
    	Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	// NO_HISTORY and CLEAR_WHEN_TASK_RESET keep the store screen from staying in this app's
    	// back stack.
    	marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
    	Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    	this.startActivity(marketIntent);

    	gravaAnalytics(tracker, "Clicks", "Loja", market);
    }
    

	/**
	 * Returns versionName, or "" when the package lookup fails.
	 */
	private String getAppVersion(){

	    String version = "";
	    
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.v("getAppVersion:", e.getMessage());
		}    
			
	    return version;
	}

	/**
	 * Example: versionName "1.4a" gives "a", which mostraPlay and fazDiscagem use to pick the
	 * store and the limit text.
	 */
	private String getAppVersionLastChr( ){
		
		String ultimo_chr = "";
		
		String app_ver = this.getAppVersion();
	    
	    //pega o último caracter que deve ser A (para amazon)
	    ultimo_chr = String.valueOf(app_ver.charAt(app_ver.length()-1));
		
	    return ultimo_chr;
	    
	}

	private void mostraToolTip(Context ctx, String tooltip) {
		DmsLibsMsg.msgBreve(ctx, tooltip, 500);
	}

    /**
     * A non-empty entry is dialed through fazDiscagem with the activity as context; an empty entry
     * or Cancel shows a toast and tries to show the interstitial.
     */
    private void mostraCall(Context ctx) {
	   	
	 	Log.i( "MostraCall_ctx", ctx.toString());

	 	AlertDialog.Builder alert = new AlertDialog.Builder(ctx);

		alert.setTitle(pegaString(R.string.tImpDiscar));
		alert.setMessage(pegaString(R.string.tImpPergunta));   
		 
		Log.i( "A", "alert");
		
		// Set an EditText view to get user input
		final EditText input = new EditText(ctx);
		alert.setView(input);
		
		Log.i( "A", "setView");
		
		alert.setPositiveButton(pegaString(R.string.tOk), new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    
			  Editable value = input.getText();
		    
			  Log.i("Telefone:", value.toString());
			  Log.i("Discando:", codigo + value.toString());
		    
			  if(!value.toString().equalsIgnoreCase(""))   
				  fazDiscagem(EscondeTesteActivity.this, value.toString());
			  else{
				  
				  DmsLibsMsg.msgBreve (getApplicationContext(), pegaString(R.string.tNaoDigitou), 500);
				  adsDisplayInterstitial();
			  
			  }

		  }
    });

	alert.setNegativeButton(pegaString(R.string.tCancela), new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
			  
			  DmsLibsMsg.msgBreve(getApplicationContext(), pegaString(R.string.tNaoDigitou), 500);
			  adsDisplayInterstitial();
			  
		  }

    });
	alert.show();
}
	
	
	/**
     * Verificar Premium
     */
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
       @Override
       public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
          Log.d(TAG, "Query inventory finished.");
  
          mProgressDialog.dismiss();
          // Have we been disposed of in the meantime? If so, quit.
          if( mHelper!=null)
          {
	           if (result.isFailure()) {
	        	   DmsLibsMsg.complain(EscondeTesteActivity.this, pegaString(R.string.msg_ListaItensErro_inApp) + result);
	              return;
	           }
	           else 
	           {
	        	   Log.d(TAG, "Query inventory was successful.");
	        	   Purchase premiumRemove = inventory.getPurchase("premium");
	        
	        	   //Verificando se o usuário já comprou o premium para remover anúncios etc.
	        	   Log.d( TAG, "Todas as compras? :" + inventory.getPurchase("") );
	        	
	        	      Boolean mIsPremium = (premiumRemove != null && ComprasAppActivity.verifyDeveloperPayload( EscondeTesteActivity.this.ctx, premiumRemove));
	        	      if (mIsPremium==true) 
	        	      {
	        	    	  Log.d(TAG, "QueryInventory isPremium: " + mIsPremium);   
	        	    	  singleOn.setIsPremium();
	        	    	  
	        	    	  gravaPreferencias(false);
	        	    	  //Atualiza status premium
		        		  EscondeTesteActivity.this.montaTela();
	        	      }
	        	      	
	                  Log.d(TAG, "Initial inventory query finished; enabling main UI.");
	                  
	                  // The purchase state is only logged; it does not affect the premium
	                  // decision.
	                  if (premiumRemove!=null) {

	                      int purchaseState = premiumRemove.getPurchaseState();

	                      Log.d(TAG, "PremiumState " + purchaseState);
	                      
	                  }
	                  
	                  Statics.adsCarregaAdView(EscondeTesteActivity.this.adView, singleOn.getIsPremium() );
	                  
	                  adsPreCarregaAdInter();
	                  
	           }	
         }
       }
    };
    
    /**
     * Runs only for non-premium users. It creates the interstitial and starts loading it, so
     * adsDisplayInterstitial can later show it once it is loaded. Debug builds add extra test
     * devices to the request.
     */
    public void adsPreCarregaAdInter() 
    {
 		if ( singleOn.getIsPremium()==false ) 
 	    {
 	    	//ADS for User without premium 
 		
 			interstitial = new InterstitialAd(this);
 			interstitial.setAdUnitId( getResources().getString( R.string.dvalue_id_ad_inter ) );

 	    	AdRequest adRequest;
 	    	
 	    	if(ConstantsE.eDebug) //teste
 	   	 	{
 	    		adRequest = new AdRequest.Builder()
 									        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // All emulators
 									        .addTestDevice("EF4877A3561112C69563557D51476EF6")  // SM-t330NU
 									        .addTestDevice("91C61569AB8CFF85AD021562988FBB6E")  // Tablet Amazon KFSOWI
 									        .build();        
 	   	 	}
 	    	else 
 	    	{
 	    		adRequest = new AdRequest.Builder()
 									        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // All emulators
 									        .build();        
 	    	}	
 	    	interstitial.loadAd(adRequest);
 	    	
 	    }
    }

    public void adsDisplayInterstitial() 
    {
 		// Shows at most one interstitial per singleton flag, and only if the ad has finished
 		// loading.
 		if (singleOn.getIsPremium()==false && interstitial != null && interstitial.isLoaded() && singleOn.getMostrouAdInter()==false) 
 	    {
 			interstitial.show();
 			singleOn.setMostrouAdInter();
 			
 	    }
    }
    
    /**
     * Only hides the banner; the ad view itself is not destroyed until onDestroy.
     */
    public void adsEsconde() 
    {
    	adView.setVisibility(View.GONE);
    }
    
    /**
     * Loads the banner for non-premium users, with the same test-device rule as the interstitial.
     */
    public void adsCarregaAdView() 
    {
 		if ( singleOn.getIsPremium() ==false) 
 	    {
 	    	//ADS for User without premium 
 		        	    	
 	    	AdRequest adRequest;
 	    	
 	    	if(ConstantsE.eDebug) //teste
 	   	 	{
 	    		adRequest = new AdRequest.Builder()
 									        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // All emulators
 									        .addTestDevice("EF4877A3561112C69563557D51476EF6")  // SM-t330NU
 									        .addTestDevice("91C61569AB8CFF85AD021562988FBB6E")  // Tablet Amazon KFSOWI
 									        .build();        
 	   	 	}
 	    	else 
 	    	{
 	    		adRequest = new AdRequest.Builder()
 									        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // All emulators
 									        .build();        
 	    	}
 	    	
 	    	adView.loadAd(adRequest);
 	    	
 	    }
    }
    
    /**
     * Shows a cancelable spinner that a background thread dismisses after sleeping 10 seconds.
     */
    public void launchRingDialog(View view) {
    	final ProgressDialog ringProgressDialog = ProgressDialog.show(EscondeTesteActivity.this, "Please wait ...", "Downloading Image ...", true);
    	ringProgressDialog.setCancelable(true);
    	new Thread(new Runnable() {
    		@Override
    		public void run() {
    			try {
    				Thread.sleep(10000);
    			} catch (Exception e) { }
    			ringProgressDialog.dismiss();
    		}
    	}).start();
    	
    	ringProgressDialog.show();
    }
    
    
    /**
     * Shows a spinner while a background thread loads classe by name and looks up a method by
     * reflection; exceptions are ignored and the spinner is dismissed either way.
     */
    public static void launchRingDialog2(Context cx, View view, String titulo, String msg, String classe, String metodo, Class<?>[] parametros  ) {
    	final ProgressDialog ringProgressDialog = ProgressDialog.show(cx, titulo, msg, true);
    	ringProgressDialog.setCancelable(true);
    	new Thread(new Runnable() {
    		@Override
    		public void run() {
    			try {
    				
    				Class<?> cls = Class.forName(classe);
    				cls.getMethod( "umMetodo", parametros);
    			} catch (Exception e) { }
    			ringProgressDialog.dismiss();
    		}
    	}).start();
    }
   
    
    public void pegaComandosBotoes() {
    
	    imgPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mostraCall(v.getContext());
			}
		});
	    
	    imgInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The first tap on info with a zero counter sets it to 1 and saves, which also
				// ends the first-run state.
				if (contador == 0) {
					contador = 1;
					gravaPreferencias(false);
				}							
			
				mostraInfoCel2();
			}
		});
	    
	    // Returning false leaves the long press unconsumed, so releasing the finger also delivers
	    // the click that opens the info screen.
	    imgInfo.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
			
			mostraInfoCel();
			
			return false;
			
			}	
		});
	    
	    imgMonstro.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				// Hides the banner on a long press, but only in debug builds.
				if(ConstantsE.eDebug) {
					adsEsconde();
				}
			return false;
			
			}	
		});	    
	    
	    imgContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mostraPhoneBook();
				
			}
		});	    
	    
	    // onTouch runs on every touch event, not only the press, and returns false so the click
	    // listener still fires.
	    imgHelp.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mostraToolTip(v.getContext(), "Help");
				
				return false;
			}
	    });	
	    
	    imgHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mostraHelp();
					
			}
	    });	    

	    imgConfig.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mostraToolTip(v.getContext(), "Config");
				
				return false;
			}
	    });
	    
	    imgConfig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mostraConfig();
					
			}
	    });	    
	    
	    imgBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mostraMenuCompras(v);
					
			}
	    });
    }

    /**
     * Sends an event with no value; t must be non-null.
     */
    public static void gravaAnalytics(Tracker t, String _categoria, String _action, String _label ) {
    	gravaAnalytics(t, _categoria, _action, _label, 0);
    }
    
    /**
     * Because 0 means "no value", an explicit value of 0 cannot be sent.
     */
    public static void gravaAnalytics(Tracker t, String _categoria, String _action, String _label, int _value ) {
    	// envia um evento ao Google Analytics; valor 0 e enviado sem value
    	if (_value == 0) {
    		t.send(new HitBuilders.EventBuilder()
    		 	.setCategory( _categoria )
    		 	.setAction( _action )
    			.setLabel(_label) 
    			.build());
    	}
    	else {
    		t.send(new HitBuilders.EventBuilder()
    		 	.setCategory( _categoria )
    		 	.setAction( _action )
    			.setLabel(_label)
    			.setValue( _value )
    			.build());
    	}
    }



}
