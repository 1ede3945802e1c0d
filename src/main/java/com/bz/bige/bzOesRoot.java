/*
 * Platform services handed to native code through nativeSetOesRoot: device and network info,
 * memory, vibration, URL opening, locale, frame-rate control and modal message boxes. Message
 * boxes are the one flow with shared state. showMessageBox issues an id and queues it, then posts
 * dialog creation to the UI thread, where each dialog takes the oldest queued id and later reports
 * it back through DialogListener.
 */
package com.bz.bige;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;
import java.util.Vector;

public class bzOesRoot {
	private Activity mActivity = null;
	private ActivityManager.MemoryInfo mInfo = null;
	private ActivityManager mActivityManager = null;
	private int messageBoxId = 0;
	/**
	 * FIFO of issued ids not yet bound to a dialog; Vector is synchronized, and the queue is
	 * shared by the calling thread and the UI thread.
	 */
	private Vector<Integer> messageBoxIdList = new Vector<Integer>();
	private GLSurfaceView mGLView;

	public bzOesRoot(Activity a, GLSurfaceView glview) {
		this.mActivity = a;
		this.mGLView = glview;

		mActivityManager = (ActivityManager) a
				.getSystemService(Activity.ACTIVITY_SERVICE);
		mInfo = new ActivityManager.MemoryInfo();
	}

	/**
	 * The view must be a bigeGLSurfaceView, or the cast throws ClassCastException.
	 */
	public void setFps(int fps) {
		((bigeGLSurfaceView) mGLView).getRenderer().setFps(fps);
	}

	public String getNetworkOperatorName() {
		TelephonyManager telManager = (TelephonyManager) mActivity
				.getSystemService(Activity.TELEPHONY_SERVICE);
		String networkOperatorName = "";
		// Only GSM and CDMA phones report an operator name; every other type gives an empty
		// string.
		switch (telManager.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_GSM:
		case TelephonyManager.PHONE_TYPE_CDMA:
			networkOperatorName = telManager.getNetworkOperatorName();
			break;
		case TelephonyManager.PHONE_TYPE_NONE:
		case TelephonyManager.PHONE_TYPE_SIP:
		default:
			networkOperatorName = "";
		break;
		}
		return networkOperatorName;
	}

	public String getDeviceID() {
		TelephonyManager telManager = (TelephonyManager) mActivity
				.getSystemService(Activity.TELEPHONY_SERVICE);
		return telManager.getDeviceId();
	}
	
	public String getDeviceName(){
		return Build.DEVICE;
	}
	
	public String getDeviceModel(){
		return Build.MODEL;
	}

	public void vibrate() {
		Vibrator vibrator = (Vibrator)mActivity.getSystemService(Activity.VIBRATOR_SERVICE);
		vibrator.vibrate(300);
	}

	public String getPhoneNumber() {
		TelephonyManager telManager = (TelephonyManager) mActivity
				.getSystemService(Activity.TELEPHONY_SERVICE);
		String phoneNumber = telManager.getLine1Number();
		Log.e("INFO", "phoneNumber1 = " + phoneNumber);

		return phoneNumber;
	}

	/**
	 * Reuses one MemoryInfo, refilled on each call; availMem is in bytes.
	 */
	public long getAvailMem() {
		mActivityManager.getMemoryInfo(this.mInfo);
		return this.mInfo.availMem;
	}

	public void openUrl(String url) {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mActivity.startActivity(goToMarket);
	}

	public int showMessageBox(final String type, final String msg) {
		Log.i("showMessageBox", "showMessageBox " + msg);
		messageBoxId++;
		messageBoxIdList.add(Integer.valueOf(messageBoxId));

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Each dialog takes the oldest pending id from the queue
				DialogListener dialogListener = new DialogListener(mGLView);
				int id;

				// With an empty queue it falls back to the latest issued id.
				if (messageBoxIdList.size() == 0) {
					Log.e("showMessageBox", "messageBoxIdList.size() == 0");
					id = messageBoxId;
				} else {
				id = messageBoxIdList.elementAt(0);
					messageBoxIdList.removeElementAt(0);
				}
				dialogListener.mId = id;

				AlertDialog.Builder alt_bld = new AlertDialog.Builder(mActivity);
				alt_bld.setMessage(msg);
				alt_bld.setPositiveButton("OK", dialogListener);
				// Not cancelable, so the dialog closes only through OK, which always reports its
				// id.
				alt_bld.setCancelable(false);

				AlertDialog alert = alt_bld.create();
				alert.setTitle(type);
				alert.show();
				Log.i("showMessageBox", "showMessageBox 1 ret " + id);
			}
		});

		Log.i("showMessageBox", "showMessageBox 2 ret " + messageBoxId);
		// Returned before the dialog exists, since creation runs later on the UI thread; the OK
		// click reports that id to native code.
		return messageBoxId;
	}

	public String getCountryCode() {
		// Gives the locale's language code, such as "en", rather than its region.
		Locale systemLocale = mActivity.getResources().getConfiguration().locale;
		return systemLocale.getLanguage();
	}
}
