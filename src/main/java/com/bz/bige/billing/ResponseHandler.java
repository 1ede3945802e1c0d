/*
 * Static relay from BillingService to a single PurchaseObserver: register replaces any earlier
 * observer. Each relay method forwards to the current observer's post method, or drops the answer
 * when none is registered. Every method synchronizes on the class, so a relay never runs between
 * the steps of a register or unregister.
 */
package com.bz.bige.billing;

import com.bz.bige.billing.GoogleBillingConst.PurchaseState;
import com.bz.bige.billing.GoogleBillingConst.ResponseCode;

/**
 * Hands the store's answers to the one registered PurchaseObserver. An answer that comes while
 * none is registered reaches nobody.
 */
public class ResponseHandler {
	/**
	 * Null while nothing is registered; read and written only inside the synchronized methods.
	 */
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	/**
	 * Clears only when the given observer is the current one, so a late unregister from an old
	 * observer cannot remove a newer one.
	 */
	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postBillingSupported(supported);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RequestPurchase request, ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	static synchronized void purchaseResponse(PurchaseState purchaseState, String productId, int quantity,
			long purchaseTime, String developerPayload) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload);
		}
	}
}
