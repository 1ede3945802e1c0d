/*
 * Abstract store manager base that keeps the activity and GL view and declares lifecycle hooks,
 * purchase requests by item, and a store-availability check.
 */
package com.bz.bige.vendor;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public abstract class bzStoreKitManager {
	protected Activity mActivity = null;
	protected GLSurfaceView mGLView = null;
	
	public bzStoreKitManager(Activity activity, GLSurfaceView glview) {
		mGLView = glview;
		mActivity = activity;
	}
	public abstract void onStart();
	public abstract void onStop();
	public abstract void onDestroy();
	public abstract boolean requestPurchase(String item);
	public abstract boolean isCanUseStore();
}
