/*
 * Robolectric tests for the carousel gallery viewers. Each test renders a proxy with show,
 * registers recording callbacks, then drives taps, pager moves, thumbnail and button clicks and
 * checks the callback names and spread ids left in events. Before each test, startApp writes seven
 * spread image pairs into APPDATA; afterwards, removeImages deletes every file listed in written,
 * so a test that causes more files to be saved adds them to that list. Spread maps come from
 * spreads, with ids counting up from 300. Each navigation step idles the main looper before its
 * result is asserted.
 */
package com.galsalia.galeriacarrusel;

import static com.galsalia.soyfullerette.Gestures.doubleTap;
import static com.galsalia.soyfullerette.Gestures.find;
import static com.galsalia.soyfullerette.Gestures.longPress;
import static com.galsalia.soyfullerette.Gestures.tap;
import static com.galsalia.soyfullerette.SoyFulleretteStart.APPDATA;
import static com.galsalia.soyfullerette.SoyFulleretteStart.COLORS;
import static com.galsalia.soyfullerette.SoyFulleretteStart.jpeg;
import static com.galsalia.soyfullerette.SoyFulleretteStart.map;
import static com.galsalia.soyfullerette.SoyFulleretteStart.show;
import static com.galsalia.soyfullerette.SoyFulleretteStart.stack;
import static com.galsalia.soyfullerette.SoyFulleretteStart.writeSpreadImages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsalia.soyfullerette.LocalServer;
import com.galsalia.soyfullerette.SoyFulleretteActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollFunction;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryViewersTest {
	/**
	 * Built fresh by startApp. button uses it to resolve view ids by resource name.
	 */
	private Activity activity;
	/**
	 * Holds every argument map passed to a recording callback, in arrival order, each tagged with
	 * its callback name under "callback".
	 */
	private final List<HashMap> events = new ArrayList<HashMap>();
	/**
	 * Files deleted after each test: startApp adds fourteen, and the magazine test adds the two it
	 * expects from its download.
	 */
	private final List<File> written = new ArrayList<File>();

	@Before
	public void startApp() throws Exception {
		// Static fields outlive a single test, so DataBaseHelper.db is reset before the activity
		// is built.
		DataBaseHelper.db = null;
		activity = Robolectric.buildActivity(SoyFulleretteActivity.class).setup().get();
		// Writes gal_0 to gal_6, each in its own colour from COLORS. Both the large _G.jpg name
		// and the plain .jpg name are recorded so both are removed later.
		for (int i = 0; i < 7; i++) {
			writeSpreadImages("gal_" + i, COLORS[i]);
			written.add(new File(APPDATA, "gal_" + i + "_G.jpg"));
			written.add(new File(APPDATA, "gal_" + i + ".jpg"));
		}
	}

	@After
	public void removeImages() {
		for (File file : written) {
			// The boolean result is ignored, so a file that was never created does not fail the
			// cleanup.
			file.delete();
		}
	}

	/**
	 * Returns a callback that writes the name into the args map it receives and appends that same
	 * map to events. It expects a non-null map.
	 */
	private KrollFunction record(String name) {
		return (self, args) -> {
			args.put("callback", name);
			events.add(args);
			return null;
		};
	}

	/**
	 * Each event key gets a recorder of the same name, so last() returns the key of the callback
	 * that fired most recently.
	 */
	private HashMap<String, Object> callbacks() {
		return map("click", record("click"), "clicklong", record("clicklong"), "before", record("before"), "after", record("after"), "focused", record("focused"));
	}

	/** Spreads gal_0.. (ids 300..) and then "remoto_N" ones whose files are not on disk. */
	private static Object[] spreads(int local, int remote, LocalServer server) {
		// Remote entries keep counting i. For example, spreads(6, 1, server) ends with remoto_6
		// and id 306, which matches the file the magazine test serves.
		Object[] spreads = new Object[local + remote];
		for (int i = 0; i < spreads.length; i++) {
			String name = i < local ? "gal_" + i : "remoto_" + i;
			// With no server, url_file is empty. Otherwise it is the server URL of the large
			// image.
			spreads[i] = map("id_spread", String.valueOf(300 + i), "pagina_inicial", String.valueOf(i + 1), "pagina_final", String.valueOf(i + 1),
					"url_imagen", name + "_G.jpg", "url_file", server == null ? "" : server.url("/" + name + "_G.jpg"));
		}
		return spreads;
	}

	/**
	 * Reads the tag of the newest event. With no events recorded yet, get(-1) throws.
	 */
	private String last() {
		return (String) events.get(events.size() - 1).get("callback");
	}

	@Test
	public void galleryPagesSpreadsAndAnswersGestures() throws Exception {
		ExampleProxy viewer = new ExampleProxy();
		// Passes eight spreads: seven local ones with files and one remote one without. packageA
		// ends with a slash.
		View pages = show(viewer, "gallery-test", "packageA", APPDATA + "/", "listaImagenes", spreads(7, 1, null));
		viewer.registrerCallBacks(callbacks());
		stack(activity, "gallery-test", pages, new CarruselProxy().getOrCreateView().getNativeView());
		// Only the seven spreads with files on disk are expected in listaOrigins. Four pages means
		// the first spread stands alone and the other six go in pairs: 300 | 301,302 | 303,304 |
		// 305,306.
		assertEquals(7, ExampleProxy.listaOrigins.size());
		assertEquals(4, ExampleProxy.pagerPadre.getAdapter().getCount());

		ImageCanvasView first = find(ExampleProxy.pagerPadre, ImageCanvasView.class);
		tap(first);
		assertEquals("click", last());
		// The map gave id_spread as the string "300", but the callback is expected to carry the
		// integer 300.
		assertEquals(300, events.get(0).get("id_spread"));
		longPress(first);
		assertEquals("clicklong", last());
		// The first double tap zooms and fires "focused". The second returns the canvas to
		// unzoomed.
		doubleTap(first);
		assertEquals("focused", last());
		assertTrue(first.isZoomed());
		doubleTap(first);
		assertFalse(first.isZoomed());

		ExampleProxy.pagerPadre.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Moving to page 1 reports "after" with 301, the first spread on that page.
		assertEquals("after", last());
		assertEquals(301, events.get(events.size() - 1).get("id_spread"));

		// The first thumbnail in hlayoutM leads back to page 0.
		ExampleProxy.hlayoutM.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ExampleProxy.pagerPadre.getCurrentItem());

		// Spread 306 is the second on page 3. The outer pager moves to 3, the inner pager tagged 3
		// moves to item 1, and thumbnail 6 is fully opaque.
		viewer.irAPagina(map("id_spread", "306"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ExampleProxy.pagerPadre.getCurrentItem());
		assertEquals(1, ((MyViewPager) ExampleProxy.pagerPadre.findViewWithTag(3)).getCurrentItem());
		assertEquals(1f, ExampleProxy.hlayoutM.getChildAt(6).getAlpha(), 0f);

		viewer.irAPagina(map("id_spread", "305"));
		shadowOf(Looper.getMainLooper()).idle();
		// The count is taken after idling, so only the event from the next page change is
		// measured: one "before" when moving back from page 3 to 2.
		int count = events.size();
		ExampleProxy.pagerPadre.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count + 1, events.size());
		assertEquals("before", last());
	}

	@Test
	public void photoAndProgressViews() throws Exception {
		FotografiaProxy photo = new FotografiaProxy();
		// The image is named relative to the app data folder, and maxZoom is given as a string.
		View view = show(photo, "gallery-photo-test", "image", "gal_1_G.jpg", "maxZoom", "5");
		photo.registrerCallBacks(map("click", record("click")));
		TouchImageView image = find(view, TouchImageView.class);
		// Expects the decoded gal_1_G.jpg bitmap to be 300 pixels wide.
		assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		tap(image);
		assertEquals("click", last());
		// path_url takes an absolute file path instead of a name.
		View byPath = show(new FotografiaProxy(), "gallery-photo-path", "path_url", new File(APPDATA, "gal_2_G.jpg").getPath());
		assertTrue(find(byPath, TouchImageView.class).getDrawable() instanceof BitmapDrawable);
		// A name with no file behind it must still leave some drawable in the view.
		View missing = show(new FotografiaProxy(), "gallery-photo-missing", "image", "no_hay.jpg");
		assertNotNull(find(missing, TouchImageView.class).getDrawable());

		ProgresoProxy progress = new ProgresoProxy();
		View progressView = show(progress, "progress-test");
		// setText and hide are both called before idling. The assertions then see the new text and
		// GONE together.
		progress.setText("Descargando");
		progress.hide();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Descargando", find(progressView, TextView.class).getText().toString());
		assertEquals(View.GONE, progressView.getVisibility());
		progress.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, progressView.getVisibility());
		assertNotNull(find(progressView, ProgressBar.class));
	}

	private View button(View root, String name) {
		// Looks up the id by its resource name at run time, so views from the library layout can
		// be found without its R class.
		return root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	@Test
	public void magazineLoadsSpreadsCountsAndNavigates() throws Exception {
		// try-with-resources closes the local server even when an assertion fails.
		try (LocalServer server = new LocalServer()) {
			// Only the remote spread's large image is served, as a 200x300 JPEG. Both names it may
			// be saved under are queued for deletion.
			server.files.put("/remoto_6_G.jpg", jpeg(COLORS[6], 200, 300));
			written.add(new File(APPDATA, "remoto_6_G.jpg"));
			written.add(new File(APPDATA, "remoto_6.jpg"));

			RevistaProxy magazine = new RevistaProxy();
			// There are seven spreads, ids 300 to 306; the last is remote and is fetched from the
			// server. idFolleto 55 keys the rows that DataBaseHelper is then expected to hold.
			View view = show(magazine, "magazine-test", "packageA", APPDATA + "/", "idFolleto", "55", "name_file", "_G.jpg", "name_thumb", ".jpg",
					"listaImagenes", spreads(6, 1, server));
			magazine.registrerCallBacks(callbacks());
			TextView counter = (TextView) button(view, "contrador_pagina");
			ViewPager pager = (ViewPager) button(view, "viewPager_normal");
			assertEquals("1 de 7", counter.getText().toString());
			assertEquals(7, new DataBaseHelper().getImagenes(activity, 55).size());

			// Asking for horizontal view is expected to leave vistaHorizontal false.
			magazine.cambiarvistaHorizontal(true);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(RevistaProxy.vistaHorizontal);

			magazine.irAPagina(306);
			// Polls up to 100 times, sleeping 20 ms and advancing the looper 100 ms each time,
			// until the remote image appears (about 2 s of real time at most).
			for (int i = 0; i < 100 && !new File(APPDATA, "remoto_6_G.jpg").exists(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			// Spread 306 is the second on page 3, so the counter shows the last of the seven.
			assertEquals(3, pager.getCurrentItem());
			assertEquals("7 de 7", counter.getText().toString());
			assertEquals(1, ((ViewPager) pager.findViewWithTag(3)).getCurrentItem());
			assertTrue(new File(APPDATA, "remoto_6_G.jpg").exists());

			// btn_inicio goes to page 0, btn_siguiente goes to page 1, and btn_fin goes to page 3,
			// the last of four.
			button(view, "btn_inicio").performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, pager.getCurrentItem());
			assertEquals("1 de 7", counter.getText().toString());
			button(view, "btn_siguiente").performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, pager.getCurrentItem());
			assertEquals("2 de 7", counter.getText().toString());
			button(view, "btn_fin").performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(3, pager.getCurrentItem());

			View strip = button(view, "layout_carrusel");
			// btn_despliegue_on shows the thumbnail strip.
			button(view, "btn_despliegue_on").performClick();
			assertEquals(View.VISIBLE, strip.getVisibility());
			Gallery gallery = (Gallery) button(view, "gallery1");
			gallery.setSelection(2);
			shadowOf(Looper.getMainLooper()).idle();
			// Clicking gallery item 2 (id 302) moves the pager to page 1, the page that holds 301
			// and 302.
			gallery.performItemClick(gallery.getSelectedView(), 2, 302);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, pager.getCurrentItem());
			gallery.setSelection(1);
			shadowOf(Looper.getMainLooper()).idle();
			gallery.performItemClick(gallery.getSelectedView(), 1, 301);
			pager.setCurrentItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("after", last());
			button(view, "btn_despliegue_off").performClick();
			assertEquals(View.GONE, strip.getVisibility());

			// Calls actualizaLista off the test thread and joins it before the pager is touched.
			// The new list has four spreads, so three pages.
			Thread javaScript = new Thread(() -> magazine.actualizaLista(map("listaImagenes", spreads(4, 0, server))));
			javaScript.start();
			javaScript.join();
			pager.setCurrentItem(1);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("3 de 4", counter.getText().toString());

			// After freespace, moving to page 2 still reports 303, the lone spread on that page of
			// the four-spread list.
			magazine.freespace();
			pager.setCurrentItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(303, events.get(events.size() - 1).get("id_spread"));
			// Called on the test thread, the counter shows "4 de 4" with no looper idle.
			magazine.actualizaLista(map("listaImagenes", spreads(4, 0, server)));
			assertEquals("4 de 4", counter.getText().toString());
		}
	}

	@Test
	public void magazineSpreadPositionsAndPaths() throws Exception {
		RevistaProxy magazine = new RevistaProxy();
		// Five spreads: 300 to 303 local, and 304 remote (remoto_4, with no server).
		show(magazine, "magazine-rules", "packageA", APPDATA + "/", "name_file", "_G.jpg", "name_thumb", ".jpg", "listaImagenes", spreads(4, 1, null));
		// Positions are {outer page, index within page}: 300 is alone on page 0, and 301 and 302
		// share page 1. An unknown id such as 999 falls back to {0, 0}.
		assertArrayEquals(new int[] { 0, 0 }, magazine.getPositionByIdSPreadIndex(300));
		assertArrayEquals(new int[] { 1, 0 }, magazine.getPositionByIdSPreadIndex(301));
		assertArrayEquals(new int[] { 1, 1 }, magazine.getPositionByIdSPreadIndex(302));
		assertArrayEquals(new int[] { 0, 0 }, magazine.getPositionByIdSPreadIndex(999));

		Spreed local = magazine.getSpreedById(301);
		// For a local spread, url_imagen and the thumbnail path are built from packageA plus the
		// name with its name_file or name_thumb suffix.
		assertEquals(new File(APPDATA, "gal_1_G.jpg").getPath(), local.getUrl_imagen());
		assertEquals(new File(APPDATA, "gal_1.jpg").getPath(), local.getUrl_imagen_pequena());
		Spreed remote = magazine.getSpreedById(304);
		// A remote spread has an empty url_imagen, while its file paths point to where its images
		// would be saved.
		assertEquals("", remote.getUrl_imagen());
		assertEquals(new File(APPDATA, "remoto_4_G.jpg").getPath(), remote.getFile_imagen());
		assertEquals(new File(APPDATA, "remoto_4.jpg").getPath(), remote.getFile_imagen_pequena());

		Bitmap narrow = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		Bitmap wide = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
		// Both combineImages copies place the two bitmaps side by side: 100 + 200 gives 300 wide.
		assertEquals(300, PagerAdapterChildren.combineImages(narrow, wide).getWidth());
		assertEquals(300, PagerAdapterChildrenLoad.combineImages(narrow, wide).getWidth());
	}
}
