/*
 * Robolectric tests that drive the bridges AppMain hands the engine, taken from BigeLibShadow, and
 * call them as the native side would. They check the Android services each bridge touches and the
 * native calls it makes, which BigeLibShadow logs and heard() collects. Covered are asset reads,
 * telephony, memory, vibration, URL opening, message boxes, sounds and analytics.
 */
package com.bz.bige;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.bz.bige.sound.bzSoundManager;
import com.bz.bige.stub.BigeLibShadow;
import com.bz.bige.track.bzAnalytics;
import com.eltarix.spacewars.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The bridges the engine is handed at start, called as the engine calls them. */
public class BridgesTest extends AppTestBase {
	@Test
	public void assetFilesAreReadWholeOrNotAtAll() throws Exception {
		// getFileSize reports the result of the most recent getFileData, so each size check must
		// follow the read it refers to.
		bzAndroidFile files = BigeLibShadow.androidFile;
		assertTrue(files.isExistAssetFile("tone.ogg"));
		assertFalse(files.isExistAssetFile("missing.ogg"));
		byte[] tone;
		try (InputStream in = app.getAssets().open("tone.ogg")) {
			tone = in.readAllBytes();
		}
		assertArrayEquals(tone, files.getFileData("tone.ogg"));
		assertEquals(tone.length, files.getFileSize());
		assertNull(files.getFileData("missing.ogg"));
		assertEquals(-1, files.getFileSize());
	}

	@Test
	public void deviceServicesAnswerTheEngine() {
		bzOesRoot oes = BigeLibShadow.oesRoot;
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setNetworkOperatorName("Orbit");
		// GSM and CDMA phones both report the operator name.
		for (int type : new int[] {TelephonyManager.PHONE_TYPE_GSM, TelephonyManager.PHONE_TYPE_CDMA}) {
			phone.setPhoneType(type);
			assertEquals("Orbit", oes.getNetworkOperatorName());
		}
		phone.setPhoneType(TelephonyManager.PHONE_TYPE_SIP);
		// Any other phone type, here SIP, gives an empty name instead of the operator.
		assertEquals("", oes.getNetworkOperatorName());

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 123456789L;
		shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		assertEquals(123456789L, oes.getAvailMem());

		oes.vibrate();
		// vibrate runs a single vibration of 300 ms.
		assertEquals(300, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		oes.openUrl("market://details?id=com.eltarix.spacewars");
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=com.eltarix.spacewars", opened.getDataString());
		// Under Robolectric's default locale the country code comes back as en.
		assertEquals("en", oes.getCountryCode());
	}

	@Test
	public void messageBoxesTakeTheirIdsOldestFirstAndOkTellsTheEngine() throws Exception {
		bzOesRoot oes = BigeLibShadow.oesRoot;
		List<Integer> ids = new ArrayList<Integer>();
		// The engine asks from the GL thread, so both calls come before the UI thread builds a dialog.
		glView.queueEvent(() -> {
			ids.add(oes.showMessageBox("Notice", "Saved"));
			ids.add(oes.showMessageBox("Warning", "Low fuel"));
		});
		// heard() waits until the GL thread has run the queued event, so both ids exist before the
		// UI looper is idled and builds the dialogs.
		heard();
		shadowOf(app.getMainLooper()).idle();
		// Ids count up from 1 in call order.
		assertEquals(asList(1, 2), ids);
		List<AlertDialog> shown = new ArrayList<AlertDialog>();
		for (Object dialog : ShadowDialog.getShownDialogs()) {
			shown.add((AlertDialog) dialog);
		}
		assertEquals(2, shown.size());
		assertEquals("Notice", shadowOf(shown.get(0)).getTitle());
		assertEquals("Saved", shadowOf(shown.get(0)).getMessage());
		assertFalse(shadowOf(shown.get(0)).isCancelable());
		assertEquals("OK", shown.get(0).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Warning", shadowOf(shown.get(1)).getTitle());
		assertEquals("Low fuel", shadowOf(shown.get(1)).getMessage());
		// The newer dialog is clicked first, so hearing 2 before 1 shows each OK reports the id of
		// its own dialog.
		shown.get(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shown.get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(asList("nativeOnClickDialogBox 2", "nativeOnClickDialogBox 1"), heard("nativeOnClickDialogBox"));
	}

	@Test
	public void soundsTakeListIdsByTheirSuffix() {
		bzSoundManager sounds = BigeLibShadow.soundManager;
		// The suffix decides the outcome: wav gives id 0 and mp3 id 1 here, while an unknown
		// suffix such as mid gives -1.
		assertEquals(0, sounds.makeSound("shot", "tone", "wav"));
		assertEquals(1, sounds.makeSound("bgm", "tone", "mp3"));
		assertEquals(-1, sounds.makeSound("bgm", "tone", "mid"));
		// Playing and stopping -1 must not throw and must leave the music alone.
		sounds.playSound(-1);
		sounds.playSound(1);
		assertTrue(music.isPlaying());
		sounds.stopSound(-1);
		sounds.stopSound(1);
		assertFalse(music.isPlaying());
		// Stopping rewinds the track to 0 rather than only pausing it.
		assertEquals(0, music.getCurrentPosition());
	}

	@Test
	public void onlyATrackEndingLaterThan100msAfterItsPlayIsReported() throws Exception {
		bzSoundManager sounds = BigeLibShadow.soundManager;
		int bgm = sounds.makeSound("bgm", "tone", "mp3");
		sounds.playSound(bgm);
		// The looper clock jumps past the 1000 ms track length at once, so this end comes well
		// under 100 ms of real time after play and is not reported.
		shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(heard("nativeSoundPlayEnded").isEmpty());

		sounds.playSound(bgm);
		// Sleeping 150 ms of real time puts the end past the 100 ms threshold, so this end is
		// reported with the sound's file name.
		Thread.sleep(150);
		shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(asList("nativeSoundPlayEnded tone"), heard("nativeSoundPlayEnded"));
	}

	@Test
	public void analyticsSendsPagesEventsAndTransactions() {
		bzAnalytics analytics = BigeLibShadow.analytics;
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512 MB plus 1 MB minus one byte, 537919487 bytes; 537919487 / 1048576 is 512.99, logged
		// as 512, so free memory goes out in whole megabytes rounded down.
		memory.availMem = 512L * 1024 * 1024 + 1024 * 1024 - 1;
		shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		ShadowLog.clear();
		analytics.analyticsTrackPage("menu");
		analytics.analyticsTrackPage2("battle", true);
		analytics.analyticsTrackEvent("stage", "clear", "one", 3);
		analytics.analyticsBuyItem("coins", 1, 0.5);
		// Clearing drops the coins item, so only gem appears in the tracked transaction.
		analytics.analyticsClearTransactions();
		analytics.analyticsBuyItem("gem", 2.5, 2.0);
		analytics.analyticsTrackTransactions();
		String account = "UA-00000000-0 ";
		// analyticsTrackPage2 with true adds the free-memory event after its page view. The total
		// is price times quantity, 2.0 × 2.5 = 5.0, while the item line shows quantity 2.
		assertEquals(asList(account + "pageview menu", account + "pageview battle",
				account + "event check memory/check free/battle/512", account + "event stage/clear/one/3",
				account + "transaction gem store=Cash Shop total=5.0 tax=0.0 shipping=0.0",
				account + "item gem sku=gem name=gem category= price=2.0 quantity=2"), logged("GoogleAnalytics"));
	}
}
