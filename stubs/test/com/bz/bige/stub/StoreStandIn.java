/*
 * Stand-in for Google Play's billing service, which is not rebuilt: a store behind the
 * IMarketBillingService interface that the launcher and the tests bind for the store's intent
 * through Robolectric. It says billing is supported and answers every purchase request unpaid
 * (RESULT_USER_CANCELED, no purchase). Only a test's own call to answerPurchasesWith sets another
 * answer; RESULT_OK pays and reports the product PURCHASED, quantity 1.
 */
package com.bz.bige.stub;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IMarketBillingService;

import static org.robolectric.Shadows.shadowOf;

public class StoreStandIn extends IMarketBillingService.Stub {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    private static final int PURCHASED = 0;

    private int purchaseAnswer = RESULT_USER_CANCELED;

    /** Binds a new unpaid store for the store's billing intent and returns it. */
    public static StoreStandIn bind(Application application) {
        StoreStandIn store = new StoreStandIn();
        Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
        intent.setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", StoreStandIn.class.getName()), store);
        return store;
    }

    public void answerPurchasesWith(int responseCode) {
        purchaseAnswer = responseCode;
    }

    @Override
    public Bundle sendBillingRequest(Bundle request) {
        Bundle response = new Bundle();
        String method = request.getString("BILLING_REQUEST");
        if ("CHECK_BILLING_SUPPORTED".equals(method)) {
            response.putInt("RESPONSE_CODE", RESULT_OK);
        } else if ("REQUEST_PURCHASE".equals(method)) {
            response.putInt("RESPONSE_CODE", purchaseAnswer);
            if (purchaseAnswer == RESULT_OK) {
                response.putInt("PURCHASE_STATE", PURCHASED);
                response.putString("ITEM_ID", request.getString("ITEM_ID"));
                response.putInt("QUANTITY", 1);
                response.putLong("PURCHASE_TIME", System.currentTimeMillis());
                response.putString("DEVELOPER_PAYLOAD", request.getString("DEVELOPER_PAYLOAD"));
            }
        } else {
            response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
        }
        return response;
    }
}
