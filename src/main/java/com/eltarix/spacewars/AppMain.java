/*
 * Main game activity that sets up a fullscreen GL view and registers analytics, root, file, sound
 * and store objects with native code through bigeJNI. Lifecycle callbacks forward pause and resume
 * to native code by queueing them on the GL thread, and pair sensor, sound, wake lock and
 * unlock-receiver setup in onResume with teardown in onPause. The back key opens a quit dialog
 * that pauses native code; quitting finishes the activity and a background thread waits for the
 * process to reach background importance before calling restartPackage. Accelerometer readings are
 * forwarded to native code on the GL thread.
 */
package com.eltarix.spacewars;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bz.bige.C;
import com.bz.bige.bigeGLSurfaceView;
import com.bz.bige.bigeJNI;
import com.bz.bige.bzAndroidFile;
import com.bz.bige.bzOesRoot;
import com.bz.bige.sound.bzSoundManager;
import com.bz.bige.track.bzAnalytics;
import com.bz.bige.vendor.googleplay.GooglePlayActivity;

import java.io.File;
import java.util.List;

public class AppMain extends GooglePlayActivity implements SensorEventListener {
	private SensorManager mSensorManager = null;
	private Sensor mAccelerometer = null;
	private PowerManager.WakeLock mWakeLock = null;
	private bzOesRoot mOesRoot = null;
	private GLSurfaceView mGLView = null;
	private bzAnalytics mAnalytics = null;

	/**
	 * Static, so it is shared by every instance; each onCreate overwrites it.
	 */
	static AssetManager assetManager;
	private bzAndroidFile androidFile = null;
	private bzSoundManager mSoundManager = null;
	private UnlockReceiver unlockReceiver = null;
	
	/**
	 * Toggled on each back-key event, so the two events of one press open the dialog once; the YES
	 * and NO handlers reset it.
	 */
	private boolean isBackTouched = false;

