/*
 * Runs purchases through bzStoreKitManager against the StoreStandIn service that AppTestBase
 * binds. Each test checks which native purchase callback a given store answer produces.
 */
package com.bz.bige.billing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bz.bige.stub.BigeLibShadow;
import com.bz.bige.stub.StoreStandIn;
import com.bz.bige.vendor.bzStoreKitManager;
import com.eltarix.spacewars.AppMain;
import com.eltarix.spacewars.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoreTest extends AppTestBase {
	@Test
	public void theUnpaidStoreCancelsThePurchase() throws Exception {
		bzStoreKitManager storeKit = BigeLibShadow.storeKitManager;
		assertTrue(storeKit.isCanUseStore());
		assertTrue(storeKit.requestPurchase("gem"));
		// By default the store answers with user canceled, and the engine hears an error for the
		// item with code 0 and the canceled text.
		assertEquals(asList("nativeOnPurchaseError gem 0 user canceled don't worry"), heard("nativeOnPurchase"));
	}

	@Test
	public void aStoreSetToPayReportsThePurchase() throws Exception {
		store.answerPurchasesWith(StoreStandIn.RESULT_OK);
		assertTrue(BigeLibShadow.storeKitManager.requestPurchase("gem"));
		// With RESULT_OK the answer carries purchase state 0, PURCHASED, and the engine hears it
		// with the item and quantity 1.
		assertEquals(asList("nativeOnPurchaseStateChange 0 gem 1"), heard("nativeOnPurchase"));
	}

	@Test
	public void anyOtherAnswerIsAnError() throws Exception {
		store.answerPurchasesWith(StoreStandIn.RESULT_DEVELOPER_ERROR);
		BigeLibShadow.storeKitManager.requestPurchase("gem");
		// A developer-error answer reaches the engine as a generic error that names the code.
		assertEquals(asList("nativeOnPurchaseError gem 0 request purchase returned RESULT_DEVELOPER_ERROR "),
				heard("nativeOnPurchase"));
	}

	@Test
	public void withNoStoreBoundNothingCanBeBought() {
		// An unbindable billing action makes bindService fail, so a freshly set-up AppMain has no
		// store; both the support check and the purchase return false.
		shadowOf(app.getApplication()).declareActionUnbindable(GoogleBillingConst.MARKET_BILLING_SERVICE_ACTION);
		Robolectric.buildActivity(AppMain.class).setup();
		assertFalse(BigeLibShadow.storeKitManager.isCanUseStore());
		assertFalse(BigeLibShadow.storeKitManager.requestPurchase("gem"));
	}
}
