/*
 * Robolectric tests of the settings screen, EscondeNumeroPreference, opened by abre with a chosen
 * calling package, and of HelpActivity. Value changes go through muda, which calls the
 * preference's own change listener and requires it to accept. The tests therefore check what the
 * listeners write into "EscondeNumeroPreferences". The calling package decides which activities
 * the list and help entries open. It also decides whether the block-list and icon options are
 * enabled.
 */
package br.dms.android.EscondeNumero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.webkit.WebView;

import com.android.contacts.activity.MainContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class EscondeNumeroPreferenceTest {

	private Application app;

	@Before
	public void inicio() {
		app = RuntimeEnvironment.getApplication();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("EscondeNumeroPreferences", 0);
	}

	/** The settings as an app opens them, for result. */
	private EscondeNumeroPreference abre(String pacoteQueChama) {
		ActivityController<EscondeNumeroPreference> c = Robolectric.buildActivity(EscondeNumeroPreference.class);
		// Set on the controller's activity before setup, so the calling package is already in
		// place when the screen is created.
		shadowOf(c.get()).setCallingPackage(pacoteQueChama);
		return c.setup().get();
	}

	/** What the settings screen does when the user changes a value. */
	private void muda(EscondeNumeroPreference p, String chave, Object valor) {
		Preference pref = p.findPreference(chave);
		assertTrue(pref.getOnPreferenceChangeListener().onPreferenceChange(pref, valor));
	}

	@Test
	public void paisGuardaOCodigoDepoisDaSetaEMantemListaEIcone() {
		prefs().edit().putBoolean("codChkBlackList", true).putBoolean("flagChkIcon", false).commit();
		EscondeNumeroPreference p = abre("br.dms.android.EscondeNumero");

		// Picking a country stores only the part after the arrow: "Japão -> 184" becomes code
		// "184", and the block-list and icon flags keep their values.
		muda(p, "codPais", "Japão -> 184");
		assertEquals("184", prefs().getString("codigo", ""));
		assertTrue(prefs().getBoolean("codChkBlackList", false));
		assertFalse(prefs().getBoolean("flagChkIcon", true));

		muda(p, "codigo", "*67");
		assertEquals("*67", prefs().getString("codigo", ""));
		// A code chosen from the list clears eCodigoPersonalizado; a typed custom code in
		// codPersonal becomes the code and sets it.
		assertFalse(prefs().getBoolean("eCodigoPersonalizado", true));

		muda(p, "codPersonal", "*99#");
		assertEquals("*99#", prefs().getString("codigo", ""));
		assertTrue(prefs().getBoolean("eCodigoPersonalizado", false));

		muda(p, "codChkBlackList", false);
		assertFalse(prefs().getBoolean("codChkBlackList", true));
	}

	@Test
	public void listaEAjudaAbremAsTelasDoPacoteQueChamou() {
		EscondeNumeroPreference p = abre("br.dms.android.EscondeNumero");
		Preference lista = p.findPreference("prefConfigBlack");
		lista.getOnPreferenceClickListener().onPreferenceClick(lista);
		// The list entry opens MainContactActivity and the help entry opens HelpActivity, both
		// named in the calling package.
		assertEquals(MainContactActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

		Preference ajuda = p.findPreference("prefHelp");
		ajuda.getOnPreferenceClickListener().onPreferenceClick(ajuda);
		assertEquals("br.dms.android.EscondeNumero.HelpActivity", shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void abertaPeloTesteDesligaListaEIconeComAvisoDeVersaoPaga() {
		// Opened by the trial package, the block-list and icon options are disabled with the
		// paid-version message as summary, and the block-list setup entry is disabled too.
		EscondeNumeroPreference p = abre("br.dms.android.EscondeNumeroTeste");
		String paga = app.getString(R.string.msgVersaoPaga);
		for (String chave : new String[] {"codChkBlackList", "flagChkIcon"}) {
			assertFalse(p.findPreference(chave).isEnabled());
			assertEquals(paga, p.findPreference(chave).getSummary().toString());
		}
		assertFalse(p.findPreference("prefConfigBlack").isEnabled());
	}

	@Test
	public void ajudaCarregaAPaginaDoIdioma() throws Exception {
		HelpActivity h = Robolectric.buildActivity(HelpActivity.class).setup().get();
		WebView web = (WebView) h.findViewById(R.id.myWebView);
		// The help screen loads help_pt.html from the assets; the next check confirms that asset
		// exists and is not empty.
		assertEquals("file:///android_asset/help_pt.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(app.getAssets().open("help_pt.html").available() > 0);
	}
}
