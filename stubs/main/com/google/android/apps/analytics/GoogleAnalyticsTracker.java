/*
 * Replacement for the tracker of the old Google Analytics library for Android, which no registry
 * serves; only the members bzAnalytics calls. The analytics server is not rebuilt: each hit of the
 * open session is dispatched, with its values, to the log under the tag "GoogleAnalytics".
 * Transactions and items wait until trackTransactions sends them; clearTransactions drops them.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalytics";
    private static GoogleAnalyticsTracker instance;

    private String account;
    private final List<Object> pending = new ArrayList<Object>();

    private GoogleAnalyticsTracker() {
    }

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    /** Opens a session for the account; hits are dispatched at once, so the period is unused. */
    public synchronized void startNewSession(String accountId, int dispatchPeriod, Context context) {
        account = accountId;
        pending.clear();
        dispatch("session start");
    }

    public synchronized void stopSession() {
        dispatch("session stop");
        account = null;
    }

    public synchronized void trackPageView(String pageUrl) {
        dispatch("pageview " + pageUrl);
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        dispatch("event " + category + "/" + action + "/" + label + "/" + value);
    }

    public synchronized void addTransaction(Transaction transaction) {
        pending.add(transaction);
    }

    public synchronized void addItem(Item item) {
        pending.add(item);
    }

    public synchronized void trackTransactions() {
        for (Object hit : pending) {
            dispatch(hit.toString());
        }
        pending.clear();
    }

    public synchronized void clearTransactions() {
        pending.clear();
    }

    /** A hit outside an open session is dropped. */
    private void dispatch(String hit) {
        if (account != null) {
            Log.i(TAG, account + " " + hit);
        }
    }
}
