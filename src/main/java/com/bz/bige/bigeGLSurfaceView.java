package com.bz.bige;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class bigeGLSurfaceView extends GLSurfaceView {
	private bigeRenderer mRenderer;
	/**
	 * Static, so it holds the context of the most recently created view.
	 */
	public static Context mContext;

	public bigeGLSurfaceView(Context context) {
		super(context);
		init();
	}

	public bigeGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mContext = this.getContext();
		Log.d("DEBUG", "new bigeGLSurfaceView");
		mRenderer = new bigeRenderer();
		setRenderer(mRenderer);
	}

	public bigeRenderer getRenderer() {
		return mRenderer;
	}

	public boolean onTouchEvent(final MotionEvent event) {
		// Touches arrive on the UI thread, but the renderer and native calls belong to the GL
		// thread. The framework recycles the event once this returns, so the GL thread gets a copy.
		final MotionEvent copy = MotionEvent.obtain(event);
		this.queueEvent(new Runnable() {
			@Override
			public void run() {
				mRenderer.onTouchEvent(copy);
				copy.recycle();
			}
		});
		// Consuming every event keeps the move, up and cancel events of the gesture coming to this
		// view.
		return true;
	}
}
