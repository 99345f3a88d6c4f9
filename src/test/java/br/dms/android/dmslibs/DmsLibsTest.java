/*
 * Robolectric tests of the shared helper classes, each test calling them directly with inputs
 * whose results are known. The tests cover string cutting and padding, date formats, the network
 * checks over the connectivity that Tela.wifi sets up, and DTMF tones. They also cover the dial,
 * store and widget-update intents, the account email, the random draw, and reading a resource as
 * text.
 */
package br.dms.android.dmslibs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;

import br.dms.android.EscondeNumero.R;
import br.dms.android.Tela;
import br.dms.android.hideNumberWidget.WidgetProvider;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class DmsLibsTest {

	private Application app;

	@Before
	public void inicio() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void textos() {
		// right with a separator returns what follows it, and returns the whole input when the
		// separator is absent. With a count, it returns that many characters from the end.
		assertEquals("184", DmsLibsString.right("Japão -> 184", " -> "));
		assertEquals("de", DmsLibsString.right("abcde", 2));
		// zeroEsquerda pads on the left with zeros to the width and, when the input is longer,
		// keeps its rightmost characters: "123456" at width 3 gives "456".
		assertEquals("00042", DmsLibsString.zeroEsquerda("42", 5));
		assertEquals("456", DmsLibsString.zeroEsquerda("123456", 3));
		assertEquals("11987654321", DmsLibsString.OnlyNumbers("+(11) 98765-4321"));
		// removeLeft drops the prefix only when the text starts with it, so the next call returns
		// its input unchanged.
		assertEquals("5551234", DmsLibsString.removeLeft("#31#5551234", "#31#"));
		assertEquals("5551234", DmsLibsString.removeLeft("5551234", "#31#"));
		// Removing more characters than the text holds gives an empty string rather than failing.
		// By separator, the text is cut at the last "/": "c:/a/b.txt" gives "c:/a".
		assertEquals("", DmsLibsString.removeRight("abc", 5));
		assertEquals("c:/a", DmsLibsString.removeRight("c:/a/b.txt", "/"));
		assertEquals("abc", DmsLibsString.removeRight("abc", "/"));
		assertEquals("Japão", DmsLibsString.right("Japão", " -> "));
		// Each character listed in the second argument is removed wherever it appears.
		assertEquals("abc", DmsLibsString.RemoveDaString("a-b.c", "-."));
		assertEquals("a\nb\n", DmsLibsString.juntaStringArray(new String[] {"a", "b"}, true));
		assertEquals("10", DmsLibsString.boolean0ou1c(true) + DmsLibsString.boolean0ou1c(false));
		// Mode 0 sorts without regard to case, which places "B" between "a" and "c".
		assertEquals(Arrays.asList("a", "B", "c"), DmsLibsString.ordena(new ArrayList<String>(Arrays.asList("c", "a", "B")), 0));

		ArrayList<String> lista = new ArrayList<String>(Arrays.asList("ab", "CD"));
		// The match ignores case and yields the index. An empty search text or an empty list gives
		// -1.
		assertEquals(1, DmsLibs.procuraNumeroLista(lista, "cd"));
		assertEquals(-1, DmsLibs.procuraNumeroLista(lista, ""));
		assertEquals(-1, DmsLibs.procuraNumeroLista(new ArrayList<String>(), "ab"));
	}

	@Test
	public void datas() {
		String agora = DmsLibsData.agora();
		// The pattern pins the format to two-digit day and month, a four-digit year and a 24-hour
		// time, and horas starts with the hour.
		assertTrue(agora, agora.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(Integer.parseInt(DmsLibsData.horas().substring(0, 2)) < 24);
	}

	@Test
	public void rede() {
		Tela.wifi();
		assertTrue(new DmsLibsRede(app).existeConexao());
		assertTrue(DmsLibsRede.isNetworkAvailable(app));
		assertEquals("Wifi", DmsLibsRede.TipoDeRede(app));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network is enough to make both checks report no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(new DmsLibsRede(app).existeConexao());
		assertFalse(DmsLibsRede.hasActiveInternetConnection(app));
	}

	@Test
	public void tons() {
		DmsLibsSom.DTMF("#");
		DmsLibsSom.DTMF("7", 50, 80);
		// Tones are recorded in play order, and "#" plays the P tone.
		assertEquals(ToneGenerator.TONE_DTMF_P, ShadowToneGenerator.getPlayedTones().get(0).type());
		assertEquals(ToneGenerator.TONE_DTMF_7, ShadowToneGenerator.getPlayedTones().get(1).type());
	}

	@Test
	public void discagemLojaEWidget() {
		DmsLibs.discaNumeroCodigo(app, "#31#", "5551234", true, false);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The code comes before the number, and "#" is URI-encoded as %23. NEW_TASK is set because
		// the call is started from the application context rather than an activity.
		assertEquals("tel:%2331%235551234", call.getDataString());
		assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		DmsLibs.mostraPlay(app, "br.dms.android.EscondeNumero");
		assertEquals("market://details?id=br.dms.android.EscondeNumero", shadowOf(app).getNextStartedActivity().getDataString());

		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget);
		DmsLibs.updateMyWidgets(app, null, WidgetProvider.class, "ids", "dados");
		// Only the last broadcast is checked. It must be an update carrying, under the key given
		// ("ids"), the ids of every widget of the provider: here the one created above.
		Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertArrayEquals(new int[] {id}, update.getIntArrayExtra("ids"));
	}

	@Test
	public void contaSorteioERecurso() {
		// With no account the email is empty, and once a Google account exists it is that
		// account's name.
		assertEquals("", DmsLibs.pegaEmailConta(app));
		shadowOf(AccountManager.get(app)).addAccount(new Account("ana@gmail.com", "com.google"));
		assertEquals("ana@gmail.com", DmsLibs.pegaEmailConta(app));

		// Both bounds are inclusive, and 50 draws check the range. Equal bounds always give that
		// bound.
		for (int i = 0; i < 50; i++) {
			int n = DmsLibs.sorteia(1, 3);
			assertTrue(n >= 1 && n <= 3);
		}
		assertEquals(5, DmsLibs.sorteia(5, 5));

		// The resource's raw bytes come back as text, and a PNG file's header contains "PNG".
		assertTrue(DmsLibs.readTextFromResource(app, R.drawable.icon).contains("PNG"));
	}
}
