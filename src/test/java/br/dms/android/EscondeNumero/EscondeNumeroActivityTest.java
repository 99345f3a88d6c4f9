package br.dms.android.EscondeNumero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import br.dms.android.Tela;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EscondeNumeroActivityTest {

	@Before
	public void processoNovo() throws Exception {
		Tela.zeraEstatico(ListaNumerosSingleOn.class, "instance");
	}

	@Test
	public void primeiraTelaMostraOperadoraETipo() throws Exception {
		Tela.rede("br", "Vivo", TelephonyManager.PHONE_TYPE_GSM);
		Activity a = Tela.abreLauncher();
		String tela = Tela.textos(a);
		System.out.println(tela);

		assertEquals("Vivo", ((TextView) a.findViewById(R.id.txtOperator)).getText().toString());
		assertEquals("GSM", ((TextView) a.findViewById(R.id.txtTipoTel)).getText().toString());
		assertTrue(tela.contains("Bem-vindo!"));
	}
}
