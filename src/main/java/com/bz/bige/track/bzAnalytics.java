package com.bz.bige.track;

import android.app.Activity;
import android.app.ActivityManager;
import android.opengl.GLSurfaceView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.apps.analytics.Item;
import com.google.android.apps.analytics.Transaction;

/**
 * Wraps one GoogleAnalyticsTracker for the engine. The session opened in the constructor stays
 * open until onDestory calls stopSession.
 */
public class bzAnalytics {
	private Activity mActivity = null;
	private GLSurfaceView mGLView = null;
	private GoogleAnalyticsTracker tracker = null;
	private ActivityManager activityManager = null;
	private ActivityManager.MemoryInfo info = null;

	public bzAnalytics(Activity activity, GLSurfaceView glView, 
			final String account){
		mActivity = activity;
		mGLView = glView;
		
		// Get an Analytics tracker.
		tracker = GoogleAnalyticsTracker.getInstance();

		// Start a new session with your web property code, and specify 60 seconds to
		// dispatch each batch of events.
		tracker.startNewSession(account, 60, mActivity);
		activityManager = (ActivityManager) mActivity.getSystemService(Activity.ACTIVITY_SERVICE);
		// One MemoryInfo is allocated here and refilled on every memory report.
		info = new ActivityManager.MemoryInfo();

		
	}
	public void onDestory() {
		tracker.stopSession();
	}
	
	// Analytics
	public void analyticsTrackPage(final String view) {
		this.analyticsTrackPage2(view, false);
	}
	/**
	 * When memoryinfo is true, free memory is also sent as an event labelled with the same view
	 * name.
	 */
	public void analyticsTrackPage2(final String view, final boolean memoryinfo) {
		tracker.trackPageView(view);
		
		if (memoryinfo) {
			// Report the available memory in megabytes
			activityManager.getMemoryInfo(info);
			// Integer division truncates to whole megabytes. For example, 536870912 bytes becomes
			// 512, and 1572863 bytes becomes 1.
			int result = (int) (info.availMem/1024/1024);
			this.analyticsTrackEvent("check memory", "check free", view, result);
		}
	}
	
	public void analyticsTrackEvent(
			final String category, 
			final String action, 
			final String label, 
			final int value) {
		tracker.trackEvent(
				category, // Category
				action, // Action
				label, // Label
				value); // Value
	}
	
	public void analyticsBuyItem(final String productId, final double quantity, final double price) {
		// productId is the transaction ID and also the item SKU, which ties the two records
		// together. The total is price times quantity, so 1.5 × 2 gives 3.0.
		tracker.addTransaction(
				new Transaction.Builder(productId,      // (Required) Transaction ID
				price * quantity)                // (Required) Total transaction value (in units)
				.setStoreName("Cash Shop")                 // (Optional) Affiliation
				.setTotalTax(0)                     // (Optional) Total tax (in units)
				.setShippingCost(0)                 // (Optional) Shipping cost (in units)
		        .build());
		// The cast drops any fraction of quantity, so 2.9 is recorded as 2 here while the
		// transaction total above still uses 2.9.
		tracker.addItem(
				new Item.Builder(productId,              // (Required) SKU/code
				productId,                      // (Required) Product name
				price,                   // (Required) Unit price
		        (long) quantity)                           // (Required) Quantity
		        .setItemName(productId)               // (Optional) Product name
		        .setItemCategory("") // (Optional) Product category
		        .build());
	}
	
	/**
	 * Sends the transactions and items queued by analyticsBuyItem.
	 */
	public void analyticsTrackTransactions() {
		tracker.trackTransactions();
	}
	
	public void analyticsClearTransactions() {
		tracker.clearTransactions();
	}
}
