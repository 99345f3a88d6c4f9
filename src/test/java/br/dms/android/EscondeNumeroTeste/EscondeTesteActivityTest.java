package br.dms.android.EscondeNumeroTeste;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import br.dms.android.Tela;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EscondeTesteActivityTest {

	@Before
	public void processoNovo() throws Exception {
		Tela.zeraEstatico(ContextSingleOn.class, "instance");
	}

	@Test
	public void primeiraTelaMostraContagem() throws Exception {
		Tela.rede("br", "Vivo", TelephonyManager.PHONE_TYPE_GSM);
		Activity a = Tela.abreLauncher();
		System.out.println(Tela.textos(a));

		assertEquals("Utilizações: 0", ((TextView) a.findViewById(R.id.txtCount)).getText().toString());
	}
}
