/*
 * Dialog button handler that ignores which button was pressed and queues the dialog's assigned id
 * to native code on the GL render thread.
 */
package com.bz.bige;

import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.util.Log;

class DialogListener implements DialogInterface.OnClickListener {
	/**
	 * Stays -1 unless the creator assigns it before the dialog is shown.
	 */
	public int mId = -1;
	private GLSurfaceView mGLView = null;

	public DialogListener(GLSurfaceView glView) {
		this.mGLView = glView;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Log.i("showMessageBox","onClick id=" + id + ", mId=" + this.mId);
		this.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				bigeJNI.nativeOnClickDialogBox(mId);
			}
		});
	}
}
