/*
 * GL renderer that drives the native engine. On surface creation it registers one texture helper,
 * on the first size change it runs native init, and each frame it renders natively, then sleeps to
 * cap the frame rate. Touch events handed in from the view become numeric codes for native code.
 */
package com.bz.bige;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class bigeRenderer implements GLSurfaceView.Renderer {
	private static final long NANOSECONDSPERSECOND = 1000000000;
	private static final long NANOSECONDSPERMILLISECOND = 1000000;
	public bzTexture texture = null;
	/**
	 * Target frame period in nanoseconds; 1e9 / 30 truncates to 33333333.
	 */
	private long animationInterval = (long) ((1.0 / 30) * NANOSECONDSPERSECOND); //fps30
	/**
	 * Start time of the previous frame, seeded when the surface is created.
	 */
	private long last;
	private boolean isInited = false;


	public void setFps(int fps) {
		// fps must be positive. With 0, 1.0/0 is infinity and the cast gives Long.MAX_VALUE; with a
		// negative value throttling never sleeps.
		animationInterval = (long) ((1.0 / fps) * NANOSECONDSPERSECOND);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
		String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
		Log.e("extensions", extensions);
		last = System.nanoTime();

		// A recreated surface, such as after the GL context is lost, reuses the existing texture
		// object instead of registering a new one.
		if (texture == null) {
			texture = new bzTexture();
			bigeJNI.nativeSetTexture(texture);
		}
		bigeJNI.nativeOnSurfaceCreated();

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		bigeJNI.nativeResize(w, h);
		// Native init runs once, after the first size is known
		if (false == isInited) {
			bigeJNI.nativeInit();
			isInited = true;
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = System.nanoTime();
		long interval = now - last;
		bigeJNI.nativeRender();
		// Example at 30 fps: if 20 ms passed since the previous frame started, it sleeps (33333333
		// - 20000000) / 1000000 = 13 ms, the division truncating.
		if (interval < animationInterval) {
			try {
				Thread.sleep((animationInterval - interval) / NANOSECONDSPERMILLISECOND);
			} catch (Exception e) {
			}
		}
		last = now;
	}

	public void onTouchEvent(final MotionEvent event) {

		// Only these four actions are forwarded; getAction keeps the pointer-index bits, so
		// secondary-finger actions match none of them and are dropped.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			bigeJNI.nativeOnTouch(0, event.getRawX(), event.getRawY());
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
			bigeJNI.nativeOnTouch(1, event.getRawX(), event.getRawY());
		else if (event.getAction() == MotionEvent.ACTION_UP)
			bigeJNI.nativeOnTouch(2, event.getRawX(), event.getRawY());
		else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			bigeJNI.nativeOnTouch(3, event.getRawX(), event.getRawY());
	}
}