	public void onCreate(Bundle savedInstanceState) {
		Log.i("AppMain", "onCreate()");
		super.onCreate(savedInstanceState);

		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remove notification bar
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must follow requestWindowFeature, which the platform rejects once content has been
		// added.
		setContentView(R.layout.main);

		// The layout's glview must be a bigeGLSurfaceView or this cast throws.
		mGLView = (bigeGLSurfaceView)findViewById(R.id.glview);

		// When the flag is off, mSensorManager stays null; onPause and onResume check the same
		// flag before touching it.
		if (C.isUseAccelerometer) {
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		mAnalytics = new bzAnalytics(this, mGLView, "UA-00000000-0");
		bigeJNI.nativeSetAnalytics(mAnalytics);
		
		assetManager = getAssets();
		
		androidFile = new bzAndroidFile(assetManager);

		mOesRoot = new bzOesRoot(this, mGLView);
		bigeJNI.nativeSetOesRoot(mOesRoot);
		// Analytics and the root object are registered before the native create call; the file,
		// sound and store objects only after it.
		bigeJNI.navtiveOnCreate();
		bigeJNI.nativeSetAndroidFile(androidFile);

		mSoundManager = new bzSoundManager(mGLView);
		bigeJNI.nativeSetSoundManager(mSoundManager);
		
		// A failed mkdirs is only logged; the path is still passed to native code.
		File f = getApplicationContext().getFilesDir();
	    if (!f.exists()){
	    	if (!f.mkdirs()){
	    		Log.e("DEBUG", "create " + f.toString() + " fail!");
	    	}
	    }
		bigeJNI.nativeSetArchiveDir(f.toString());
		
		// Google Play
		initStorekit(mGLView);
		
		// Get the version name from the manifest
		PackageInfo packageInfo;
		// If the package lookup fails, native code is given no version.
		try {
			packageInfo = getPackageManager().getPackageInfo(
			    getPackageName(), 0);
			bigeJNI.nativeSetVersion(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ERROR", "e="+e.toString());
		}
		
		// On a fresh instance mWakeLock is null, so the lock is built and taken once here and
		// keeps the screen on and bright.
		if (mWakeLock==null) {
			PowerManager mgr = (PowerManager)getApplicationContext().getSystemService(Context.POWER_SERVICE);
			mWakeLock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, 
					"wakelock");
			// Not reference counted: one release in onPause undoes the acquires of onCreate and onResume.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		}
	}
	
	/**
	 * Native pause is queued rather than called so it runs on the GL thread; it is queued before
	 * the view itself is paused.
	 */
	protected void onPause() {
		Log.i("AppMain", "onPause()");
		mGLView.queueEvent(new Runnable() {
	        @Override
	        public void run() {
	        	bigeJNI.nativeOnPause();
	        }});
		
		super.onPause();
		mGLView.onPause();
		if (C.isUseAccelerometer) {
			mSensorManager.unregisterListener(this);
		}
		
		// Sound is always paused here, but resumed either at once in onResume or later by
		// UnlockReceiver.
		mSoundManager.onPause();
		// A receiver still waiting for the unlock goes; onResume registers a new one if still locked.
		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
			unlockReceiver = null;
		}
		if (mWakeLock!=null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}
	
	/**
	 * The view resumes first and native resume is queued last, after sensors, sound and the wake
	 * lock are back.
	 */
	protected void onResume() {
		Log.i("AppMain", "onResume()");
		super.onResume();		
		mGLView.onResume();
		if (C.isUseAccelerometer) {
			mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
		
		// While the screen is locked, resume sound only after the user unlocks it
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// True while the lock screen is up; ACTION_USER_PRESENT arrives once the user unlocks.
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			IntentFilter unlockReceiverfilter = new IntentFilter();
			unlockReceiverfilter.addAction(Intent.ACTION_USER_PRESENT);
			
			unlockReceiver = new UnlockReceiver();
			registerReceiver(unlockReceiver, unlockReceiverfilter);
		} else {
			mSoundManager.onResume();
		}
		
		if (mWakeLock!=null) {
			mWakeLock.acquire();
		}
		
		mGLView.queueEvent(new Runnable() {
	        @Override
	        public void run() {
	        	bigeJNI.nativeOnResume();
	        }});
		
	}
	/**
	 * mStoreKitManager is set by initStorekit during onCreate, which always runs before onStart.
	 */
	protected void onStart() {
		Log.i("AppMain", "onStart()");
		
		mStoreKitManager.onStart();
		
		super.onStart();
	}
	
	protected void onRestart() {
		Log.i("AppMain", "onRestart()");
		super.onRestart();
	}
	
	protected void onStop() {
		Log.i("AppMain", "onStop()");
		
		mStoreKitManager.onStop();
		super.onStop();
	}
	
	/**
	 * Only the sound manager is null-checked; the store manager and analytics rely on onCreate
	 * having set them.
	 */
	public void onDestroy() {
		Log.i("AppMain", "onDestroy()");
		
		if (mSoundManager!=null) {
			mSoundManager.onDestory();
		}
		
		if (mWakeLock!=null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		
		// StoreKit
		mStoreKitManager.onDestroy();
		mAnalytics.onDestory();
		
		super.onDestroy();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {		
		Log.e("AppMain", "onConfigurationChanged="+newConfig.orientation);
		
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * The back key is always consumed (returns true) and never reaches super, so it never finishes
	 * the activity directly; every other key goes to super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// Back key: ask whether to quit, ignoring the paired event of the same press
			if (isBackTouched) {
				isBackTouched = false;
			}
			else {
				isBackTouched = true;
				
				
				// The game is paused while the dialog is shown. NO, back or a touch outside cancels
				// the dialog and posts nativeOnResume.
				mGLView.queueEvent(new Runnable() {
					@Override
					public void run() {
						bigeJNI.nativeOnPause();
					}
				});
				
				
				// Must be non-null; "ko" picks Korean text and any other code picks English.
				String countryCode = mOesRoot.getCountryCode();
				// Index 0 is the message, 1 the positive button, 2 the negative button, 3 the
				// title.
				String msgs[] = new String[4];
				if (countryCode.equals("ko")) {
					msgs[0] = "종료하시겠습니까?";
					msgs[1] = "예";
					msgs[2] = "아니오";
					msgs[3] = "종료";
				}
				else {
					msgs[0] = "Will you quit?";
					msgs[1] = "YES";
					msgs[2] = "NO";
					msgs[3] = "QUIT";
				}
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				alt_bld.setMessage(msgs[0]).setPositiveButton(msgs[1],  
				        new DialogInterface.OnClickListener() {  
				        // Sends the task to the back before ExitGame finishes the activity.
				        public void onClick(DialogInterface dialog, int id) {  
				        	isBackTouched = false;
				        	
				        	moveTaskToBack(true);
				        	ExitGame(0);	
				        }  
				    }).setNegativeButton(msgs[2],  
				        new DialogInterface.OnClickListener() {  
				        
				        public void onClick(DialogInterface dialog, int id) {  
				        	isBackTouched = false;
				        	// cancel, not dismiss, is what routes NO through the OnCancelListener
				        	// below.
				        	dialog.cancel();
				        }  
				    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
				        public void onCancel(DialogInterface dialog) {
				        	mGLView.queueEvent(new Runnable() {
				        		@Override
				        		public void run() {
				        			bigeJNI.nativeOnResume();
				        		}
				        	});
				        }
				    });  
				    AlertDialog alert = alt_bld.create();  
				    // Title for AlertDialog  
				    alert.setTitle(msgs[3]); 
				    alert.show();
			}
		}
		else {
			result =  super.dispatchKeyEvent(event);
		}
		return result;
	}
	/**
	 * Finishes the activity, then starts a thread that polls this process's importance and calls
	 * restartPackage once it has left the foreground.
	 */
	public void ExitGame(int exitcode) {
		this.finish();
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				// Wait for the game to quit, just in case.
				ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
				String packageName = AppMain.this.getApplicationInfo().processName;
				
				// Each pass rescans the running processes; if no entry matches, the loop simply
				// scans again.
				while(true) {
					 List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
					 for(ActivityManager.RunningAppProcessInfo i : pids) {
						 if(i.processName.equals(packageName)) {
							 // Higher importance numbers mean less important: foreground is 100,
							 // background 400, so a process at 100 yields and rescans, while one
							 // at 400 or 500 ends the loop.
							 if(i.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
								 am.restartPackage(getPackageName());
								 return;
							 }
							 Thread.yield();
							 break;
						 }
					 }
				}
				
			}
		});
		t.start();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * The queued runnable reads this field when it runs on the GL thread, so it sends whichever
	 * event is stored at that time.
	 */
	private SensorEvent _event;
	public void onSensorChanged(SensorEvent event) {
		_event = event;
		
		mGLView.queueEvent(new Runnable() {
	        @Override
	        public void run() {
	     	   // Values 0 to 2 are acceleration along x, y and z in m/s², and the timestamp is in
	     	   // nanoseconds.
	     	   bigeJNI.nativeAccelerometer(
	     			   _event.values[0], 
	     			   _event.values[1], 
	     			   _event.values[2],
	     			   _event.timestamp);
	        }});
	}
	
	/**
	 * Registered in onResume only while the screen is locked, and removed either here or in
	 * onPause.
	 */
	private class UnlockReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			 if(action.equals(Intent.ACTION_USER_PRESENT)){
				 // unlock received
				 mSoundManager.onResume();
				 // Clearing the field stops onPause from unregistering the same receiver again.
				 if (unlockReceiver != null) {
				 	unregisterReceiver(unlockReceiver);
				 	unlockReceiver = null;
				 }
			}

		}

	}
}
