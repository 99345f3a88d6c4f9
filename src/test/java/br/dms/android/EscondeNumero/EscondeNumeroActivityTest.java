/*
 * Robolectric tests of the paid app's main screen, each opened by Tela.abreLauncher on a Brazilian
 * GSM network unless a test sets another. Results are read back from the shared
 * "EscondeNumeroPreferences" file, the notification with id 1, toasts, broadcasts and the intents
 * the screen starts. The tests cover first-run setup, the on/off toggle, dialling through the
 * dialer and the contact picker, and returning from settings. They also cover the options menu and
 * the long press on the on/off image.
 */
package br.dms.android.EscondeNumero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import br.dms.android.Agenda;
import br.dms.android.Tela;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EscondeNumeroActivityTest {

	private Application app;

	@Before
	public void processoNovo() throws Exception {
		Tela.zeraEstatico(ListaNumerosSingleOn.class, "instance");
		app = RuntimeEnvironment.getApplication();
		Tela.rede("br", "Vivo", TelephonyManager.PHONE_TYPE_GSM);
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("EscondeNumeroPreferences", 0);
	}

	private int iconeNotificacao() {
		// Runs pending main-looper tasks first, so the icon read reflects the screen's latest
		// notification update.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(1).icon;
	}

	@Test
	public void primeiraTelaMostraOperadoraETipo() throws Exception {
		Activity a = Tela.abreLauncher();
		String tela = Tela.textos(a);
		// Only prints the screen's text to the test output; no assertion rests on it.
		System.out.println(tela);

		assertEquals("Vivo", ((TextView) a.findViewById(R.id.txtOperator)).getText().toString());
		assertEquals("GSM", ((TextView) a.findViewById(R.id.txtTipoTel)).getText().toString());
		assertTrue(tela.contains("Bem-vindo!"));
		// Default preferences give iconv. In the toggle test the icon is "icon" when off and icona
		// when on with the block list enabled.
		assertEquals(R.drawable.iconv, iconeNotificacao());
	}

	@Test
	public void primeiraVezNosEuaUsaStar67EAvisaQueNaoEGsm() throws Exception {
		// A US CDMA network on first run: the code defaults to "*67", the screen warns that the
		// phone is not GSM, and isPrimeiraAtivacao is cleared so this setup is marked done.
		Tela.rede("us", "Verizon", TelephonyManager.PHONE_TYPE_CDMA);
		Activity a = Tela.abreLauncher();

		assertEquals("*67", prefs().getString("codigo", ""));
		assertTrue(Tela.textos(a).contains("não é GSM"));
		assertFalse(prefs().getBoolean("isPrimeiraAtivacao", true));
	}

	@Test
	public void botaoLigaDesligaGuardaEstadoTrocaIconeEApagaDiscagem() throws Exception {
		// The block list is enabled first, so turning the system back on below is expected to show
		// icona rather than iconv.
		prefs().edit().putBoolean("codChkBlackList", true).commit();
		Activity a = Tela.abreLauncher();
		TextView toggle = (TextView) a.findViewById(R.id.toggleButton1);
		ImageView tel = (ImageView) a.findViewById(R.id.imageTel);

		toggle.performClick();
		assertFalse(prefs().getBoolean("EscondeNumeroAtivo", true));
		assertEquals(R.drawable.icon, iconeNotificacao());
		assertTrue(ShadowToast.showedToast("O sistema foi Desativado."));
		// Alpha 70 plus the disabled state mark the phone image as unusable while the system is
		// off.
		assertEquals(70, tel.getDrawable().getAlpha());
		assertFalse(tel.isEnabled());
		boolean widget = false;
		// Any ACTION_APPWIDGET_UPDATE among the sent broadcasts passes, so the toggle must notify
		// the home-screen widget of the new state.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			widget |= AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction());
		}
		assertTrue(widget);

		toggle.performClick();
		assertTrue(prefs().getBoolean("EscondeNumeroAtivo", false));
		assertEquals(R.drawable.icona, iconeNotificacao());
	}

	@Test
	public void telefoneAbreDiscadorEContatoEscolhidoEDiscado() throws Exception {
		Activity a = Tela.abreLauncher();

		a.findViewById(R.id.imageTel).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());

		a.findViewById(R.id.imageContact).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.intent.getData());

		Agenda.com(new String[] {"Ana", "5551234567"});
		// The picker's result is a phone-row URI for contact 1. The screen looks the number up
		// through Agenda and must start ACTION_CALL with it.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Agenda.escolhido(1)));
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Non-digits are dropped before comparing, so the check holds whatever formatting or
		// prefix the call URI carries.
		assertEquals("5551234567", call.getData().getSchemeSpecificPart().replaceAll("\\D", ""));
	}

	@Test
	public void voltaDasConfiguracoesRecarregaCodigoELista() throws Exception {
		Activity a = Tela.abreLauncher();
		a.findViewById(R.id.imageConfig).performClick();
		IntentForResult config = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(EscondeNumeroPreference.class.getName(), config.intent.getComponent().getClassName());
		// The settings screen is started for result with request code 1, which the screen's result
		// handling must match.
		assertEquals(1, config.requestCode);

		prefs().edit().putString("codigo", "*67").putBoolean("codChkBlackList", true).commit();
		// The preferences change as if the settings screen had saved them, and then its result
		// arrives. The screen must reload them, and the icon becomes icona because the block list
		// is now on.
		shadowOf(a).receiveResult(config.intent, Activity.RESULT_OK, null);

		assertEquals("*67", prefs().getString("codigo", ""));
		assertEquals(R.drawable.icona, iconeNotificacao());
	}

	@Test
	public void menuDiscaSoComSistemaAtivoEInfoMostraARede() throws Exception {
		Activity a = Tela.abreLauncher();
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		// The phone-call item is enabled while the system is on. After the toggle, both calling
		// items are disabled.
		assertTrue(menu.findItem(R.id.ic_phonecall).isEnabled());

		a.findViewById(R.id.toggleButton1).performClick();
		a.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.ic_phonecall).isEnabled());
		assertFalse(menu.findItem(R.id.ic_phonebook).isEnabled());

		a.onOptionsItemSelected(new RoboMenuItem(R.id.ic_launcher));
		assertEquals("market://search?q=pub:neoage", shadowOf(a).getNextStartedActivity().getDataString());

		a.onOptionsItemSelected(new RoboMenuItem(R.id.ic_info));
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		String info = shadowOf(dialogo).getMessage().toString();
		assertTrue(info.contains("networkCountry: br"));
		assertTrue(info.contains("EscondeNumeroAtivo: false"));
		shadowOf(Looper.getMainLooper()).idle();
		// Showing the info dialog must not close the screen; only the dialog's neutral button
		// does, destroying the activity under it.
		assertFalse("the screen under the info stays", a.isDestroyed());
		dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isDestroyed());
	}

	@Test
	public void toqueLongoNaImagemPedeAoRecebeBroadcastOEstadoOposto() throws Exception {
		Activity a = Tela.abreLauncher();
		// The long press shows the off icon and the "Desativado" toast, yet the stored
		// EscondeNumeroAtivo stays true, so the screen does not write the preference itself here.
		a.findViewById(R.id.imageOnOff).performLongClick();

		assertEquals(R.drawable.icon, iconeNotificacao());
		assertTrue(ShadowToast.showedToast("O sistema foi Desativado."));
		assertTrue(prefs().getBoolean("EscondeNumeroAtivo", false));
	}
}
