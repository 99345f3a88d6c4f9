/*
 * Main screen that switches hidden-number dialing on and off and keeps that state in the private
 * SharedPreferences file PREFS_NAME. The state is shown back in a notification, in home-screen
 * widgets and in whether the dial and contact buttons are enabled. onCreate restores the flags,
 * wires the buttons and, on first run, shows setup alerts chosen by network country and SIM
 * operator. The toggle button holds the authoritative state: ativaEscondeNumero reads it, saves
 * through gravaPreferencias, reloads the blocked-number cache in the ListaNumerosSingleOn
 * singleton and refreshes the notification and icons. Results from the settings screen (request 1)
 * and the contact picker (request 3) return through onActivityResult, and onResume resyncs the
 * toggle when the stored status disagrees with the field.
 */
package br.dms.android.EscondeNumero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.dms.android.dmslibs.DmsLibs;
import br.dms.android.dmslibs.DmsLibsHardware;
import br.dms.android.dmslibs.DmsLibsMsg;
import br.dms.android.hideNumberWidget.WidgetProvider;

import com.android.contacts.dao.ContactsAdapter;
import com.android.contacts.dao.DbAdapter;
import com.android.contacts.dto.Contact;

import java.util.ArrayList;
import java.util.Locale;

public class EscondeNumeroActivity extends Activity {

	
    // Este é o nome do arquivo de preferências
    public static final String PREFS_NAME = "EscondeNumeroPreferences";
    
    // Flag que contem o status do programa (Ativo ou Desativado)
    private boolean EscondeNumeroAtivo ;
    /**
     * Block-list mode, read from the "codChkBlackList" key; only together with an active state
     * does it pick the icona icon, dim the dial buttons and load the number cache.
     */
    private boolean BlackListOn   = false;
    /**
     * Stays true only until the first gravaPreferencias call, which always stores false, so the
     * first-run alerts in onCreate appear once.
     */
    private boolean isPrimeiraAtivacao = true;
    
    //codigo já setado, primeiro vem do arquivo de preferências.
    private String  codigo = "";
    /**
     * Set to true only by the positive button of myInputBox; it is saved and reloaded but no
     * branch here reads it.
     */
    private boolean eCodigoPersonalizado = false;   // quando true, é porque o usuario alterou o default
    /**
     * Set to true when a custom code is confirmed in myInputBox, just before the spinner is moved
     * to the custom entry.
     */
    private boolean flagControle = false;
    /**
     * True after the exit button saves it; the next onCreate that finds it true resets it to false
     * and saves again.
     */
    private boolean flagSaida    = false;
    /**
     * Launch counter: the stored value (default -1) is incremented in onCreate, so the first
     * launch gives 0, which gravaPreferencias bumps to 1 before storing; the second launch then
     * reads 1 and holds 2.
     */
    private int iRunCount    = -2;
    
    
    //constantes
    private String const_msg_ok      = "ok";
    /**
     * These defaults are replaced in onCreate by localized resource strings; the two dial messages
     * are also written to preferences by gravaPreferencias.
     */
    private String const_msg_cancela = "cancela";
    private String msgDiscandoNumero = "Discando número oculto !";
    private String normalDial        = "Discagem normal.";

	/**
	 * Reassigned from the same preferences file in onCreate and restoraPreferenciasEativa;
	 * gravaPreferencias opens its own local instance instead.
	 */
	private SharedPreferences mSettings; 
	
    /**
     * Built with this activity as context when the instance is created; searchContactNumber and
     * pegaLista rebuild it if it is null.
     */
    private DbAdapter db = new DbAdapter(this);
    private ContactsAdapter contactAdapter = null;
    /**
     * Holds the list fetched by the most recent searchContactNumber or pegaLista call; each call
     * replaces it.
     */
    ArrayList<Contact> blockContacts;

	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        // The theme has to be set before setContentView inflates the layout; devices with a
        // hardware menu key get the black no-title theme, others get Holo.
        if (DmsLibsHardware.temBotaoMenu(this)) {
        	setTheme(android.R.style.Theme_Black_NoTitleBar); }
        else {
        	setTheme(android.R.style.Theme_Holo); }
        
        setContentView(R.layout.main);

    	// The blocked-number singleton receives the application context, not the activity, before
    	// any list is loaded into it.
    	ListaNumerosSingleOn mLista = ListaNumerosSingleOn.getInstance();
    	Context cx                  = getApplicationContext();
    	mLista.setMyContext(cx);
        
        
        Log.i("onCreate", "OK");

        // Restaura as preferências
        mSettings        = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Missing keys fall back to: active true, block list off, first run true.
        EscondeNumeroAtivo    = mSettings.getBoolean("EscondeNumeroAtivo", true);
        BlackListOn    = mSettings.getBoolean("codChkBlackList", false);
        isPrimeiraAtivacao       = mSettings.getBoolean("isPrimeiraAtivacao", true);
        
