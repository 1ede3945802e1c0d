package com.eltarix.spacewars;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.bz.bige.bigeGLSurfaceView;
import com.bz.bige.stub.BigeLibShadow;
import com.bz.bige.stub.StoreStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** AppMain started as the host starts it, with the unpaid store bound and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StoreStandIn store;
	protected ActivityController<AppMain> controller;
	protected AppMain app;
	protected bigeGLSurfaceView glView;
	/** The MediaPlayer made last: the phone's decoder gives each track one second. */
	protected MediaPlayer music;

	@Before
	public void startApp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
		store = StoreStandIn.bind(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(AppMain.class).setup();
		app = controller.get();
		glView = (bigeGLSurfaceView) app.findViewById(R.id.glview);
	}

	/** What the engine has heard, once the UI thread is idle and the GL thread has run its queue. */
	protected List<String> heard() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch done = new CountDownLatch(1);
		glView.queueEvent(done::countDown);
		assertTrue(done.await(10, SECONDS));
		return logged(BigeLibShadow.TAG);
	}

	protected static List<String> logged(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	protected List<String> heard(String call) throws InterruptedException {
		List<String> calls = new ArrayList<String>();
		for (String line : heard()) {
			if (line.startsWith(call)) {
				calls.add(line);
			}
		}
		return calls;
	}
}
