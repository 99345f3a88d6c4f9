/*
 * Robolectric tests of what Tela.liga returns for a dialled number, driven only by the preferences
 * estado writes. With the system on, the code "#31#" goes in front of the number. It is left off
 * for a number under the voicemail number, when the system is off, when flagSaida is set, or, with
 * the block list on, for a number not in the list.
 */
package br.dms.android.EscondeNumero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import br.dms.android.Tela;

import com.android.contacts.dao.DbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CapturaChamadaTest {

	private Application app;

	@Before
	public void processoNovo() throws Exception {
		Tela.zeraEstatico(ListaNumerosSingleOn.class, "instance");
		Tela.zeraEstatico(DbAdapter.class, "db");
		app = RuntimeEnvironment.getApplication();
	}

	private void estado(boolean ativo, boolean lista, boolean saida) {
		app.getSharedPreferences("EscondeNumeroPreferences", 0).edit().putBoolean("EscondeNumeroAtivo", ativo)
				.putBoolean("codChkBlackList", lista).putBoolean("flagSaida", saida).putString("codigo", "#31#").commit();
	}

	@Test
	public void codigoVaiNaFrenteSoComSistemaAtivoEForaDaCaixaPostal() {
		estado(true, false, false);
		// Every character except digits and # is stripped, so the check ignores how the returned
		// number is formatted.
		assertEquals("#31#5551234567", Tela.liga("5551234567").replaceAll("[^#\\d]", ""));

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// With voicemail set to "*100", the number "*1001" must come back unchanged even though
		// the system is on.
		shadowOf(tm).setVoiceMailNumber("*100");
		assertEquals("*1001", Tela.liga("*1001"));

		estado(false, false, false);
		assertEquals("5551234567", Tela.liga("5551234567"));

		estado(true, false, true);
		assertEquals("5551234567", Tela.liga("5551234567"));
	}

	@Test
	public void comListaSoEscondeOsNumerosDaLista() {
		estado(true, true, false);
		// Stored bare; the call below dials it as "(555) 123-4567" and is still hidden, so the
		// list match ignores formatting.
		new DbAdapter(app).insertContactNumber("5551234567", "", false);

		assertEquals("#31#5551234567", Tela.liga("(555) 123-4567").replaceAll("[^#\\d]", ""));

		assertEquals("5559999999", Tela.liga("5559999999"));
		assertTrue(ShadowToast.showedToast("Discagem normal."));

		// The phone builds a new receiver for each call; the app's next block-list read still works.
		new CapturaChamada();
		// Still one entry after a new CapturaChamada is built, so creating a receiver does not
		// clear or duplicate the stored list.
		assertEquals(1, DbAdapter.getAllBlockedContacts().size());
	}
}
