/*
 * Robolectric tests of the widget provider, which reads the service's on/off state from the
 * EscondeNumeroPreferences file. The first test draws the widget for each state: off, on, and on
 * with the block list. The second clicks the widget's image and checks that the state flips, a
 * toast and a notification appear, and the image is redrawn. The imagem helper lets posted updates
 * run before reading which drawable the image came from.
 */
package br.dms.android.hideNumberWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;

import br.dms.android.EscondeNumero.ListaNumerosSingleOn;
import br.dms.android.EscondeNumero.R;
import br.dms.android.Tela;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

	private Application app;
	private ShadowAppWidgetManager widgets;

	@Before
	public void processoNovo() throws Exception {
		// The block list keeps a static instance, which is nulled so each test starts as a new
		// process.
		Tela.zeraEstatico(ListaNumerosSingleOn.class, "instance");
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("EscondeNumeroPreferences", 0);
	}

	private int imagem(int id) {
		// Idling runs any posted widget updates first, so the view read next is the current one.
		shadowOf(Looper.getMainLooper()).idle();
		ImageView v = (ImageView) widgets.getViewFor(id).findViewById(R.id.imageOnOff);
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void desenhaPeloEstado() {
		prefs().edit().putBoolean("EscondeNumeroAtivo", false).commit();
		int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
		// Off shows wesconde_off, on shows wesconde_verde, and on with codChkBlackList set shows
		// wesconde_amarelo.
		assertEquals(R.drawable.wesconde_off, imagem(id));

		prefs().edit().putBoolean("EscondeNumeroAtivo", true).commit();
		// After changing the preferences, the widget is redrawn by calling onUpdate directly.
		new WidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});
		assertEquals(R.drawable.wesconde_verde, imagem(id));

		prefs().edit().putBoolean("codChkBlackList", true).commit();
		new WidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});
		assertEquals(R.drawable.wesconde_amarelo, imagem(id));
	}

	@Test
	public void cliqueInverteOEstadoEAvisa() {
		prefs().edit().putBoolean("EscondeNumeroAtivo", true).commit();
		int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);

		// One click turns the active state off, shows the "Desativando" toast and posts
		// notification 1 with the app icon.
		widgets.getViewFor(id).findViewById(R.id.imageOnOff).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(prefs().getBoolean("EscondeNumeroAtivo", true));
		assertTrue(ShadowToast.showedToast("Aguarde…\n\nDesativando Esconde Número"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(R.drawable.icon, shadowOf(nm).getNotification(1).icon);
		assertEquals(R.drawable.wesconde_off, imagem(id));
	}
}