        eCodigoPersonalizado        = mSettings.getBoolean("eCodigoPersonalizado", false);
        flagSaida                = mSettings.getBoolean("flagSaida",false);
        // Default -1 plus the increment below gives 0 on a fresh install; see the field comment
        // for how it is saved.
        iRunCount                = mSettings.getInt("iRunCount",-1);
        iRunCount++;
        // preferencia: flag mostra o icone
        Boolean flagMostraIcon   = mSettings.getBoolean("flagChkIcon",   true);
        
        // codigo starts as an empty string on every new instance, recreate() included, so this
        // always loads the saved code, or "#31#" when none is stored.
        if (codigo.equals("")) {codigo = mSettings.getString("codigo", "#31#");}
        
  	    Log.i("codigo carregado:", codigo);
    	
    	const_msg_cancela = getResources().getString(R.string.CANCELA);
    	msgDiscandoNumero = getResources().getString(R.string.msgDiscandoNumero);      //"Discando número oculto !"
    	normalDial        = getResources().getString(R.string.NormalDial);      //"Discagem normal."
    	const_msg_ok      = getResources().getString(R.string.OK);
    	
    	
        // Status text and icon follow three cases: inactive gives msgEstaInativo with icon, active
        // gives msgEstaAtivo with iconv, and active with block list gives icona.
        String  tmp = getResources().getString(R.string.msgEstaInativo);        //sistema está inativo
        int icon = R.drawable.icon;
        
        if (EscondeNumeroAtivo) {
           	 tmp     = getResources().getString(R.string.msgEstaAtivo);    //"sistema está ativo"
           	 icon    = R.drawable.iconv; 
           	 if(BlackListOn) icon = R.drawable.icona;
           	 } 
        
        // Clears the exit marker left by the exit button so it is only seen once.
        if (flagSaida) {
        	 Log.i("FlagSaida", "Era True");
        	 flagSaida = false;
        	 gravaPreferencias();
        	 }
        
