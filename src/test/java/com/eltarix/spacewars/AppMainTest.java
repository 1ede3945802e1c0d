/*
 * Robolectric tests of AppMain's lifecycle and input as the engine sees them. Each test drives the
 * activity through its ActivityController, the back key, touch or sensor events, then reads the
 * native calls from heard(). It also checks the wake lock, music, dialogs and store binding. The
 * quit test also scans live thread stacks for the background thread AppMain starts when leaving.
 */
package com.eltarix.spacewars;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.bz.bige.C;
import com.bz.bige.sound.bzSoundManager;
import com.bz.bige.stub.BigeLibShadow;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AppMainTest extends AppTestBase {
	@Test
	public void startHandsTheEngineItsBridgesAndHoldsTheScreen() throws Exception {
		List<String> heard = heard();
		assertNotNull(BigeLibShadow.analytics);
		assertNotNull(BigeLibShadow.oesRoot);
		assertNotNull(BigeLibShadow.androidFile);
		assertNotNull(BigeLibShadow.soundManager);
		assertNotNull(BigeLibShadow.storeKitManager);
		File archive = app.getFilesDir();
		assertTrue(archive.isDirectory());
		// navtiveOnCreate is matched as the log spells it; the archive directory is the app's
		// files directory.
		assertTrue(heard.containsAll(asList("navtiveOnCreate", "nativeSetArchiveDir " + archive, "nativeSetVersion 1.0")));
		// Setup takes a wake lock that is still held, and the window is fullscreen.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	private void playMusic() {
		bzSoundManager sounds = BigeLibShadow.soundManager;
		sounds.playSound(sounds.makeSound("bgm", "tone", "mp3"));
	}

	@Test
	public void pauseHoldsTheGameAndResumeTakesItUp() throws Exception {
		playMusic();
		controller.pause();
		// Pause tells the engine, pauses the music and releases the wake lock; resume undoes all
		// three.
		assertEquals("nativeOnPause", last(heard()));
		assertFalse(music.isPlaying());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		controller.resume();
		assertEquals("nativeOnResume", last(heard()));
		assertTrue(music.isPlaying());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void behindTheKeyguardMusicWaitsForTheUnlock() {
		playMusic();
		controller.pause();
		// Restricted input mode makes the keyguard count as showing, so resume leaves the music
		// paused.
		shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		controller.resume();
		assertFalse(music.isPlaying());

		// USER_PRESENT, sent on unlock, restarts the music once the looper runs the receiver,
		// which then unregisters itself.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(app.getMainLooper()).idle();
		assertTrue(music.isPlaying());
		assertTrue(shadowOf(app.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).isEmpty());
	}

	@Test
	public void stopSilencesTheStoreUntilStartAndDestroyLetsAllGo() throws Exception {
		playMusic();
		controller.pause().stop();
		// While stopped, store answers do not reach the engine; after restart the next purchase is
		// heard once.
		BigeLibShadow.storeKitManager.requestPurchase("gem");
		assertTrue(heard("nativeOnPurchase").isEmpty());
		controller.restart();
		BigeLibShadow.storeKitManager.requestPurchase("gem");
		assertEquals(1, heard("nativeOnPurchase").size());

		ShadowLog.clear();
		// Destroy releases the wake lock and the MediaPlayer, unbinds the one billing connection
		// and logs a single analytics session stop.
		controller.stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertEquals(1, shadowOf(app.getApplication()).getUnboundServiceConnections().size());
		assertEquals(asList("UA-00000000-0 session stop"), logged("GoogleAnalytics"));
	}

	private static String last(List<String> calls) {
		return calls.get(calls.size() - 1);
	}

	private static List<String> lastTwo(List<String> calls) {
		return calls.subList(calls.size() - 2, calls.size());
	}

	/**
	 * The dialog appears on key down; the assertSame shows key up does not make another.
	 */
	private AlertDialog pressBack() {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		return dialog;
	}

	@Test
	public void backAsksToQuitAndYesLeaves() throws Exception {
		AlertDialog dialog = pressBack();
		// Showing the quit dialog pauses the engine; the negative button resumes it without
		// finishing.
		assertEquals("nativeOnPause", last(heard()));
		assertEquals("QUIT", shadowOf(dialog).getTitle());
		assertEquals("Will you quit?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(app.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(app.isFinishing());
		assertEquals("nativeOnResume", last(heard()));
		// Cancelling the dialog pauses and resumes just like the negative button.
		pressBack().cancel();
		assertEquals(asList("nativeOnPause", "nativeOnResume"), lastTwo(heard()));

		ShadowActivityManager am = shadowOf(app.getSystemService(ActivityManager.class));
		// This app's process is listed as background before YES is pressed; the exit path is
		// checked under that list.
		RunningAppProcessInfo process = new RunningAppProcessInfo(app.getApplicationInfo().processName, 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		am.setProcesses(Collections.singletonList(process));
		dialog = pressBack();
		assertEquals("YES", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(app.getMainLooper()).idle();
		assertTrue(app.isFinishing());
		// The exit work runs on another thread, so this polls up to 100 times at 50 ms, five
		// seconds in all, for the package to be recorded.
		for (int i = 0; i < 100 && am.getBackgroundPackage() == null; i++) {
			Thread.sleep(50);
		}
		assertEquals(app.getPackageName(), am.getBackgroundPackage());
		for (int i = 0; i < 100 && exitThreadRuns(); i++) {
			Thread.sleep(50);
		}
		// Once restartPackage is called the waiting thread is done.
		assertFalse(exitThreadRuns());
	}

	/** Whether ExitGame's waiting thread (AppMain's anonymous Runnable) is still running. */
	private static boolean exitThreadRuns() {
		// A thread counts when any frame belongs to a class whose name starts with AppMain$, as
		// inner and anonymous classes of AppMain do.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(AppMain.class.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	@Config(qualifiers = "ko")
	public void quitDialogSpeaksKoreanForKo() {
		AlertDialog dialog = pressBack();
		// The ko qualifier switches the title, message and both buttons to Korean.
		assertEquals("종료", shadowOf(dialog).getTitle());
		assertEquals("종료하시겠습니까?", shadowOf(dialog).getMessage());
		assertEquals("예", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("아니오", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void touchesReachTheEngineWithTheirPhase() throws Exception {
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP,
				MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE};
		// Holding the GL thread on this latch queues every touch before any is handled, so the
		// engine must get values read before each event was recycled.
		CountDownLatch glBusy = new CountDownLatch(1);
		glView.queueEvent(() -> {
			try {
				glBusy.await();
			} catch (InterruptedException e) {
			}
		});
		for (int action : actions) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, 10f, 20f, 0);
			glView.dispatchTouchEvent(event);
			// As the framework does once dispatch returns, before the GL thread gets to the touch.
			event.recycle();
		}
		glBusy.countDown();
		// ACTION_OUTSIDE is not forwarded; the other four reach the engine as actions 0 to 3 with
		// their coordinates.
		assertEquals(asList("nativeOnTouch 0 10.0 20.0", "nativeOnTouch 1 10.0 20.0", "nativeOnTouch 2 10.0 20.0",
				"nativeOnTouch 3 10.0 20.0"), heard("nativeOnTouch"));
	}

	@Test
	public void tiltReachesTheEngineUnderItsSwitch() throws Exception {
		SensorManager sensors = app.getSystemService(SensorManager.class);
		// The listener is registered only when C.isUseAccelerometer is set, but a direct
		// onSensorChanged call forwards the values and timestamp regardless.
		assertEquals(C.isUseAccelerometer, shadowOf(sensors).hasListener(app));
		app.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {1f, 2f, 3f}).setTimestamp(42L).build());
		assertEquals(asList("nativeAccelerometer 1.0 2.0 3.0 42"), heard("nativeAccelerometer"));
	}
}
