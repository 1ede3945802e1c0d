/*
 * Compile-time feature switches for the app; each is a constant, so code branching on them is
 * fixed at build time.
 */
package com.bz.bige;

public class C {
  public static final boolean isUseCallRing = false;
  public static final boolean isUseWakeLock = true;
  public static final boolean isDebug = false;
  public static final boolean isUseAccelerometer = false;
  public static final boolean isUseAnalytics = true;

  private C() {
  }
}
