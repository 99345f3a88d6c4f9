package br.dms.android.EscondeNumeroTeste;

import android.content.Context;

/**
 * State shared by the trial's screens and receiver for the life of the process. Premium removes
 * the ads and the use limit.
 */
public class ContextSingleOn {
	private static ContextSingleOn instance = null;
	private Context myContext;
	private boolean isPremium = false;
	private boolean mostrouAdInter = false;
	private String netCountry = "";
	private String netName = "";

	private ContextSingleOn() {
	}

	public static ContextSingleOn getInstance() {
		if (instance == null) {
			instance = new ContextSingleOn();
		}
		return instance;
	}

	public void setMyContext(Context conx) {
		this.myContext = conx;
	}

	public Context getMyContext() {
		return myContext;
	}

	public boolean getIsPremium() {
		return isPremium;
	}

	public void setIsPremium() {
		this.isPremium = true;
	}

	/** Premium state as an analytics label. */
	public String statusPremium() {
		return isPremium ? "Premium" : "Free";
	}

	public boolean getNoAds() {
		return isPremium;
	}

	public boolean getIsUnlimited() {
		return isPremium;
	}

	public boolean getMostrouAdInter() {
		return mostrouAdInter;
	}

	public void setMostrouAdInter() {
		this.mostrouAdInter = true;
	}

	public String getNetCountry() {
		return netCountry;
	}

	public void setNetCountry(String netCountry) {
		this.netCountry = netCountry;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}
}
