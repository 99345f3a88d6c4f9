package br.dms.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** What the tests of both apps share: the phone's launcher, its telephony, and a clean process. */
public final class Tela {

	private Tela() {
	}

	/** Sets what Robolectric's telephony reports. */
	public static void rede(String pais, String operadora, int tipo) {
		Context cx = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkCountryIso(pais);
		shadowOf(tm).setNetworkOperatorName(operadora);
		shadowOf(tm).setSimOperatorName(operadora);
		shadowOf(tm).setPhoneType(tipo);
	}

	/** The phone dials numero: an ordered NEW_OUTGOING_CALL; returns the number that is called. */
	public static String liga(String numero) {
		final String[] discado = new String[1];
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, numero);
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(call, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				discado[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, numero, null);
		shadowOf(Looper.getMainLooper()).idle();
		return discado[0];
	}

	/** The phone is on Wi-Fi; its mobile network is off. */
	public static void wifi() {
		Context cx = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo movel = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ReflectionHelpers.setField(movel, "mTypeName", "MOBILE");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, movel);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** Starts the app's MAIN/LAUNCHER activity as the phone's launcher does. */
	public static Activity abreLauncher() throws Exception {
		Context cx = RuntimeEnvironment.getApplication();
		Intent launch = cx.getPackageManager().getLaunchIntentForPackage(cx.getPackageName());
		Class<? extends Activity> c = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, launch).setup().get();
	}

	/** The text the screen shows: its views, then the dialogs on top of it. */
	public static String textos(Activity a) {
		StringBuilder sb = new StringBuilder();
		junta(a.getWindow().getDecorView(), sb);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) junta(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void junta(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) junta(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** The apps keep process-wide state in static fields; a new test starts a new process. */
	public static void zeraEstatico(Class<?> c, String campo) throws Exception {
		Field f = c.getDeclaredField(campo);
		f.setAccessible(true);
		f.set(null, null);
	}
}
