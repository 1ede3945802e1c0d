/*
 * Connects the engine's store interface to the Android billing service and forwards results to
 * native code. The constructor builds a BillingService on the app context and an inner observer
 * that ResponseHandler calls back with billing results. onStart and onStop register and unregister
 * that observer, and onDestroy unbinds the service. Purchase requests go straight to the service,
 * and purchase and error results are queued onto the GL thread so the bigeJNI callbacks run there.
 */
package com.bz.bige.billing;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.bz.bige.bigeGLSurfaceView;
import com.bz.bige.bigeJNI;
import com.bz.bige.vendor.bzStoreKitManager;

public class bzStoreKitManagerAndroid extends bzStoreKitManager {
	private StoreKitPurchaseObserver mPurchaseObserver;
	private BillingService mBillingService;
	/**
	 * Created on the thread that builds this manager, so the observer's posts run on that thread's
	 * looper.
	 */
	private Handler mHandler = new Handler();

	public bzStoreKitManagerAndroid(Activity act, GLSurfaceView glView) {
		super(act, glView);
		
		mPurchaseObserver = new StoreKitPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(bigeGLSurfaceView.mContext);
		
		// pass the mPurchaseObserver instance to ResponseHandler
		ResponseHandler.register(mPurchaseObserver);
	}
	
	public void onStart() {
		ResponseHandler.register(mPurchaseObserver);
	}
	
	public void onStop() {	
		ResponseHandler.unregister(mPurchaseObserver);
	}

	public void onDestroy() {
		mBillingService.unbind();
	}

	@Override
	public boolean isCanUseStore() {
		return mBillingService.checkBillingSupported();
	}
	
	@Override
	public boolean requestPurchase(String productIdentifier) {
		// Passes an empty string as the developer payload.
		return mBillingService.requestPurchase(productIdentifier, "");
	}
	
	// Helpers
	private void logProductActivity(String product, String activity) {
		Log.i("INFO", "[" + product + "]" + activity);
	}
	
	private class StoreKitPurchaseObserver extends PurchaseObserver {
		/**
		 * Set only by onPurchaseStateChange, so error reports reuse the last stored quantity,
		 * which is 0 before any state change.
		 */
		private int _quantity;
		private String _itemId;
		private GoogleBillingConst.ResponseCode _responseCode;

		public StoreKitPurchaseObserver(Handler handler) {
			super(bzStoreKitManagerAndroid.this.mActivity, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
		}

		@Override
		public void onPurchaseStateChange(GoogleBillingConst.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
			// Kept in fields because the queued runnable reads them when it runs on the GL thread,
			// not when it is queued, so it sees the latest values stored.
			_itemId = itemId;
			_quantity = quantity;
			
			Log.i("INFO", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

			if (developerPayload == null) {
				logProductActivity(itemId, purchaseState.toString());
			} else {
				logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
			}

			// Only PURCHASED reaches native code; every other state is only logged.
			if (purchaseState == GoogleBillingConst.PurchaseState.PURCHASED) {
				// purchase completed
				
				// pass purchase event to cpp code
				bzStoreKitManagerAndroid.this.mGLView.queueEvent(new Runnable() {
					@Override
					public void run() {
						bigeJNI.nativeOnPurchaseStateChange(0, _itemId, _quantity);
					}
				});
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, GoogleBillingConst.ResponseCode responseCode) {
			_responseCode = responseCode;
			_itemId = request.mProductId;
			
			// RESULT_OK is only logged, while a user cancel and every other code are reported to
			// native code as errors with different messages.
			if (responseCode == GoogleBillingConst.ResponseCode.RESULT_OK) {
				Log.i("INFO", "purchase was successfully sent to server");
				logProductActivity(request.mProductId, "sending purchase request");
			} else if (responseCode == GoogleBillingConst.ResponseCode.RESULT_USER_CANCELED) {
				Log.e("ERROR", "user canceled purchase");
				logProductActivity(request.mProductId, "dismissed purchase dialog");
				
				// pass error event to cpp code
				bzStoreKitManagerAndroid.this.mGLView.queueEvent(new Runnable() {
					@Override
					public void run() {
						bigeJNI.nativeOnPurchaseError(_itemId, _quantity, "user canceled", "don't worry");
					}
				});
			} else {
				Log.e("ERROR", "purchase failed");
				logProductActivity(request.mProductId, "request purchase returned " + responseCode);
				
				// pass error event to cpp code
				bzStoreKitManagerAndroid.this.mGLView.queueEvent(new Runnable() {
					@Override
					public void run() {
						// _responseCode is read when the runnable runs, so the message shows the
						// latest code stored by this observer.
						bigeJNI.nativeOnPurchaseError(_itemId, _quantity, "request purchase returned " + _responseCode, "");
					}
				});
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, GoogleBillingConst.ResponseCode responseCode) {
			// Restore results are not acted on, whatever the code.
			if (responseCode == GoogleBillingConst.ResponseCode.RESULT_OK) {
			}
		}
	}
}
