/*
 * Runs MainActivity under Robolectric and reaches it only through touches and passing time.
 * start() clears the static singletons, builds the activity and waits until the home scene is
 * still. advance() lets the main looper run for a span of game time. tap() turns camera points
 * into view pixels before sending the touch.
 */
package com.teltetec.JewelsStar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teltetec.jewelslegend2.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.andengine.engine.camera.Camera;
import org.robolectric.Robolectric;

// Drives MainActivity as a player does.
public final class GameTestSupport {

	public static MainActivity start() {
		resetSingletons();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls in steps of 0.1 seconds, for at most 10 seconds of looper time.
		for (int i = 0; i < 100 && !atHome(a); i++) {
			advance(0.1f);
		}
		if (!atHome(a)) {
			throw new AssertionError("The home scene did not show");
		}
		return a;
	}

	private static boolean atHome(MainActivity a) {
		// mMainScene is null until loading ends, and a HomeScene that is still animating does not
		// count, so no tap is sent while it moves.
		return a.mMainScene != null && a.mMainScene.getChildScene() instanceof HomeScene
				&& !((HomeScene) a.mMainScene.getChildScene()).isPlayingAnimation();
	}

	public static void advance(float seconds) {
		// idleFor runs the main-looper tasks that fall due within that span, with the span rounded
		// to whole milliseconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	// DOWN then UP on the render view, at the pixels showing camera point (x, y).
	public static void tap(MainActivity a, float x, float y) {
		View v = a.findViewById(R.id.xmllayoutexample_rendersurfaceview);
		Camera c = a.getEngine().getCamera();
		// Before layout the view is 0 by 0, so the point is sent unscaled. On a view twice the
		// camera's width, x=240 is sent as 480.
		if (v.getWidth() > 0 && v.getHeight() > 0) {
			x = x * v.getWidth() / c.getWidth();
			y = y * v.getHeight() / c.getHeight();
		}
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	// A new process starts with these singletons null.
	public static void resetSingletons() {
		String p = "com.teltetec.JewelsStar.";
		String[][] fields = { { p + "manager.ResourceManager", "sResourceManager" },
				{ p + "audiomanager.AudioManager", "sAudioManager" },
				{ p + "audiomanager.SoundConfigManager", "soundConfigManager" },
				{ p + "util.GameContants", "sMainActivity" },
				{ "com.evsara.sdk.PromoteDialogHandler", "INSTANCE" } };
		for (String[] f : fields) {
			try {
				// A missing class or field fails start() at once with an AssertionError.
				Field field = Class.forName(f[0]).getDeclaredField(f[1]);
				field.setAccessible(true);
				field.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
	}
}
