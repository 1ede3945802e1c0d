/*
 * Binds to the store's billing service, sends it requests as Bundles and passes each answer to
 * ResponseHandler, which posts it to the registered observer. setContext must run first, because
 * makeRequestBundle reads the Context it stores. The bind is asynchronous, so mService stays null
 * until onServiceConnected fires. Before then, and after a disconnect, unbind or failed call, send
 * returns null. checkBillingSupported and RequestPurchase.run share that send path; run also
 * forwards a purchase state when the answer carries one.
 */
package com.bz.bige.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.bz.bige.billing.GoogleBillingConst.PurchaseState;
import com.bz.bige.billing.GoogleBillingConst.ResponseCode;

/**
 * Talks to the store's billing service. setContext binds to it; each request goes to the store as
 * a Bundle and its answer is handed to ResponseHandler.
 */
public class BillingService implements ServiceConnection {
	private static final String TAG = "BillingService";
	private Context mContext;
	/**
	 * Records only whether bindService accepted the bind, so unbind calls unbindService at most
	 * once per successful bind.
	 */
	private boolean mBound = false;
	/**
	 * Null whenever no service is connected; send checks it before every request.
	 */
	private IMarketBillingService mService = null;

	public void setContext(Context context) {
		mContext = context;
		Intent intent = new Intent(GoogleBillingConst.MARKET_BILLING_SERVICE_ACTION);
		intent.setPackage(GoogleBillingConst.MARKET_PACKAGE);
		// bindService returns false when no service answers the intent; on success the service
		// object arrives later, in onServiceConnected, not here.
		mBound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
		if (!mBound) {
			Log.e(TAG, "could not bind to the store's billing service");
		}
	}

	public void unbind() {
		if (mBound) {
			mContext.unbindService(this);
			mBound = false;
		}
		// Cleared even when no bind took place, so send refuses every request after unbind.
		mService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.i(TAG, "billing service connected");
		// asInterface gives the service object itself when it lives in this process and a Binder
		// proxy around it otherwise.
		mService = IMarketBillingService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.w(TAG, "billing service disconnected");
		mService = null;
	}

	private Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString(GoogleBillingConst.BILLING_REQUEST_METHOD, method);
		// Every request carries the method, API version 1 and this app's package name; callers add
		// their own keys after this.
		request.putInt(GoogleBillingConst.BILLING_REQUEST_API_VERSION, 1);
		request.putString(GoogleBillingConst.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
		return request;
	}

	/** Sends a request; null when no store is connected or the call fails. */
	private Bundle send(Bundle request) {
		if (mService == null) {
			Log.e(TAG, "no billing service connected");
			return null;
		}
		try {
			return mService.sendBillingRequest(request);
		} catch (RemoteException e) {
			Log.e(TAG, "billing request failed " + e.getMessage());
			// Dropping the service after a RemoteException makes each later send return null until
			// onServiceConnected runs again.
			mService = null;
			return null;
		}
	}

	private static ResponseCode responseCode(Bundle response) {
		// A missing code reads as RESULT_ERROR's ordinal, and ResponseCode.valueOf maps any
		// out-of-range number to RESULT_ERROR as well, so a code of 9 also gives RESULT_ERROR.
		return ResponseCode.valueOf(response.getInt(GoogleBillingConst.BILLING_RESPONSE_RESPONSE_CODE,
				ResponseCode.RESULT_ERROR.ordinal()));
	}

	/** True when the connected store says billing is supported; false while none is connected. */
	public boolean checkBillingSupported() {
		Bundle response = send(makeRequestBundle(GoogleBillingConst.CHECK_BILLING_SUPPORTED));
		// A null response, from no service or a failed call, counts as unsupported; the observer
		// is told the result in both cases.
		boolean supported = response != null && responseCode(response) == ResponseCode.RESULT_OK;
		ResponseHandler.checkBillingSupportedResponse(supported);
		return supported;
	}

	/** Returns whether the request reached the store; its answer goes to the observer. */
	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).run();
	}

	public class RequestPurchase {
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		/**
		 * Returns false only when send gave null, and then the observer hears nothing; otherwise
		 * the response code is always posted, and a purchase state only when the answer has one.
		 */
		boolean run() {
			Bundle request = makeRequestBundle(GoogleBillingConst.REQUEST_PURCHASE);
			request.putString(GoogleBillingConst.BILLING_REQUEST_ITEM_ID, mProductId);
			// With no payload the key is left out of the request entirely rather than stored as
			// null.
			if (mDeveloperPayload != null) {
				request.putString(GoogleBillingConst.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			}
			Bundle response = send(request);
			if (response == null) {
				return false;
			}
			// The code is posted even when it is not RESULT_OK, so the observer decides what a
			// cancel or an error means.
			ResponseHandler.responseCodeReceived(this, responseCode(response));
			// A completed purchase comes with its state
			if (response.containsKey(GoogleBillingConst.BILLING_RESPONSE_PURCHASE_STATE)) {
				// PurchaseState.valueOf indexes the enum array directly, so the state must be 0 to
				// 2; the item id and payload are read back under the request's own keys.
				ResponseHandler.purchaseResponse(
						PurchaseState.valueOf(response.getInt(GoogleBillingConst.BILLING_RESPONSE_PURCHASE_STATE)),
						response.getString(GoogleBillingConst.BILLING_REQUEST_ITEM_ID),
						response.getInt(GoogleBillingConst.BILLING_RESPONSE_QUANTITY),
						response.getLong(GoogleBillingConst.BILLING_RESPONSE_PURCHASE_TIME),
						response.getString(GoogleBillingConst.BILLING_REQUEST_DEVELOPER_PAYLOAD));
			}
			return true;
		}
	}

	/** A request to restore the user's transactions; nothing sends one. */
	public class RestoreTransactions {
	}
}
