package br.dms.android.EscondeNumero;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.Toast;

import br.dms.android.dmslibs.DmsLibsMsg;
import br.dms.android.dmslibs.DmsLibsString;

import com.android.contacts.activity.MainContactActivity;

/**
 * EscondeNumeroPreference Classe de preferencias do programa EscondeNumero
 */
public class EscondeNumeroPreference extends PreferenceActivity {
	public static final String PREFS_NAME = "EscondeNumeroPreferences";
	private String codigo = "";
	private boolean eCodigoPersonalizado = false;
	private String msgGravando;
	private boolean BlackListOn = false;
	private String CallingPackage = "";
	private boolean flagChkIcon = false;
	@Override
	public void onStop() {
		Log.i("Preference", "onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.i("Preference", "onDestroy");
		super.onDestroy();
	}

	/**
	 * Preference screen for the hide code, blacklist and icon options; each change is written
	 * straight to PREFS_NAME.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("pref: onCreate", "OK");

		SharedPreferences mSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		eCodigoPersonalizado = mSettings.getBoolean("eCodigoPersonalizado", false);

		codigo = mSettings.getString("codigo", "#31#");
		BlackListOn = mSettings.getBoolean("codChkBlackList", false);
		flagChkIcon = mSettings.getBoolean("flagChkIcon", true);
		Log.i("pref: codigo carregado:", codigo);

		addPreferencesFromResource(R.xml.preferences_novo);

		Preference codcod = findPreference("codigo");
		Preference codPais = findPreference("codPais");
		Preference codPersonal = findPreference("codPersonal");
		Preference prefConfigBlack = findPreference("prefConfigBlack");
		Preference BlackListOnP = findPreference("codChkBlackList");
		Preference flagChkIconP = findPreference("flagChkIcon");
		Preference HelpPref = findPreference("prefHelp");
		
		
		final String codMsg1 = codcod.getSummary().toString();
		final String codMsg2 = codPais.getSummary().toString();
		final String codMsg3 = codPersonal.getSummary().toString();
		final String msg[] = getResources().getStringArray(R.array.Array_pref_msg);
		msgGravando = getResources().getString(R.string.pref_gravando);
		
		
		// When called from the package ending in Teste, the blacklist and icon options are
		// disabled and show the paid-version message.
		this.CallingPackage = getCallingPackage();  //valida versao paga
		if (CallingPackage.equalsIgnoreCase("br.dms.android.EscondeNumeroTeste")){
			BlackListOnP.setEnabled(false); 
			BlackListOnP.setSummary(R.string.msgVersaoPaga);
			flagChkIconP.setEnabled(false);
			flagChkIconP.setSummary(R.string.msgVersaoPaga);
		}		
		//EVENTO AO ALTERAR PREFERENCIA
		codcod.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference inPreference, Object inNewValue) {
				// Restores all three original summaries first, so only the preference just changed
				// shows the new value.
				recuperaMsg(codMsg1, codMsg2, codMsg3, codcod, codPais, codPersonal);
				seta(msg[0], inNewValue, inPreference);
				codigo = (String) inNewValue;
				eCodigoPersonalizado = false;
				gravaPreferencias();
				return true;
			}
		});

		// EVENTO AO ALTERAR PREFERENCIA
		codPais.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference inPreference, Object inNewValue) {
				recuperaMsg(codMsg1, codMsg2, codMsg3, codcod, codPais, codPersonal);
				seta(msg[1], inNewValue, inPreference);
				codigo = (String) inNewValue;
				Log.i((String) inNewValue, inPreference.getKey());

				// Overrides the code assigned above with the text after " -> " in this
				// preference's string form.
				String novo_codigo = DmsLibsString.right(codPais.toString(), " -> ");
				Log.i("novo_codigo", novo_codigo);
				codigo = novo_codigo;
				eCodigoPersonalizado = false;
				gravaPreferencias();

				return true;
			}
		});

		// EVENTO AO ALTERAR PREFERENCIA
		codPersonal.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference inPreference, Object inNewValue) {
				recuperaMsg(codMsg1, codMsg2, codMsg3, codcod, codPais, codPersonal);
				seta(msg[2], inNewValue, inPreference);
				codigo = (String) inNewValue;
				// Only this listener sets eCodigoPersonalizado; the standard and country lists clear
				// it.
				eCodigoPersonalizado = true;
				gravaPreferencias();

				return true;
			}
		});

		// EVENTO AO CLICAR: abre a configuracao da lista negra
		prefConfigBlack.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(EscondeNumeroPreference.this, MainContactActivity.class);
				startActivity(intent);

				return true;
			}

		});

		// EVENTO para HabilitaListaNegra
		BlackListOnP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference inPreference, Object inNewValue) {
				BlackListOn = (Boolean) inNewValue;
				gravaPreferencias();

				return true;
			}
		});

		//EVENTO p/ marcar para Mostrar icon
		flagChkIconP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference inPreference, Object inNewValue) {
				flagChkIcon = (Boolean) inNewValue;
				gravaPreferencias();

				return true;
			}
		});

		//EVENTO p/ HELP
		HelpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Help opens HelpActivity inside the calling package, so it depends on
				// CallingPackage being set.
				String packageName = CallingPackage ;
				String className = packageName + ".HelpActivity";
				Intent i = new Intent();
				i.setClassName(packageName, className);

				startActivity(i);

				return true;
			}
		});
	}

	// FIM

	/**
	 * seta Servico utilizado para pegar o counteudo e seta-lo na densininha da
	 * preferencia
	 * 
	 * @param na
	 *            String titulo, na Object newValue, na Preference preference.
	 * @return Nenhum
	 */
	public void seta(String titulo, Object newValue, Preference preference) {
		// newValue must be a String; the summary and the toast both show it.
		String mTitle = (String) newValue;
		preference.setSummary(mTitle);
		Toast.makeText(getBaseContext(), titulo + " " + mTitle, Toast.LENGTH_LONG).show();
	}

	/**
	 * recuperaMsg Funcao que, como o nome diz, recupera as mensagens originais
	 * da preferencia
	 * 
	 * @param na
	 *            String summary1, na String summary2, na String summary3, na
	 *            Preference preference1, na Preference preference2, na
	 *            Preference preference3.
	 * @return Nenhum
	 */
	public void recuperaMsg(String summary1, String summary2, String summary3, Preference preference1, Preference preference2,
			Preference preference3) {
		preference1.setSummary(summary1);
		preference2.setSummary(summary2);
		preference3.setSummary(summary3);
	}// recuperaMsg

	/**
	 * gravaPreferencias Funcao responsavel por gravar as novas preferencias do
	 * usuario para o aparelho
	 * 
	 * @param Nenhum
	 *            .
	 * @return Nenhum
	 */
	public void gravaPreferencias() {
		// Writes all four keys from the fields in one commit, so each listener also rewrites the
		// other three values as currently held.
		SharedPreferences mSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean("eCodigoPersonalizado", eCodigoPersonalizado);
		editor.putString("codigo", codigo);
		editor.putBoolean("codChkBlackList", BlackListOn);
		editor.putBoolean("flagChkIcon", flagChkIcon);		
		editor.commit();
		setResult(RESULT_OK);

		Context cx = getApplicationContext();
		DmsLibsMsg.msgBreve(cx, msgGravando, 1000);

		//avisa o servico de backup que as preferencias mudaram
		BackupManager bm = new BackupManager(cx);
		// Tells the backup service the preferences changed so they are included in the next
		// backup.
		bm.dataChanged();

	}// gravaPreferencias

}// FIM
