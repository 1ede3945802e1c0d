/*
 * Activity base that builds a bzStoreKitManagerAndroid for a GL view and hands it to native code;
 * subclasses call initStorekit before using mStoreKitManager.
 */
package com.bz.bige.vendor.googleplay;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.bz.bige.bigeJNI;
import com.bz.bige.billing.bzStoreKitManagerAndroid;
import com.bz.bige.vendor.bzStoreKitManager;

public class GooglePlayActivity extends Activity {
	protected bzStoreKitManager mStoreKitManager = null;
	
	
	protected void initStorekit(GLSurfaceView glView) {
		mStoreKitManager = new bzStoreKitManagerAndroid(this, glView);
    	bigeJNI.nativeSetStoreKitManager(mStoreKitManager);
	}
}
