package com.bz.bige;

/**
 * The texture bridge: bigeRenderer creates one on the first surface creation and hands it to the
 * engine through bigeJNI.nativeSetTexture. Java only constructs it.
 */
public class bzTexture {
	public bzTexture() {
	}
}
