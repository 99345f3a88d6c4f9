/*
 * Runs a single purchase of SKU_PREMIUM and reports the outcome as the activity result. onCreate
 * sets RESULT_CANCELED, starts IabHelper setup, and on success launches the purchase flow with
 * developerPayload as the payload. mPurchaseFinishedListener marks ContextSingleOn premium and
 * sets RESULT_OK only for a successful result whose payload verifies. Other outcomes go through
 * falhou, which shows a toast and finishes. onDestroy disposes the helper and sets mHelper to
 * null, and both callbacks check for that first.
 */
package br.dms.android.EscondeNumeroTeste;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import br.dms.android.dmslibs.DmsLibs;
import br.dms.android.dmslibs.DmsLibsMsg;

import com.android.billing.util.IabHelper;
import com.android.billing.util.IabResult;
import com.android.billing.util.Purchase;

/**
 * Buys the "premium" item. Returns RESULT_OK only for a purchase whose payload passes
 * verifyDeveloperPayload; the user is then premium for this process.
 */
public class ComprasAppActivity extends Activity {

	static final String SKU_PREMIUM = "premium";
	IabHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so any finish before a verified purchase, including every path through
		// falhou, hands RESULT_CANCELED back to the caller.
		setResult(Activity.RESULT_CANCELED);

		mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		mHelper.enableDebugLogging(ConstantsE.eDebug);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// Null once onDestroy has disposed the helper; a callback arriving after that
				// returns without touching it.
				if (mHelper == null) return;
				if (!result.isSuccess()) {
					falhou(result);
					return;
				}
				mHelper.launchPurchaseFlow(ComprasAppActivity.this, SKU_PREMIUM, EscondeTesteActivity.RC_REQUEST,
						mPurchaseFinishedListener, developerPayload(ComprasAppActivity.this));
			}
		});
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(EscondeTesteActivity.TAG, "Purchase finished: " + result);
			if (mHelper == null) return;
			// isFailure is tested first, so the payload is compared only for a successful result.
			if (result.isFailure() || !verifyDeveloperPayload(ComprasAppActivity.this, purchase)) {
				falhou(result);
				return;
			}
			ContextSingleOn.getInstance().setIsPremium();
			setResult(Activity.RESULT_OK);
			finish();
		}
	};

	private void falhou(IabResult result) {
		// A toast, since this screen closes at once.
		DmsLibsMsg.msgBreve(getApplicationContext(), getResources().getString(R.string.msg_Problema_inApp) + result, 1);
		finish();
	}

	/**
	 * The payload ties a purchase to this app and the phone's account.
	 */
	private static String developerPayload(Context ctx) {
		return ctx.getPackageName() + ":" + DmsLibs.pegaEmailConta(ctx);
	}

	public static boolean verifyDeveloperPayload(Context ctx, Purchase p) {
		return developerPayload(ctx).equals(p.getDeveloperPayload());
	}

	@Override
	public void onDestroy() {
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
		super.onDestroy();
	}
}
