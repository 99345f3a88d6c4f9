/*
 * Stand-in for the in-app billing helper (no store is reachable here). Set-up succeeds; the
 * inventory holds only what a test marked as owned with markOwned, which nothing else calls;
 * buying an item that is not owned fails as unpaid. As with the store, every answer arrives on
 * the main thread after the call has returned.
 */
package com.android.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private static final String OWNED = "iab_standin_owned";
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebug = false;
	private boolean mDisposed = false;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	/** For tests only: the store now says that sku is owned, bought with that payload. */
	public static void markOwned(Context ctx, String sku, String developerPayload) {
		ctx.getSharedPreferences(OWNED, 0).edit().putString(sku, developerPayload).commit();
	}

	public void enableDebugLogging(boolean enable) {
		mDebug = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		answer(() -> listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful.")));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		answer(() -> {
			Inventory inv = new Inventory();
			for (String sku : owned().getAll().keySet()) {
				inv.addPurchase(ownedPurchase(sku));
			}
			listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inv);
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		answer(() -> {
			if (owned().contains(sku)) {
				listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), ownedPurchase(sku));
			} else {
				listener.onIabPurchaseFinished(new IabResult(IabResult.UNPAID, "Unpaid: " + sku), null);
			}
		});
	}

	public void dispose() {
		mDisposed = true;
	}

	private SharedPreferences owned() {
		return mContext.getSharedPreferences(OWNED, 0);
	}

	private Purchase ownedPurchase(String sku) {
		return new Purchase(sku, owned().getString(sku, ""));
	}

	private void answer(final Runnable r) {
		mHandler.post(() -> {
			if (mDebug) Log.d("IabHelper", "answering, disposed=" + mDisposed);
			if (!mDisposed) r.run();
		});
	}
}
