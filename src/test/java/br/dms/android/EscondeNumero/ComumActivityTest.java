/*
 * Starts ComumActivity and checks four things: a "Teste" toast, GlobalE's instance being the
 * running Application, LocalLibs.getGlobalStatusEsconde returning false on fresh preferences, and
 * WidgetService's permission.
 */
package br.dms.android.EscondeNumero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;

import br.dms.android.hideNumberWidget.WidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComumActivityTest {

	@Test
	public void mensagemBreveAplicacaoGlobalEServicoDoWidget() throws Exception {
		ComumActivity a = Robolectric.buildActivity(ComumActivity.class).setup().get();
		assertEquals("Teste", ShadowToast.getTextOfLatestToast());

		Application app = RuntimeEnvironment.getApplication();
		assertSame(app, GlobalE.getInstance());
		assertFalse(LocalLibs.getGlobalStatusEsconde(a));

		ComponentName servico = new ComponentName(app, WidgetService.class);
		// Read through the package manager, so this checks the manifest entry for WidgetService,
		// which must require BIND_REMOTEVIEWS.
		assertEquals(Manifest.permission.BIND_REMOTEVIEWS, app.getPackageManager().getServiceInfo(servico, 0).permission);
	}
}
