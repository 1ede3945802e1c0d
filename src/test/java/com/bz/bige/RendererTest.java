/*
 * Tests bigeRenderer's GL callbacks with a proxy GL10 in place of a driver. They check the order
 * of its calls into the engine and the frame pacing in onDrawFrame, which the engine can change
 * through bzOesRoot.setFps.
 */
package com.bz.bige;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bz.bige.stub.BigeLibShadow;
import com.eltarix.spacewars.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class RendererTest extends AppTestBase {
	/** No EGL runs under Robolectric: a GL10 that answers glGetString stands in for the driver. */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> method.getName().equals("glGetString") ? "GL_OES_stand_in" : null);

	/**
	 * Wall time of one onDrawFrame, truncated to whole milliseconds.
	 */
	private long drawFrameMillis(bigeRenderer renderer) {
		long start = System.nanoTime();
		renderer.onDrawFrame(gl);
		return (System.nanoTime() - start) / 1000000;
	}

	@Test
	public void rendererCallsTheEngineAndKeepsTheFrameRate() throws Exception {
		heard();
		ShadowLog.clear();
		bigeRenderer renderer = glView.getRenderer();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 320, 480);
		// Read after the first surface creation, which made the texture; the expected log shows
		// that the second creation sends no second nativeSetTexture and no second nativeInit.
		bzTexture texture = BigeLibShadow.texture;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 480, 320);
		// With no rate set, a frame takes at least 25 ms.
		assertTrue(drawFrameMillis(renderer) >= 25);
		assertEquals(asList("nativeSetTexture " + texture, "nativeOnSurfaceCreated", "nativeResize 320 480", "nativeInit",
				"nativeOnSurfaceCreated", "nativeResize 480 320", "nativeRender"), heard());
	}

	@Test
	public void engineSetsTheFrameRateThroughTheOesRoot() {
		BigeLibShadow.oesRoot.setFps(4);
		glView.getRenderer().onSurfaceCreated(gl, null);
		// At 4 fps a frame lasts 1000 / 4 = 250 ms; the check allows down to 200 ms.
		assertTrue(drawFrameMillis(glView.getRenderer()) >= 200);
	}
}
