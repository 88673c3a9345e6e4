/*
 * Drives views with synthetic touches under Robolectric's paused main looper, and finds views by
 * class. Every gesture goes through press: a down event, then the looper clock moved ahead by the
 * hold time so that delayed work such as long-press timers runs, then an up event with the same
 * down time.
 */
package com.galsalia.soyfullerette;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

/** Touches as a finger makes them, and a search of the view tree, for the viewer tests. */
public class Gestures {
	public static void tap(View view) {
		press(view, 50);
		// The final idle lets handlers that wait out the tap or double-tap timeout run before the
		// test checks anything.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	public static void doubleTap(View view) {
		press(view, 50);
		// A 100 ms gap keeps the second press inside Android's double-tap timeout, so the two
		// presses read as one double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		press(view, 50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	public static void longPress(View view) {
		// There is no idle after this, because holding for 2000 ms already passes the long-press
		// timeout.
		press(view, 2000);
	}

	private static void press(View view, long millis) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
	}

	/** The first view of this class in the tree, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// The search is depth first, so a match deep inside an earlier child wins over a
				// direct later child. It returns null when nothing matches.
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
