/*
 * Robolectric tests of the trial app's main screen, opened by Tela.abreLauncher after
 * ContextSingleOn's instance is reset and a Brazilian GSM network is set. The tests drive it
 * through discaDigitando and read the use counter from txtCount, calls through chamada, and state
 * from the shared preferences. They cover the first-run code per country, the use limit, the
 * contact picker, the shared settings screen, and the purchase menu with ComprasAppActivity. They
 * also check what premium changes: status text, hidden banner and no limit.
 */
package br.dms.android.EscondeNumeroTeste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.dms.android.Agenda;
import br.dms.android.EscondeNumero.EscondeNumeroPreference;
import br.dms.android.EscondeNumero.HelpActivity;
import br.dms.android.Tela;

import com.android.billing.util.IabHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EscondeTesteActivityTest {

	private Application app;

	@Before
	public void processoNovo() throws Exception {
		Tela.zeraEstatico(ContextSingleOn.class, "instance");
		app = RuntimeEnvironment.getApplication();
		Tela.rede("br", "Vivo", TelephonyManager.PHONE_TYPE_GSM);
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("EscondeNumeroPreferences", 0);
	}

	private String contagem(Activity a) {
		return ((TextView) a.findViewById(R.id.txtCount)).getText().toString();
	}

	/** The phone icon's dialog: types numero and presses OK. */
	private void discaDigitando(Activity a, String numero) {
		a.findViewById(R.id.imagePhone).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(numero);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the main looper so whatever pressing OK queued has run before the test checks
		// calls, dialogs or the counter.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent chamada(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Null when nothing was started or the next started activity is not ACTION_CALL, which
		// lets assertNull show that no call was made.
		return i != null && Intent.ACTION_CALL.equals(i.getAction()) ? i : null;
	}

	@Test
	public void primeiraTelaMostraContagem() throws Exception {
		Activity a = Tela.abreLauncher();
		System.out.println(Tela.textos(a));

		assertEquals("Utilizações: 0", contagem(a));
		assertFalse(ContextSingleOn.getInstance().getIsPremium());
		// A free user gets a loaded banner and an empty status text.
		assertTrue(((AdView) a.findViewById(R.id.adView)).isLoaded());
		assertEquals("", ((TextView) a.findViewById(R.id.tvStatus)).getText().toString());
	}

	@Test
	public void primeiraVezEscolheOCodigoPeloPais() throws Exception {
		// Pairs of country and expected first-run code. Preferences are cleared each round so
		// every case goes through first-run setup again.
		String[][] casos = {{"ru", "*31*"}, {"in", "*31#"}, {"kr", "*23#"}, {"jp", "184"}, {"us", "*67"}};
		for (String[] caso : casos) {
			prefs().edit().clear().commit();
			Tela.rede(caso[0], "Operadora", TelephonyManager.PHONE_TYPE_GSM);
			Tela.abreLauncher();
			// The country code is the assertion message, naming the case that failed.
			assertEquals(caso[0], caso[1], prefs().getString("codigo", ""));
		}
	}

	@Test
	public void numeroDigitadoArmaOCodigoContaEDisca() throws Exception {
		Activity a = Tela.abreLauncher();
		discaDigitando(a, "5551234567");

		assertEquals("Utilizações: 1", contagem(a));
		// A successful dial counts one use and sets discaEscondido before ACTION_CALL starts.
		assertTrue(prefs().getBoolean("discaEscondido", false));
		assertEquals("5551234567", chamada(a).getData().getSchemeSpecificPart().replaceAll("\\D", ""));

		// An empty number gives the tNaoDigitou toast and an alert titled "Ad", and no use is
		// counted.
		discaDigitando(a, "");
		assertTrue(ShadowToast.showedToast(app.getString(R.string.tNaoDigitou)));
		assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("Utilizações: 1", contagem(a));
	}

	@Test
	public void chamadaArmadaLevaOCodigoUmaVez() throws Exception {
		Activity a = Tela.abreLauncher();
		discaDigitando(a, "5551234567");

		// The armed call gets "#31#" in front; the next call through Tela.liga goes out unchanged,
		// so arming covers one call only.
		assertEquals("#31#5551234567", Tela.liga("5551234567").replaceAll("[^#\\d]", ""));
		assertEquals("5551234567", Tela.liga("5551234567"));
	}

	@Test
	public void passadoOLimiteMostraOAvisoEmVezDeDiscar() throws Exception {
		// A counter of 11 with first run done puts the user past the limit. The dial is refused
		// with the limit alert, and the count stays 11.
		prefs().edit().putInt("contador", 11).putBoolean("isPrimeiraAtivacao", false).commit();
		Activity a = Tela.abreLauncher();
		discaDigitando(a, "5551234567");

		assertNull(chamada(a));
		AlertDialog limite = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(limite).getMessage().toString().startsWith(app.getString(R.string.tmsgLimite1)));
		assertEquals("Utilizações: 11", contagem(a));

		// The limit alert's neutral button opens the purchase options list, whose first item is
		// the buy entry.
		limite.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog compras = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.msg_Mais_Funcionalidades), shadowOf(compras).getTitle().toString());
		assertEquals(app.getString(R.string.menu_comprar), compras.getListView().getAdapter().getItem(0).toString());
	}

	@Test
	public void agendaEscolheEDisca() throws Exception {
		Activity a = Tela.abreLauncher();
		a.findViewById(R.id.imageContact).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		Agenda.com(new String[] {"Ana", "5551234567"});
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Agenda.escolhido(1)));
		// The contact picked through Agenda is dialled and counted as one use, as for a typed
		// number.
		assertEquals("5551234567", chamada(a).getData().getSchemeSpecificPart().replaceAll("\\D", ""));
		assertEquals("Utilizações: 1", contagem(a));
	}

	@Test
	public void configuracaoCompartilhadaVoltaComNovoCodigoEAjudaAbre() throws Exception {
		Activity a = Tela.abreLauncher();
		a.findViewById(R.id.imageConfig).performClick();
		IntentForResult config = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(EscondeNumeroPreference.class.getName(), config.intent.getComponent().getClassName());
		// Opening settings sends an analytics hit with action "Config"; the latest hit on the app
		// tracker is checked.
		Tracker t = ((EscondeTesteApplication) app).getTracker(EscondeTesteApplication.TrackerName.APP_TRACKER);
		Map<String, String> hit = t.getHits().get(t.getHits().size() - 1);
		assertEquals("Config", hit.get("action"));

		ActivityController<EscondeNumeroPreference> pc = Robolectric.buildActivity(EscondeNumeroPreference.class, config.intent);
		// The trial's own package is the caller, so the block-list option comes up disabled.
		shadowOf(pc.get()).setCallingPackage(app.getPackageName());
		EscondeNumeroPreference p = pc.setup().get();
		assertFalse(p.findPreference("codChkBlackList").isEnabled());
		Preference codigo = p.findPreference("codigo");
		codigo.getOnPreferenceChangeListener().onPreferenceChange(codigo, "*67");
		Preference ajuda = p.findPreference("prefHelp");
		ajuda.getOnPreferenceClickListener().onPreferenceClick(ajuda);
		Intent help = shadowOf(p).getNextStartedActivity();
		// The help intent resolves to an activity whose targetActivity is HelpActivity, that is,
		// an alias for it.
		assertEquals(HelpActivity.class.getName(), app.getPackageManager().resolveActivity(help, 0).activityInfo.targetActivity);

		// The settings screen's own result code is handed back. After another dial the stored code
		// is still "*67".
		shadowOf(a).receiveResult(config.intent, shadowOf(p).getResultCode(), null);
		discaDigitando(a, "5551234567");
		assertEquals("*67", prefs().getString("codigo", ""));

		// A touch down on the help image only shows a "Help" toast; the click then opens
		// HelpActivity for result.
		a.findViewById(R.id.imageHelp).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("Help", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.imageHelp).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void menuDeCompraSemPagamentoVoltaSemOk() throws Exception {
		Activity a = Tela.abreLauncher();
		a.onContextItemSelected(new RoboMenuItem(R.id.opcao2));
		assertEquals("market://details?id=br.dms.android.EscondeNumero", shadowOf(a).getNextStartedActivity().getDataString());
		a.onContextItemSelected(new RoboMenuItem(R.id.opcao3));
		assertEquals("market://search?q=pub:DmsLabs", shadowOf(a).getNextStartedActivity().getDataString());

		a.onContextItemSelected(new RoboMenuItem(R.id.opcao1));
		IntentForResult compra = shadowOf(a).getNextStartedActivityForResult();
		// Buying goes to ComprasAppActivity with request code 5. With nothing owned, it finishes
		// with RESULT_CANCELED.
		assertEquals(5, compra.requestCode);
		ComprasAppActivity c = Robolectric.buildActivity(ComprasAppActivity.class, compra.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());

		// Owned with a payload that differs from developerPayload, the purchase fails
		// verification: the result is still canceled and the user stays free.
		IabHelper.markOwned(app, "premium", "de outro app");
		c = Robolectric.buildActivity(ComprasAppActivity.class, compra.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
		assertFalse(ContextSingleOn.getInstance().getIsPremium());
	}

	@Test
	public void premiumMostraStatusEscondeBannerETiraOLimite() throws Exception {
		// Marked owned before launch, the item makes the screen premium at start-up: status
		// "Premium", banner gone. A counter of 11 no longer blocks the dial, which counts 12.
		IabHelper.markOwned(app, "premium", app.getPackageName() + ":");
		prefs().edit().putInt("contador", 11).putBoolean("isPrimeiraAtivacao", false).commit();
		Activity a = Tela.abreLauncher();

		assertEquals("Premium", ((TextView) a.findViewById(R.id.tvStatus)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
		discaDigitando(a, "5551234567");
		assertEquals("Utilizações: 12", contagem(a));

		a.onContextItemSelected(new RoboMenuItem(R.id.opcao1));
		IntentForResult compra = shadowOf(a).getNextStartedActivityForResult();
		ComprasAppActivity c = Robolectric.buildActivity(ComprasAppActivity.class, compra.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Buying again while the item is owned with this payload returns RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
	}
}
