/* Stand-in for the billing helper's result (see IabHelper). */
package com.android.billing.util;

public class IabResult {
	static final int OK = 0;
	static final int UNPAID = 1;

	private final int mResponse;
	private final String mMessage;

	/**
	 * The message is kept as given, whereas the billing sample's result appends the response's
	 * description.
	 */
	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
