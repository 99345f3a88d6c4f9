package br.dms.android.EscondeNumeroTeste;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import br.dms.android.Tela;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecebeChamadaTest {

	@Before
	public void processoNovo() throws Exception {
		Tela.zeraEstatico(ContextSingleOn.class, "instance");
		Tela.rede("br", "Vivo", TelephonyManager.PHONE_TYPE_GSM);
	}

	/** The phone's outgoing call, an ordered NEW_OUTGOING_CALL; returns the number that is called. */
	private String chamada(Context cx, String numero) {
		final String[] discado = new String[1];
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, numero);
		cx.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				discado[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, numero, null);
		shadowOf(Looper.getMainLooper()).idle();
		return discado[0];
	}

	@Test
	public void chamadaArmadaLevaOCodigoUmaVez() throws Exception {
		Activity a = Tela.abreLauncher();
		a.findViewById(R.id.imagePhone).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("5551234567");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals("#31#5551234567", chamada(a, "5551234567").replaceAll("[^#\\d]", ""));
		assertEquals("5551234567", chamada(a, "5551234567"));
	}
}
