/*
 * Robolectric tests of views built through SoyFulleretteStart.show. They check that the loading
 * view's spinner, text and caption follow its proxy calls. They check that the banner's GIF player
 * keeps rescheduling itself only while its surface lives. They check, by reading rendered pixels,
 * that justified text reaches the right edge except on each paragraph's last line.
 */
package com.galsalia.fuller.load;

import static com.galsalia.soyfullerette.SoyFulleretteStart.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.galsalia.soyfullerette.SoyFulleretteActivity;
import com.galsalia.soyfullerette.SoyFulleretteStart;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingAndTextTest {
	private Activity activity;

	@Before
	public void startApp() {
		// Each test starts with a freshly set-up activity.
		activity = Robolectric.buildActivity(SoyFulleretteActivity.class).setup().get();
	}

	/**
	 * Looks the id up by its resource name at run time.
	 */
	private View find(View root, String name) {
		return root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	@Test
	public void loadingViewShowsSpinnerTextAndCaption() throws Exception {
		ExampleProxy loading = new ExampleProxy();
		View view = show(loading, "loading-test");
		View spinner = find(view, "progressBar1");
		TextView caption = (TextView) find(view, "texto2");
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// The caption starts hidden until a legend is given.
		assertEquals(View.GONE, caption.getVisibility());

		loading.hide();
		assertEquals(View.GONE, spinner.getVisibility());
		loading.show();
		assertEquals(View.VISIBLE, spinner.getVisibility());

		loading.setText("Descargando");
		loading.setLeyenda("Un momento");
		// The text checks come only after the main looper has run its queued tasks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Descargando", ((TextView) find(view, "texto")).getText().toString());
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertEquals("Un momento", caption.getText().toString());

		// A "leyenda" given at creation shows the caption at once.
		View withCaption = show(new ExampleProxy(), "loading-caption", "leyenda", "Espere");
		assertEquals(View.VISIBLE, find(withCaption, "texto2").getVisibility());
	}

	@Test
	public void bannerPlaysTheGifWhileItsSurfaceLives() throws Exception {
		View view = show(new BannerProxy(), "banner-test");
		SurfaceView surface = (SurfaceView) find(view, "surfaceView");
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// The player must be the holder's only callback.
		assertEquals(1, holder.getCallbacks().size());
		SurfaceHolder.Callback player = holder.getCallbacks().iterator().next();

		player.surfaceCreated(holder);
		// After 500 ms of looper time a task is still scheduled, so the frame loop keeps
		// reposting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
		player.surfaceDestroyed(holder);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// A zero next-task time means nothing is queued once the surface is destroyed.
		assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
	}

	/** The lowest and rightmost dark pixel of each line of text, top to bottom. */
	private static List<Integer> lineEnds(Bitmap screen, int[] location, View text) {
		List<Integer> ends = new ArrayList<Integer>();
		boolean inLine = false;
		// Scans the view's rectangle in window coordinates, row by row.
		for (int y = location[1]; y < location[1] + text.getHeight(); y++) {
			int right = -1;
			for (int x = location[0]; x < location[0] + text.getWidth(); x++) {
				// Counts a pixel as text when it is mostly opaque and low in red, as black text
				// is.
				if (Color.alpha(screen.getPixel(x, y)) > 128 && Color.red(screen.getPixel(x, y)) < 100) {
					right = x;
				}
			}
			// Consecutive rows with dark pixels form one line; a new line starts after a row with
			// none, and its end is the largest right edge over its rows.
			if (right >= 0 && !inLine) {
				ends.add(right);
			} else if (right >= 0) {
				ends.set(ends.size() - 1, Math.max(ends.get(ends.size() - 1), right));
			}
			inLine = right >= 0;
		}
		return ends;
	}

	@Test
	public void justifiedTextFillsTheWidthButNotAParagraphsLastLine() throws Exception {
		View view = show(new com.galsalia.controlles.ExampleProxy(), "justified-test", "color", "#000000", "fontSize", 16,
				"texto", "Una linea larga de texto que no cabe en el ancho de la vista, asi que se parte en varias lineas.\nFin.");
		View text = find(view, "activity_main_jtv");
		Bitmap screen = SoyFulleretteStart.draw(activity, activity.getWindow().getDecorView(), "justified-test");
		int[] location = new int[2];
		text.getLocationInWindow(location);
		List<Integer> ends = lineEnds(screen, location, text);

		// Right edge of the content area, inside the padding.
		int right = location[0] + text.getWidth() - text.getPaddingRight();
		assertTrue(ends.toString(), ends.size() >= 3);
		// The first line is stretched to within 4 px of the edge.
		assertTrue(ends.toString(), ends.get(0) >= right - 4);
		// The second to last line ends the first paragraph, so it is not stretched and stops at
		// least 40 px short.
		assertTrue(ends.toString(), ends.get(ends.size() - 2) < right - 40);
		// The last line, "Fin.", is far shorter still.
		assertTrue(ends.toString(), ends.get(ends.size() - 1) < right - 200);
	}
}
