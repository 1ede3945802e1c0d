/*
 * Static bridge to the native bigeLib library. Java hands native code its helper objects (sound,
 * files, texture, root, analytics, store) and forwards lifecycle, surface, touch, accelerometer,
 * dialog, call and purchase events. The library loads in the static initializer, so it is in place
 * the first time the class is initialized, before any native method here can run.
 */
package com.bz.bige;

import com.bz.bige.sound.bzSoundManager;
import com.bz.bige.track.bzAnalytics;
import com.bz.bige.vendor.bzStoreKitManager;

public class bigeJNI {
    // Used to load the 'bigeLib' library on application startup.
    static {
        // If the library is not found, loadLibrary throws UnsatisfiedLinkError, class
        // initialization fails, and no method here can be called.
        System.loadLibrary("bigeLib");
    }

    public static native void navtiveOnCreate();

    public static native void nativeInit();

    public static native void nativeSetSoundManager(bzSoundManager soundManager);

    public static native void nativeSetAndroidFile(bzAndroidFile androidFile);

    public static native void nativeOnSurfaceCreated();

    public static native void nativeResize(int width, int height);

    public static native void nativeRender();

    /**
     * t comes from bigeRenderer: 0 down, 1 move, 2 up, 3 cancel; x and y are raw screen
     * coordinates.
     */
    public static native void nativeOnTouch(int t, float x, float y);

    public static native void nativeAccelerometer(float x, float y, float z, long timestamp);

    public static native void nativeSoundPlayEnded(String filename);

    public static native void nativeSetOesRoot(bzOesRoot oesRoot);

    /**
     * id is one issued by bzOesRoot.showMessageBox; DialogListener delivers it on the GL thread.
     */
    public static native void nativeOnClickDialogBox(int id);

    public static native void nativeOnCallIdle();

    public static native void nativeOnCallRing();

    public static native void nativeOnResume();

    public static native void nativeOnPause();

    public static native void nativeSetTexture(bzTexture texture);

    public static native void nativeSetAnalytics(bzAnalytics analytics);

    public static native void nativeSetVersion(String version);

    public static native void nativeSetArchiveDir(String srcdir);

    public static native void nativeSetStoreKitManager(bzStoreKitManager storeKitManager);


    public static native void nativeOnPurchaseStateChange(int state, String productId, int quantity);

    public static native void nativeOnPurchaseError(String error, int code, String productId,String exInfo);
}
