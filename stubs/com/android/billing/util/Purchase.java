/* Stand-in for the billing helper's purchase (see IabHelper): always in the purchased state. */
package com.android.billing.util;

public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	/** 0: purchased. */
	public int getPurchaseState() {
		return 0;
	}
}
