/*
 * Decodes a GIF raw resource and, while the SurfaceView's surface exists, redraws it on the main
 * thread every FRAME_MILLIS milliseconds. LoadGiff picks the decoder by API level (a Movie before
 * Android 9, an animated drawable from it on), so each call sets only one of them. It then
 * registers this object as the holder's callback. surfaceCreated sets playing and posts run; run
 * draws a frame and posts itself again; surfaceDestroyed clears playing and removes the pending
 * post. LoadGiff must come first, since run uses holder.
 */
package com.galsalia.fuller.load;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays a GIF from the raw resources on a SurfaceView, in a loop, while the surface exists: as an
 * animated drawable from Android 9 on, as a Movie before.
 */
public class GifRun implements Runnable, SurfaceHolder.Callback {

	/**
	 * 40 ms between frames, about 25 frames a second.
	 */
	private static final int FRAME_MILLIS = 40;
	/**
	 * Bound to the main looper, so run always executes on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Drawable gif;
	private Movie movie;
	/**
	 * Uptime at surface creation; the Movie's frame time counts from it.
	 */
	private long start;
	private SurfaceHolder holder;
	private boolean playing;

	public void LoadGiff(SurfaceView view, Context context, int rawId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			movie = Movie.decodeStream(context.getResources().openRawResource(rawId));
		} else try {
			gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(context.getResources(), rawId));
		} catch (IOException e) {
			e.printStackTrace();
		}
		holder = view.getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (gif instanceof AnimatedImageDrawable) {
			((AnimatedImageDrawable) gif).setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
			((AnimatedImageDrawable) gif).start();
		}
		// playing lets a run that is already queued end the loop after the surface is gone.
		playing = true;
		start = SystemClock.uptimeMillis();
		handler.post(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		playing = false;
		handler.removeCallbacks(this);
		if (gif instanceof AnimatedImageDrawable) {
			((AnimatedImageDrawable) gif).stop();
		}
	}

	/** Draws the current frame, stretched to the surface, and asks for the next one. */
	@Override
	public void run() {
		// Returning without reposting is what ends the loop.
		if (!playing || (gif == null && movie == null)) {
			return;
		}
		// lockCanvas can return null; no frame is drawn then, but the loop still reposts.
		Canvas canvas = holder.lockCanvas();
		if (canvas != null && gif != null) {
			gif.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			gif.draw(canvas);
		} else if (canvas != null) {
			// The modulo loops the animation; the max of 1 avoids a modulo by zero when the
			// duration is 0. Example: duration 1000 and 2350 ms elapsed shows time 350.
			movie.setTime((int) ((SystemClock.uptimeMillis() - start) % Math.max(movie.duration(), 1)));
			// Stretches the movie to the whole canvas; width and height are scaled separately, so
			// the aspect ratio is not kept.
			canvas.scale(canvas.getWidth() / (float) movie.width(), canvas.getHeight() / (float) movie.height());
			movie.draw(canvas, 0, 0);
		}
		if (canvas != null) {
			holder.unlockCanvasAndPost(canvas);
		}
		handler.postDelayed(this, FRAME_MILLIS);
	}
}
