package br.dms.android.EscondeNumeroTeste;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Statics {

	/**
	 * Loads the banner for free users; premium users get no banner.
	 */
	public static void adsCarregaAdView(AdView adView, boolean isPremium) {
		if (isPremium) {
			adView.setVisibility(View.GONE);
		} else {
			adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		}
	}
}
