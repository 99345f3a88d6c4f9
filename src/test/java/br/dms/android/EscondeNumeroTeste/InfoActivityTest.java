/*
 * Robolectric tests of InfoActivity, run on a phone that Tela sets up as a Vivo GSM line in Brazil
 * on Wi-Fi. The first test reads the info text and the loaded banner, then taps the text to reveal
 * an extended block, and presses Up to leave. The second starts the app from its launcher entry,
 * where the info icon opens InfoActivity for a result and a long press shows an alert instead.
 */
package br.dms.android.EscondeNumeroTeste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import br.dms.android.Tela;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Before
	public void processoNovo() throws Exception {
		// ContextSingleOn keeps its instance in a static field, so it is nulled here to give each
		// test a fresh one, as a new process would.
		Tela.zeraEstatico(ContextSingleOn.class, "instance");
		Tela.rede("br", "Vivo", TelephonyManager.PHONE_TYPE_GSM);
		Tela.wifi();
	}

	@Test
	public void quatroToquesMostramOBlocoEstendidoUmaVez() {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		TextView txt = (TextView) info.findViewById(R.id.txtView);
		assertTrue(txt.getText().toString().contains("Operator Name: Vivo"));
		assertTrue(txt.getText().toString().contains("Internet: Wifi"));
		assertTrue(((AdView) info.findViewById(R.id.adView)).isLoaded());

		// Three taps leave the extended block, which names SingleOn, hidden. Only the fourth tap
		// shows it and sets RESULT_OK.
		for (int i = 0; i < 3; i++) txt.performClick();
		assertFalse(txt.getText().toString().contains("SingleOn"));
		txt.performClick();
		assertTrue(txt.getText().toString().contains("getIsPremium():false"));
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

		assertTrue((info.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Up does more than finish this screen: it also starts EscondeTesteActivity.
		shadowOf(info).clickMenuItem(android.R.id.home);
		assertEquals(EscondeTesteActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
	}

	@Test
	public void iconeDeInfoAbreATelaEToqueLongoMostraOAlerta() throws Exception {
		Activity a = Tela.abreLauncher();
		a.findViewById(R.id.imageInfo).performClick();
		assertEquals(InfoActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// A long press shows an alert instead, whose message includes the country that
		// processoNovo set through Tela.rede.
		a.findViewById(R.id.imageInfo).performLongClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("networkCountry: br"));
	}
}