        Log.i("flag_mostra1", String.valueOf(flagMostraIcon));
        Log.i("flag_mostra2", String.valueOf(LocalLibs.statusFlagMostraIcon(cx)));
        // The notification is posted only when the flagChkIcon preference is true, and
        // LocalLibs.statusFlagMostraIcon is passed along as the last argument.
        if (flagMostraIcon)  {
        	LocalLibs.Mostra_notifica(getApplicationContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.app_name), tmp, icon,
        	 	                              LocalLibs.statusFlagMostraIcon(cx));}
        
        
        
        //--> metodo que configurando-se os icones
        configuraIcons();
         
        Log.i("tmp", tmp);
        Log.i("EscondeAtivo", String.valueOf(EscondeNumeroAtivo));
        Log.i("isPrimeiraAtivacao", String.valueOf(isPrimeiraAtivacao));
        
        
        //metodo que carrega as listas, para evitar acessos continuos ao DBase
        CarregaListasParaClasseSingleOn();

        
        ToggleButton toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
        ImageView  imageMonstro = (ImageView) findViewById(R.id.imageOnOff);
        ImageView  imageTel     = (ImageView) findViewById(R.id.imageTel);
        
        TextView txtOperator      = (TextView) findViewById(R.id.txtOperator);
        TextView txtSIM           = (TextView) findViewById(R.id.txtSIM);
        TextView txtTipoTel       = (TextView) findViewById(R.id.txtTipoTel);
        
        //Botoes de acoes
         ImageView  imgConfig = (ImageView) findViewById(R.id.imageConfig);
         ImageView  imgContact = (ImageView) findViewById(R.id.imageContact);
         ImageView  imgHelp = (ImageView) findViewById(R.id.imageHelp);
         ImageView  imgInfo = (ImageView) findViewById(R.id.imageInfo);
         ImageView  imgExit = (ImageView) findViewById(R.id.imgExit);
        
        // Operator names and the phone type shown on screen come from this TelephonyManager;
        // networkCountry also decides which first-run alerts appear.
        TelephonyManager mTeleManager = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );
        
        // pega as informações do celular
        
        String operatorName    = mTeleManager.getNetworkOperatorName();
        String simOperatorName = mTeleManager.getSimOperatorName();
        
        String networkCountry    = mTeleManager.getNetworkCountryIso();
        String networkOperatorId = mTeleManager.getNetworkOperator();
        String networkName       = mTeleManager.getNetworkOperatorName();
        Integer networkType      = mTeleManager.getNetworkType();
        
        
        Log.i("operator", operatorName);
        Log.i("SIMoperator",  simOperatorName);
        Integer phoneType = mTeleManager.getPhoneType();
        
        String PhoneTypeName = "????";
        // Any phone type other than the three listed, such as SIP, leaves the label "????".
        switch (phoneType) {
        	case TelephonyManager.PHONE_TYPE_CDMA: {PhoneTypeName = "CDMA"; break; }
        	case TelephonyManager.PHONE_TYPE_GSM:  {PhoneTypeName = "GSM";  break; }
        	case TelephonyManager.PHONE_TYPE_NONE: {PhoneTypeName = "NONE"; break; }
        }
        
        
        txtOperator.setText(operatorName);
        txtSIM.setText(simOperatorName);
        txtTipoTel.setText(PhoneTypeName);
        
        imgInfo.setOnClickListener(new View.OnClickListener() {	
        	
			public void onClick(View arg0) {mostraInfoCel(); }
			
		});
        
        
        
        // The long press does not change state here: it sends BROADCAST_ESCONDE carrying the
        // opposite of the current status in the EscondeAtivo extra, and returns false so the event
        // is not marked as consumed.
        imageMonstro.setOnLongClickListener(new View.OnLongClickListener() {
        	public boolean onLongClick(View arg0) {
        	Log.i("imgMonstro", "longclick");
			
			Intent broadcast = new Intent();
    		broadcast.setAction(RecebeBroadcast.BROADCAST_ESCONDE);
    	    Log.d("Broad_esconde",RecebeBroadcast.BROADCAST_ESCONDE);	
    		broadcast.putExtra("EscondeAtivo",!EscondeNumeroAtivo);
    		sendBroadcast(broadcast);
			
        	return false;
        	}  });
        
        
        
        // Opens the dialer with an empty number; see discaNumero.
        imageTel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			
			discaNumero("");
			
			}	    
		});
        
        imgHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
        		Intent helpActivity = new Intent(getBaseContext(),
        				 
                        HelpActivity.class);
        		
                // Request code 2 has no branch in onActivityResult, so returning from help changes
                // nothing.
                startActivityForResult(helpActivity,2);	    	
			}	    
		});
        
        imgConfig.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
        		Intent settingActivity = new Intent(getBaseContext(),
        				 
                        EscondeNumeroPreference.class);
        		
                // Request code 1 makes onActivityResult reload preferences and force-reload the
                // number cache when the settings screen closes.
                startActivityForResult(settingActivity,1);	    	
			}	    
		});
        
        
        
        imgContact.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
		        // Picker over phone-number rows; request code 3 makes onActivityResult read the
		        // chosen name and number and dial it.
		        Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		        startActivityForResult(i,3);
		        
			    }	    
		});
        
        // Order matters: the toggle is unchecked first because ativaEscondeNumero takes the state
        // from it. The notification with id 1 that it just posted is then cancelled, flagSaida is
        // saved, the CapturaChamada service is stopped, and System.exit ends the process.
        imgExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
			toggleButton1.setChecked(false);	
			EscondeNumeroAtivo = false;
			ativaEscondeNumero();  //chama o método para desativar
			
			DmsLibsMsg.cancelNotification(getApplicationContext(), 1);
			
			flagSaida = true;
			gravaPreferencias();
			EscondeNumeroAtivo = false;
			
			Context C = getApplicationContext();	
			Intent I = new Intent(C, CapturaChamada.class);
			C.stopService(I);
			moveTaskToBack(true);
		    System.exit(0);
			}	    
		});
        
      

        
        //restaura o valor do botão para o setado pelo usuario, independente da utilização do metodo ativaEscondeNumero
        //garante que o botao fique marcado, mesmo se estiver em 2o plano.
        toggleButton1.setChecked(EscondeNumeroAtivo);
        
        
        // By the time this runs the click has already flipped the checked state, which
        // ativaEscondeNumero reads; clicks are switched off for the duration of the call.
        toggleButton1.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View arg0) {
		
			toggleButton1.setClickable(false);
			ativaEscondeNumero();  //chama o método para ativar
			toggleButton1.setClickable(true);	
		    Log.i("Botao", "Clicked");
		    Log.i("EscondeAtivo", String.valueOf(EscondeNumeroAtivo));
		  }
		  
		});

        
        Log.i("é primeira vez", String.valueOf(isPrimeiraAtivacao));
        // First run: saving first stores isPrimeiraAtivacao as false, so these alerts are not
        // shown again even if the app closes while they are open.
        if (isPrimeiraAtivacao) {
        	// primeiro chama save
        	gravaPreferencias();
        	
        	// Item 0 is the title; items 1 and 2, joined by a newline, form the body.
        	String[] msgs = getResources().getStringArray(R.array.msgApresenta);
        	DmsLibs.mostraAlerta(this, msgs[0], msgs[1]+"\n"+msgs[2], const_msg_ok); // mensagem para primeira execução. (mensagens no Values/Arrays)
        	
        	String[] msgA = getResources().getStringArray(R.array.msgAlerta);
        	
        	// Only the country code "br" gets operator-specific alerts. The first comparison is
        	// case-sensitive, while the two after it upper-case the SIM operator name before
        	// comparing.
        	if (networkCountry.equals("br")) {
        		// mensagem para operadoras que não são TIM (mensagens no Values/Arrays)
        		if (! simOperatorName.equals("TIM")) {DmsLibs.mostraAlerta(this, msgA[0], msgA[1], const_msg_ok); }
        		if (simOperatorName.toUpperCase().equals("CLARO")) {DmsLibs.mostraAlerta(this, msgA[0], "Você deve contactar a CLARO e solicitar a ativação do serviço (Sigilo do número) antes de poder usar o Esconde Número", const_msg_ok); }
        		if (simOperatorName.toUpperCase().equals("OI"))    {DmsLibs.mostraAlerta(this, msgA[0], "Você deve contactar a OI e solicitar a ativação do serviço (Sigilo do número) antes de poder usar o Esconde Número" , const_msg_ok); }
        	} else {
        		//mensagem para operadoras internacionaiss
        		Log.i("txtTipoTel", txtTipoTel.toString());
        		// Tests the text view rather than phoneType, so "????" and "NONE" both count as
        		// non-GSM and show msgA[2].
        		if (! txtTipoTel.getText().toString().equalsIgnoreCase("GSM")) {        DmsLibs.mostraAlerta(this, msgA[0], msgA[2], const_msg_ok);}
        		// For "us" the code becomes "*67"; it is saved again because the earlier
        		// gravaPreferencias call stored the old code.
        		if  (networkCountry.equals("us")) {
        			codigo = "*67";
        			gravaPreferencias();
            		}
        		         		
        		}
        		
        	

        }
        
        
    }
    
    // metodo para restaurar as Preferencias
    public void restoraPreferenciasEativa() {
    	// Re-reads only the code, its custom flag and the block-list flag, not the active flag,
    	// because ativaEscondeNumero takes the active state from the toggle button; callers set
    	// the toggle first, as onResume does.
    	mSettings        = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        eCodigoPersonalizado        = mSettings.getBoolean("eCodigoPersonalizado", false);
        codigo                   = mSettings.getString("codigo", "#31#");
        BlackListOn              = mSettings.getBoolean("codChkBlackList", false);
        ativaEscondeNumero();
    }
    
    // Activity chamada, onde o usuario sai e a outra activity chama.
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("resultCode", String.valueOf(resultCode));
    	// Request codes: 1 comes from the settings screen, 3 from the contact picker; 2 (help)
    	// falls through with no action.
    	switch(requestCode)
    	
    	
    	
    	{
        case 1:
            Log.i("onActivityResult", String.valueOf(resultCode));
            Log.i("onActivityRequest", String.valueOf(requestCode));
            // metodo para restaurar as preferencias
            restoraPreferenciasEativa();
            
            // Forcing the reload ignores any list already cached in the singleton, but still only
            // when block list and active are both on.
            CarregaListasParaClasseSingleOn(true);
            
            Context cx = getApplicationContext();
            
            Log.i("forresult 1", String.valueOf(LocalLibs.statusFlagMostraIcon(cx)));
            // Notification id 1 is the one cancelled by the exit button too.
            if (!LocalLibs.statusFlagMostraIcon(cx)) {
            	DmsLibsMsg.cancelNotification(getApplicationContext(), 1);
            }

            break;
       
       
        case 3:
    	    Cursor cursor = null;
    	    try {
                  // If no Intent or URI comes back, this or the next line throws and control goes
                  // to the catch below.
                  Uri result = data.getData();
                  result.getLastPathSegment();
                  
                cursor = getContentResolver().query(result, null, null, null, null);
                // Only the first row of the picked URI is read; a column missing from it makes
                // getColumnIndex return -1 and getString throw into the catch.
                if (cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                Log.i("nome:", name);
                String telefone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                Log.i("Telefone:", telefone);
                
                // The query runs before the result code is checked; only RESULT_OK passes the
                // number to DmsLibs.discaNumero.
                if (resultCode == Activity.RESULT_OK) {
                	 DmsLibs.discaNumero(this, telefone, true, true); // método Libs que Disca número 
                	}
                
                }  //tem contato
            	

            }
    	    
    	    catch (Exception e){
    		    // Any failure is logged and the preferences are written again; nothing is dialled.
    		    Log.w("erro:",  e.toString());
    		    
    	    	gravaPreferencias();

    }             
    	    finally {
    	    	// Runs on success and on failure, so the cursor is closed either way.
    	    	if (cursor != null) cursor.close();
    	    }
         
       
            break;
    	}
    	
    }
    
 // Menu.
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu1);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Contact-pick and dial items are enabled only while hiding is active, matching the dimmed
    	// buttons set by configuraIcons.
    	MenuItem itemPhoneBook = menu.findItem(R.id.ic_phonebook);
    	MenuItem itemPhonecall = menu.findItem(R.id.ic_phonecall);
    	itemPhoneBook.setEnabled(EscondeNumeroAtivo);
    	itemPhonecall.setEnabled(EscondeNumeroAtivo);

        return true;
    }
    
    public void mostraInfoCel() {
    	// Queries the telephony values again rather than reusing those read in onCreate, so the
    	// dialog shows current network data.
    	TelephonyManager mTeleManager = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );
    	String operatorName    = mTeleManager.getNetworkOperatorName(); 
    	String simOperatorName = mTeleManager.getSimOperatorName();
    	String networkCountry  = mTeleManager.getNetworkCountryIso();
    	String networkOperatorId = mTeleManager.getNetworkOperator();
        String networkName       = mTeleManager.getNetworkOperatorName();
        Integer networkType      = mTeleManager.getNetworkType();
        Integer phoneType = mTeleManager.getPhoneType();
        
        String PhoneTypeName = "????";
        switch (phoneType) {
        	case TelephonyManager.PHONE_TYPE_CDMA: {PhoneTypeName = "CDMA"; break; }
        	case TelephonyManager.PHONE_TYPE_GSM:  {PhoneTypeName = "GSM";  break; }
        	case TelephonyManager.PHONE_TYPE_NONE: {PhoneTypeName = "NONE"; break; }
        }
    	
    	
    	PackageManager manager = this.getPackageManager();
        String packageName = "";
        int    versionCode = 0;
        String versionName = "";
        // If the package is not found, the name and version fields keep their empty or zero
        // defaults.
        try {
        PackageInfo info = manager.getPackageInfo(
            this.getPackageName(), 0);
            packageName = info.packageName;
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();	
        }
        
        String locale    = getResources().getConfiguration().locale.getDisplayName();
        String localeCod = getResources().getConfiguration().locale.getDisplayLanguage();
        
        boolean temBotaoMenu =  DmsLibsHardware.temBotaoMenu(this);
        
        
        
        // The dialog also lists in-memory fields next to the stored status from
        // LocalLibs.statusEsconde, so a mismatch between the two is visible here.
        DmsLibs.mostraAlerta(this, "Info rede",
			 		           "packageName: "        + packageName 			 			        + "\n"+
			 		           "versionName: "        + versionName 			             		+ "\n"+
			 		           "versionCode: "        + versionCode 			                 	+ "\n"+
			 		           "networkCountry: "     + networkCountry 			             	+ "\n"+
			 		           "networkOperatorId: "  + networkOperatorId 			             	+ "\n"+
			 		           "networkName: "        + networkName 			             		+ "\n"+
			 		           "networkType: "        + networkType 			             		+ "\n"+
			 		           "PhoneTypeName: "      + PhoneTypeName 			             	+ "\n"+
			 		           "operatorName: "       + operatorName 			     				+ "\n"+
			 		           "simOperatorName: "    + simOperatorName 	                		+ "\n"+
			 		           "isPrimeiraAtivacao: " + String.valueOf(isPrimeiraAtivacao)  + "\n"+
			 		           "EscondeNumeroAtivo: " + String.valueOf(EscondeNumeroAtivo)       + "\n"+
			 		           "Pref Esconde Ativo: " + String.valueOf(LocalLibs.statusEsconde(getApplicationContext())) + "\n"+
			 		           "Contador: "           + String.valueOf(iRunCount) + "\n"+
			 		           "BlackListOn: "        + String.valueOf(BlackListOn) + "\n"+
			 		           "MostraIcone: "        + String.valueOf(LocalLibs.statusFlagMostraIcon(getApplicationContext())) + "\n"+
			 		           "Locale: "             + locale + " " + localeCod                       + "\n"+
			 		           "codigo: "             + codigo                       + "\n"+
			 		           "hasMenu: "            + temBotaoMenu + "\n",
			 		           const_msg_ok).setOnDismissListener(new DialogInterface.OnDismissListener() {
        
    	// The activity is recreated once the dialog is closed, so onCreate runs again and
    	// increments iRunCount.
    	public void onDismiss(DialogInterface dialog) {
    	getApplication().setTheme(android.R.style.Theme_Black_NoTitleBar);
    	recreate();
    	}
    	});
		
        
    	
    }
    
    
    
    
	// metodo que ativa e desativa o controle

    public void ativaEscondeNumero() {
 
    	Context context    = getApplicationContext();
    	ToggleButton toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
    	
		// The toggle's checked state is the source of truth and overwrites the field; for example,
		// after a click that checks it, the field becomes true and the message reads msgAtivado.
		EscondeNumeroAtivo = toggleButton1.isChecked();
		String tmp = getResources().getString(R.string.msgDesativado); //"Desativado.";
		int icon = R.drawable.icon;
		if (EscondeNumeroAtivo) {tmp = getResources().getString(R.string.msgAtivado); //"Ativado.";
		                         icon = R.drawable.iconv;
		                         if(BlackListOn){ icon = R.drawable.icona; }
		}
		// Preferences are saved before the cache reload, and the notification and icons are
		// refreshed last using the new state.
		DmsLibsMsg.msgBreve(context, getResources().getString(R.string.msgOsistema)+" "+tmp, 1);
		gravaPreferencias();
		// Non-forced: if the singleton already holds a list, it is kept.
		CarregaListasParaClasseSingleOn(); //caso seja BlackList, carrega lista de acesso rápido
		CharSequence charS = getResources().getString(R.string.app_name);
		LocalLibs.Mostra_notifica(context, charS, charS, tmp, icon, LocalLibs.statusFlagMostraIcon(context));
		
		//--> metodo que configurando-se os icones
		configuraIcons();
}

	
	
	
	
	
    // metodo que grava as preferências
    public void gravaPreferencias(){
	    // Writes every persisted field in one editor commit, then refreshes the home-screen
	    // widgets so they reflect the new values.
	    Log.i("GravaPref antes:", codigo);
	    
	    // Turns the first-launch value 0 into 1 before storing; any other count is stored
	    // unchanged.
	    if (iRunCount == 0) { iRunCount++; }
    	SharedPreferences mSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean("EscondeNumeroAtivo",    EscondeNumeroAtivo);
		// Always false, so any save ends the first-run state.
		editor.putBoolean("isPrimeiraAtivacao",    false);
		editor.putBoolean("eCodigoPersonalizado",  eCodigoPersonalizado);
		editor.putString("codigo",          codigo);                 // aqui fica a string do código alterado
		editor.putString("msgDiscandoNumero",          msgDiscandoNumero); 
		editor.putString("normalDial",          normalDial);
		editor.putBoolean("flagSaida", flagSaida);
		editor.putInt("iRunCount",iRunCount);
	 
        // Commit the edits!
        editor.commit();		
		
		Log.i("Pref. gravadas", codigo); 
		DmsLibs.updateMyWidgets(getApplicationContext(), null, WidgetProvider.class, WidgetProvider.WIDGET_IDS_KEY, WidgetProvider.WIDGET_DATA_KEY);
    }
	

    // metodo que pega o Status do Esconde numero global
    public Boolean getGlobalStatusEscond() {
    // Requires the application class to be GlobalE; any other class makes this cast throw
    // ClassCastException.
    GlobalE g = (GlobalE) getApplication();
    return g.get_statusEsconde();
    }
    
    // metodo que grava o Status do Esconde numero global
    public void setGlobalStatusEscond(Boolean statusE) {
    GlobalE g = (GlobalE) getApplication();
    g.set_statusEsconde(statusE);
    }
    
    
    // METODOS PARA OS ICONES
    
    public void configuraIcons() {
    	//variaveis
    	ImageView  imgTel = (ImageView) findViewById(R.id.imageTel);
    	// Starts from the enabled state: full opacity (255) and clickable, then dims to alpha 70
    	// and disables in the cases below.
    	ImageView  imgCon = (ImageView) findViewById(R.id.imageContact);
    	// mutate gives this view its own drawable state, so the alpha change does not spread to
    	// other users of the same drawable resource.
    	imgTel.getDrawable().mutate().setAlpha(255);
    	imgTel.invalidate();
    	imgCon.getDrawable().mutate().setAlpha(255);
    	imgCon.invalidate();
    	imgTel.setEnabled(true);
    	imgCon.setEnabled(true);
    	
    	ImageView imgExit  = (ImageView) findViewById(R.id.imgExit);
    	
    	// The exit image is hidden on every call; INVISIBLE still keeps its space in the layout.
    	imgExit.setVisibility(View.INVISIBLE);
    	
    		
    	// Buttons stay enabled only when active without block list; both inactive and active with
    	// block list dim and disable them.
    	if (EscondeNumeroAtivo) {
    		if (BlackListOn) {
    		imgTel.getDrawable().mutate().setAlpha(70);
        	imgTel.invalidate();
        	imgCon.getDrawable().mutate().setAlpha(70);
        	imgCon.invalidate();
        	imgTel.setEnabled(false);
        	imgCon.setEnabled(false);
    		
    		}
    	}
    	else {
    		imgTel.getDrawable().mutate().setAlpha(70);
        	imgTel.invalidate();
        	imgCon.getDrawable().mutate().setAlpha(70);
        	imgCon.invalidate();
        	imgTel.setEnabled(false);
        	imgCon.setEnabled(false);
     		
    	}

    }
    
    
    public String myInputBox(Context context, String titulo, String msg, String pergunta) {

    	// show() does not block, so the returned text is whatever the field holds at that moment;
    	// the entered code reaches codigo only through the positive button.
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle(titulo);
    	alert.setMessage(msg);

    	// Definiremos o EditText manualmente.
    	final EditText input = new EditText(this);
    	alert.setView(input);

    	alert.setPositiveButton(const_msg_ok, new DialogInterface.OnClickListener() {

    	  public void onClick(DialogInterface dialog, int whichButton) {
    	  // Replaces the code, marks it as custom and saves it right away.
    	  codigo = input.getText().toString();
    	  eCodigoPersonalizado = true;
    	  //Tratar o valor obtido.
    	  Log.i("codigo perso:", codigo);
    	  gravaPreferencias();
    	  flagControle = true;
    	  // Moves spinner1 to the custom-code entry, looked up by its resource label.
    	  selecionaItemSpinner(R.id.spinner1, getResources().getString(R.string.personalizadoCod));

    	  }
    	});

    	alert.setNegativeButton(const_msg_cancela, new DialogInterface.OnClickListener() {
    	  public void onClick(DialogInterface dialog, int which) {
    	    // Operação de cancelamento.
    	  }
    	});
    	
    	

    	alert.show();
    	
    return input.getText().toString();
    }
    
    
    public void discaNumero(String numero) {
    	
     // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
     // the call. An empty argument gives "tel:".
     Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numero));
	     startActivity(dialIntent);
	 	  
	 
	 	}		    
    
    
    
    
	 	
    public void selecionaItemSpinner(int spinnerCodId, String oQprocurar) {
    	// The spinner adapter must be an ArrayAdapter, or the cast throws; a label not in it gives
    	// position -1 from getPosition.
    	Spinner spinner = (Spinner) findViewById(spinnerCodId);
    	String myString=  oQprocurar; //the value you want the position for

    	@SuppressWarnings("unchecked")
  		ArrayAdapter<CharSequence> myAdap = (ArrayAdapter<CharSequence>) spinner.getAdapter(); //cast to an ArrayAdapter

    	int spinnerPosition = myAdap.getPosition(myString);

  		//set the default according to value
  		spinner.setSelection(spinnerPosition);
    }
    
    
    public static int retornaPosArray(String x[] , String oQprocurar) {
    	// Returns the first matching index or -1; for example {"a","b","b"} searched for "b" gives
    	// 1.
    	int pos = -1;
    	for (int i = 0; i < x.length; i++) {
    		if (x[i].equals(oQprocurar)) { pos = i; break; }
    	}
    	return pos;

    }
    
    
        
    public ArrayList<Contact> searchContactNumber(boolean isGroupMode,
			String ContactTable, String searchText) {
		if (db == null) { db = new DbAdapter(this);}
		// Group mode loads the contacts of the named group table; otherwise every blocked contact.
		// Either way the field blockContacts is replaced.
		if(isGroupMode){
			blockContacts = db.getContactFromContactGroup(ContactTable);
		}else{
			blockContacts = db.getAllBlockedContacts();
		}

		ArrayList<Contact> filteredContacts = new ArrayList<Contact>();

		// An empty searchText skips the scan and returns the empty list; otherwise the result
		// keeps only the contacts whose number contains the text.
		if (!searchText.equals("")) {

			for (int index = 0; index < blockContacts.size(); index++) {
				Contact contact = blockContacts.get(index);

				// Case-insensitive substring test: searchText "99" matches the number "5599887"
				// because indexOf finds it at position 2.
				if (contact.getContactNumber().toUpperCase(Locale.getDefault())
						.indexOf(searchText.toUpperCase(Locale.getDefault())) != -1) {
					System.out.println("contact.toString()::"
							+ contact.toString());
					filteredContacts.add(contact);

				} else {
					System.out.println("There is no existing contact number.");
				}
			}
			// IF USER TRY TO SEARCH BY NUMBER AND NO SUCH NUMBER EXIST IN LIST
			// THEN WE SHOW EMPTY LIST
			return filteredContacts;
		}

		return filteredContacts;
	}
    
    
    /**
     * Always queries the database and stores the result in blockContacts as well as returning it.
     */
    public ArrayList<Contact> pegaLista(){
		if (db == null) { db = new DbAdapter(this);}
		blockContacts = db.getAllBlockedContacts();
		return blockContacts;
		
	}
    
    
    /**
     * Non-forcing form: keeps a list the singleton already holds.
     */
    public void CarregaListasParaClasseSingleOn() {
    	// metodo para ser chamado para iniciar carregado 
    	if (BlackListOn && EscondeNumeroAtivo) {PegaListaStringDBpSingleOn(false); }
    	
    	}
    
    /**
     * Same condition as the form above; forca true reloads even when a list is already cached.
     */
    public void CarregaListasParaClasseSingleOn(Boolean forca) {
    	// força recarga quando for TRUE
    	// metodo para ser chamado para iniciar carregado 
    	if (BlackListOn && EscondeNumeroAtivo) {PegaListaStringDBpSingleOn(forca); }
    	
    	}
    
    
    /**
     * Converts the blocked contacts to number strings with LocalLibs.pegaNumerosContatos and
     * stores them in the singleton, hitting the database only when there is no list yet or a
     * reload is forced.
     */
    private void PegaListaStringDBpSingleOn(Boolean forca) {
    	//mantem uma lista carregada sob demanda
    	//garante o uso de uma unica ArrayList atualizada em memória, evitando acessar o DBase de forma constante.
    	    	
    		ListaNumerosSingleOn mLista = ListaNumerosSingleOn.getInstance();
    		boolean temListaCarregada = mLista.temArrayList();
    		// força re-carregar
    		if (forca) { temListaCarregada = false; }
    		if (! temListaCarregada ) {
    		ArrayList<String> ListaNumeros = null;
    		ArrayList<Contact> ListaBloqueados = pegaLista();
    		ListaNumeros = LocalLibs.pegaNumerosContatos(ListaBloqueados);
    		mLista.setMyArrayList(ListaNumeros);
    		}	
    }
    
    
    /**
     * Mirrors the on-screen buttons: settings uses request 1, help 2, contact pick 3; any other id
     * is still reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
 
    	
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.ic_launcher:
        	mostraPlay("","neoage");
            return true;
        case R.id.ic_config:
        	
    		Intent settingActivity = new Intent(getBaseContext(),
    				 
                    EscondeNumeroPreference.class);
            
            startActivityForResult(settingActivity,1);

            return true;
        case R.id.ic_help:

        	Intent helpActivity = new Intent(getBaseContext(),
       				 
                    HelpActivity.class);
        	startActivityForResult(helpActivity,2);
            return true;
            
        case R.id.ic_info:
        	
        	mostraInfoCel();
        	
        	return true;
        
        case R.id.ic_phonebook:        		
        		
        		Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		        startActivityForResult(i,3);
		           
        
        	return true;
        	
        case R.id.ic_phonecall:
			    	    
     	     discaNumero("");
        

        	return true;
        default:
            return true;
        }
    }
    
    private void mostraPlay(String appPackageName, String desenvolvedor) {
    	// URL choice: the package details page by default, a publisher search when desenvolvedor
    	// is not empty, and the other store URL when the version name ends in "a" or "A", which
    	// wins over both.
    	String ultimo_chr = getAppVersionLastChr();
    	
        String url = "market://details?id=" + appPackageName;
        if (desenvolvedor.length() >0) {url = "market://search?q=pub:" + desenvolvedor; }
        if (ultimo_chr.equalsIgnoreCase("a")) { url = "http://www.amazon.com/gp/mas/dl/android?p=" + appPackageName + "&showAll=1";}
        Intent marketIntent = new Intent (Intent.ACTION_VIEW, Uri.parse(url));
        // NO_HISTORY keeps the opened store screen out of the back stack once the user leaves it.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);        

        
        startActivity(marketIntent);
        
    }
 
  
      
    
    private String getAppVersion(){
        String versionName = "";
        try {
          versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
      Log.v("getAppVersion:",e.getMessage());
        }
        return versionName;
    }
    
    private String getAppVersionLastChr(){
        String app_ver = getAppVersion();
        // Takes only the final character of versionName; for "2.1a" that is "a".
        String ultimo_chr     = String.valueOf(app_ver.charAt(app_ver.length()-1));        
        return ultimo_chr;
    }
    
    private void MandaBroadcast() {
		// Unlike the long-press broadcast, this one carries only a placeholder extra and
		// explicitly no EscondeAtivo value.
		Intent broadcast = new Intent();
		broadcast.setAction(RecebeBroadcast.BROADCAST_ESCONDE);
	    Log.d("envio Broadcast","xxxx");
		broadcast.putExtra("BroadQualquer","BroadQualquer");
		broadcast.removeExtra("EscondeAtivo");
		sendBroadcast(broadcast);
    	
    }
    
    
	@Override
	// sincroniza o botao com o status gravado nas preferencias
	protected void onResume() {
	
		
		Log.d("EscondeNumeroActivity","onResume()");
		
		// Runs on every return to the foreground: when the stored status differs from the field,
		// the toggle is set to the stored value first, then restoraPreferenciasEativa makes
		// ativaEscondeNumero read it.
		Boolean PrefEscondeAtivo = LocalLibs.statusEsconde(getApplicationContext());
		if (EscondeNumeroAtivo != PrefEscondeAtivo) {
			Log.d("vai chamar o onStart()","onResume()");
			ToggleButton toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
			toggleButton1.setChecked(PrefEscondeAtivo);
	        restoraPreferenciasEativa();
		}
		super.onResume();
	}
}
