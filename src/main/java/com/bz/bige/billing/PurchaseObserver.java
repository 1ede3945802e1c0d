/*
 * Base class the app extends to hear billing results. ResponseHandler calls the package-private
 * post methods from the thread the billing call ran on. Each method wraps its arguments in a
 * Runnable posted to the Handler, so the abstract callbacks run later on that Handler's looper
 * thread, in posting order.
 */
package com.bz.bige.billing;

import android.app.Activity;
import android.os.Handler;

import com.bz.bige.billing.GoogleBillingConst.PurchaseState;
import com.bz.bige.billing.GoogleBillingConst.ResponseCode;

/**
 * Receives the store's answers through ResponseHandler and hands each to the subclass on the
 * Handler's thread.
 */
public abstract class PurchaseObserver {
	/**
	 * Every callback goes through this Handler; the observer keeps no other state.
	 */
	private final Handler mHandler;

	/** The activity is taken for its callers' sake; the store's answers need only the Handler. */
	public PurchaseObserver(Activity activity, Handler handler) {
		// The activity argument is not stored.
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, ResponseCode responseCode);

	/**
	 * The argument is final so the Runnable can capture it; the callback runs after this returns,
	 * not during it.
	 */
	void postBillingSupported(final boolean supported) {
		mHandler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported);
			}
		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request, final ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postPurchaseStateChange(final PurchaseState purchaseState, final String itemId, final int quantity,
			final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}
}
