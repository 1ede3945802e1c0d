/*
 * Stand-in for the engine's native library bigeLib (the C++ game and renderer), which can't be had
 * and is not rebuilt: a Robolectric shadow of com.bz.bige.bigeJNI, named in robolectric.properties.
 * It loads no library. Each native call is logged under the tag "bigeLib" with its arguments, and
 * each bridge the engine is handed is kept here, so that a test or a run can call the bridges as
 * the engine does. No game logic.
 */
package com.bz.bige.stub;

import android.util.Log;

import com.bz.bige.bigeJNI;
import com.bz.bige.bzAndroidFile;
import com.bz.bige.bzOesRoot;
import com.bz.bige.bzTexture;
import com.bz.bige.sound.bzSoundManager;
import com.bz.bige.track.bzAnalytics;
import com.bz.bige.vendor.bzStoreKitManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(bigeJNI.class)
public class BigeLibShadow {
    public static final String TAG = "bigeLib";

    /**
     * Held in statics, one per kind, so a second call of the same setter replaces the bridge held
     * before; each stays until reset() sets it back to null.
     */
    public static bzSoundManager soundManager;
    public static bzAndroidFile androidFile;
    public static bzOesRoot oesRoot;
    public static bzTexture texture;
    public static bzAnalytics analytics;
    public static bzStoreKitManager storeKitManager;

    @Resetter
    public static void reset() {
        soundManager = null;
        androidFile = null;
        oesRoot = null;
        texture = null;
        analytics = null;
        storeKitManager = null;
    }

    /** Replaces System.loadLibrary("bigeLib"). */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * In place of the engine's work the stub only logs. Each argument goes through
     * StringBuilder.append(Object), so null prints as "null", a float as 2.0 and a bridge by its
     * toString. For example, nativeOnTouch(0, 1.5f, 2f) logs "nativeOnTouch 0 1.5 2.0", which
     * AppTestBase.heard(call) picks out by its leading name.
     */
    private static void heard(String call, Object... args) {
        StringBuilder line = new StringBuilder(call);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        Log.i(TAG, line.toString());
    }

    @Implementation
    protected static void navtiveOnCreate() {
        heard("navtiveOnCreate");
    }

    @Implementation
    protected static void nativeInit() {
        heard("nativeInit");
    }

    @Implementation
    protected static void nativeSetSoundManager(bzSoundManager manager) {
        soundManager = manager;
        heard("nativeSetSoundManager", manager);
    }

    @Implementation
    protected static void nativeSetAndroidFile(bzAndroidFile file) {
        androidFile = file;
        heard("nativeSetAndroidFile", file);
    }

    @Implementation
    protected static void nativeOnSurfaceCreated() {
        heard("nativeOnSurfaceCreated");
    }

    @Implementation
    protected static void nativeResize(int width, int height) {
        heard("nativeResize", width, height);
    }

    @Implementation
    protected static void nativeRender() {
        heard("nativeRender");
    }

    @Implementation
    protected static void nativeOnTouch(int t, float x, float y) {
        heard("nativeOnTouch", t, x, y);
    }

    @Implementation
    protected static void nativeAccelerometer(float x, float y, float z, long timestamp) {
        heard("nativeAccelerometer", x, y, z, timestamp);
    }

    @Implementation
    protected static void nativeSoundPlayEnded(String filename) {
        heard("nativeSoundPlayEnded", filename);
    }

    @Implementation
    protected static void nativeSetOesRoot(bzOesRoot root) {
        oesRoot = root;
        heard("nativeSetOesRoot", root);
    }

    @Implementation
    protected static void nativeOnClickDialogBox(int id) {
        heard("nativeOnClickDialogBox", id);
    }

    @Implementation
    protected static void nativeOnCallIdle() {
        heard("nativeOnCallIdle");
    }

    @Implementation
    protected static void nativeOnCallRing() {
        heard("nativeOnCallRing");
    }

    @Implementation
    protected static void nativeOnResume() {
        heard("nativeOnResume");
    }

    @Implementation
    protected static void nativeOnPause() {
        heard("nativeOnPause");
    }

    @Implementation
    protected static void nativeSetTexture(bzTexture bridge) {
        texture = bridge;
        heard("nativeSetTexture", bridge);
    }

    @Implementation
    protected static void nativeSetAnalytics(bzAnalytics bridge) {
        analytics = bridge;
        heard("nativeSetAnalytics", bridge);
    }

    @Implementation
    protected static void nativeSetVersion(String version) {
        heard("nativeSetVersion", version);
    }

    @Implementation
    protected static void nativeSetArchiveDir(String srcdir) {
        heard("nativeSetArchiveDir", srcdir);
    }

    @Implementation
    protected static void nativeSetStoreKitManager(bzStoreKitManager manager) {
        storeKitManager = manager;
        heard("nativeSetStoreKitManager", manager);
    }

    @Implementation
    protected static void nativeOnPurchaseStateChange(int state, String productId, int quantity) {
        heard("nativeOnPurchaseStateChange", state, productId, quantity);
    }

    @Implementation
    protected static void nativeOnPurchaseError(String error, int code, String productId, String exInfo) {
        heard("nativeOnPurchaseError", error, code, productId, exInfo);
    }
}
