/*
 * Robolectric tests for the viewer, photo and dialog proxies in the recordatoriosinapp package.
 * Before each test, startApp writes images test_0 to test_6 into APPDATA, and removeImages deletes
 * both names of each. viewer builds the spread list, always ending with one spread whose image is
 * missing. Callbacks record into events through record, which also keeps calls made with no
 * arguments as null entries, so tests can check both what was sent and that a call happened.
 */
package com.galsalia.recordatoriosinapp;

import static com.galsalia.soyfullerette.Gestures.find;
import static com.galsalia.soyfullerette.Gestures.longPress;
import static com.galsalia.soyfullerette.Gestures.tap;
import static com.galsalia.soyfullerette.SoyFulleretteStart.APPDATA;
import static com.galsalia.soyfullerette.SoyFulleretteStart.COLORS;
import static com.galsalia.soyfullerette.SoyFulleretteStart.map;
import static com.galsalia.soyfullerette.SoyFulleretteStart.show;
import static com.galsalia.soyfullerette.SoyFulleretteStart.writeSpreadImages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.soyfullerette.SoyFulleretteActivity;
import com.galsalia.soyfullerette.SoyFulleretteStart;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrochureViewerTest {
	private Activity activity;
	/**
	 * Arguments of every recorded callback in order. A null entry means the callback was called
	 * without a map.
	 */
	private final List<HashMap> events = new ArrayList<HashMap>();

	@Before
	public void startApp() throws Exception {
		activity = Robolectric.buildActivity(SoyFulleretteActivity.class).setup().get();
		for (int i = 0; i < 7; i++) {
			writeSpreadImages("test_" + i, COLORS[i]);
		}
	}

	@After
	public void removeImages() {
		// Deletes both names for all seven images whether or not a test used them.
		for (int i = 0; i < 7; i++) {
			new File(APPDATA, "test_" + i + "_G.jpg").delete();
			new File(APPDATA, "test_" + i + ".jpg").delete();
		}
	}

	/**
	 * Unlike a plain recorder, this one still appends when args is null. The cancel test relies on
	 * that to see the call.
	 */
	private KrollFunction record(String name) {
		return (self, args) -> {
			if (args != null) {
				args.put("callback", name);
			}
			events.add(args);
			return null;
		};
	}

	/** The viewer with spreads test_0.. (ids 100..) of which those given; "sin_archivo" has no image. */
	private ExampleProxy viewer(int count) throws Exception {
		// One extra slot holds the spread with id 999 and no image file. Local ids run from 100,
		// and page numbers from 1.
		Object[] spreads = new Object[count + 1];
		for (int i = 0; i < count; i++) {
			// url_imagen is a bare name here. The viewer is expected to resolve it to the _G.jpg
			// file under APPDATA.
			spreads[i] = map("ano_fiscal", "2015", "id_folleto", "7", "id_spread", String.valueOf(100 + i),
					"pagina_inicial", String.valueOf(i + 1), "pagina_final", String.valueOf(i + 1), "url_imagen", "test_" + i);
		}
		spreads[count] = map("ano_fiscal", "2015", "campana", "3", "id_spread", "999", "pagina_inicial", "9", "pagina_final", "9", "url_imagen", "sin_archivo");
		ExampleProxy viewer = new ExampleProxy();
		show(viewer, "brochure-test", "listaImagenes", spreads);
		// No "focused" callback is registered, so double taps leave no event here.
		viewer.registrerCallBacks(map("click", record("click"), "clicklong", record("clicklong"), "before", record("before"), "after", record("after")));
		return viewer;
	}

	@Test
	public void viewerPagesSpreadsAndAnswersGestures() throws Exception {
		ExampleProxy viewer = viewer(7);
		// The viewer view and a carousel view are stacked in one screen. The screen is kept so it
		// can be redrawn in horizontal mode at the end.
		ViewGroup screen = SoyFulleretteStart.stack(activity, "brochure-test", viewer.getOrCreateView().getNativeView(), new CarruselProxy().getOrCreateView().getNativeView());
		// Of eight spreads, only the seven with files count. They make four pages: 100 alone, then
		// pairs up to 105,106.
		assertEquals(7, ExampleProxy.listaOrigins.size());
		assertEquals(4, ExampleProxy.pagerPadre.getAdapter().getCount());

		tap(find(ExampleProxy.pagerPadre, ImageCanvasView.class));
		longPress(find(ExampleProxy.pagerPadre, ImageCanvasView.class));
		assertEquals("click", events.get(0).get("callback"));
		assertEquals(100, events.get(0).get("id_spread"));
		assertEquals("clicklong", events.get(1).get("callback"));

		ExampleProxy.pagerPadre.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The "after" event for page 1 carries id 101 and pagina_inicial 2 as integers. It also
		// carries the large-image path resolved from the bare name test_1.
		HashMap after = events.get(events.size() - 1);
		assertEquals("after", after.get("callback"));
		assertEquals(101, after.get("id_spread"));
		assertEquals(2, after.get("pagina_inicial"));
		assertEquals(new File(APPDATA, "test_1_G.jpg").getPath(), after.get("imagenActual"));
		ExampleProxy.pagerPadre.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("before", events.get(events.size() - 1).get("callback"));

		// Spread 106 sits second on page 3. Thumbnails 5 and 6, on that page, are opaque, while
		// thumbnail 1 on another page is dimmed to half alpha.
		viewer.irAPagina(map("id_spread", "106"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ExampleProxy.pagerPadre.getCurrentItem());
		assertEquals(1, find((View) ExampleProxy.pagerPadre.findViewWithTag(3), MyViewPager.class).getCurrentItem());
		assertEquals(1f, ExampleProxy.hlayoutM.getChildAt(5).getAlpha(), 0f);
		assertEquals(1f, ExampleProxy.hlayoutM.getChildAt(6).getAlpha(), 0f);
		assertEquals(0.5f, ExampleProxy.hlayoutM.getChildAt(1).getAlpha(), 0f);

		ExampleProxy.hlayoutM.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ExampleProxy.pagerPadre.getCurrentItem());
		// irAPagina is not idled here. The next page change must still add exactly one event, for
		// 103, the lone spread on page 2 of the pair pattern.
		viewer.irAPagina(map("id_spread", "102"));
		int count = events.size();
		ExampleProxy.pagerPadre.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count + 1, events.size());
		assertEquals(103, events.get(count).get("id_spread"));

		// With paging disabled, the outer pager is expected to decline a touch-down event.
		ExampleProxy.pagerPadre.setPagingEnabled(false);
		new MyViewPager(activity);
		long now = SystemClock.uptimeMillis();
		assertFalse(ExampleProxy.pagerPadre.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0)));
		ExampleProxy.pagerPadre.setPagingEnabled(true);

		// After switching to horizontal mode and redrawing, the first canvas is expected to be 600
		// pixels wide, twice the 300-pixel width single images show in these tests.
		viewer.cambiarvistaHorizontal(true);
		shadowOf(Looper.getMainLooper()).idle();
		SoyFulleretteStart.draw(activity, screen, "brochure-horizontal-test");
		ImageCanvasView joined = find(ExampleProxy.pagerPadre, ImageCanvasView.class);
		assertEquals(600, ((BitmapDrawable) joined.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void pagesPairSpreadsAfterTheFirst() throws Exception {
		// Overwrites the first spread's image with non-image bytes. The first spread is still
		// expected to keep page 0 alone.
		Files.write(new File(APPDATA, "test_0_G.jpg").toPath(), "no es una imagen".getBytes());
		viewer(4);
		// Four spreads give three pages: 100 | 101,102 | 103. An unknown id falls back to {0, 0}.
		assertEquals(3, ExampleProxy.pagerPadre.getAdapter().getCount());
		assertArrayEquals(new int[] { 0, 0 }, ExampleProxy.getPositionByIdSPread(100));
		assertArrayEquals(new int[] { 1, 0 }, ExampleProxy.getPositionByIdSPread(101));
		assertArrayEquals(new int[] { 1, 1 }, ExampleProxy.getPositionByIdSPread(102));
		assertArrayEquals(new int[] { 2, 0 }, ExampleProxy.getPositionByIdSPread(103));
		assertArrayEquals(new int[] { 0, 0 }, ExampleProxy.getPositionByIdSPread(999));

		// Page 2 holds only 103, so its inner pager's adapter has a single item.
		MyViewPager lastPage = find((View) ExampleProxy.pagerPadre.getAdapter().instantiateItem(ExampleProxy.pagerPadre, 2), MyViewPager.class);
		assertEquals(1, lastPage.getAdapter().getCount());
	}

	@Test
	public void photoShowsItsImageOrTheIconAndCallsBackOnTap() throws Exception {
		FotografiaProxy photo = new FotografiaProxy();
		// A bare image name is resolved to its _G.jpg file, which decodes 300 pixels wide.
		View view = show(photo, "photo-test", "image", "test_2", "maxZoom", "4");
		photo.registrerCallBacks(map("click", record("click")));
		TouchImageView image = find(view, TouchImageView.class);
		assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		tap(image);
		assertEquals("click", events.get(0).get("callback"));

		View missing = show(new FotografiaProxy(), "photo-missing", "image", "no_hay");
		// A missing image still leaves a drawable in place, which the test name calls the icon.
		assertNotNull(find(missing, TouchImageView.class).getDrawable());
	}

	@Test
	public void dialogsReportWhatTheUserChose() throws Exception {
		InterfaceProxy ui = new InterfaceProxy();
		ui.registrerCallBacks(map("select", record("select")));
		ui.showPicker(map("dateFormat", "yyyy-MM-dd"));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is written as 05 in the formatted date
		// while the "month" field reports the raw 4.
		picker.updateDate(2027, 4, 9);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2027-05-09", events.get(0).get("date"));
		assertEquals("4", events.get(0).get("month"));

		// With showCheked set, the alert has a checkbox. The OK button is labelled "Aceptar",
		// reports the checked state as the string "true", and dismisses the dialog.
		ui.alertDialog(map("titulo", "Aviso", "mensaje", "Texto", "showCheked", true, "ok", record("ok"), "cancel", record("cancel")));
		Dialog alert = ShadowDialog.getLatestDialog();
		((CheckBox) find(alert.getWindow().getDecorView(), CheckBox.class)).setChecked(true);
		TextView ok = alert.findViewById(activity.getResources().getIdentifier("d_btn_ok", "id", activity.getPackageName()));
		assertEquals("Aceptar", ok.getText().toString());
		ok.performClick();
		assertEquals("true", events.get(1).get("isChecked"));
		assertFalse(alert.isShowing());

		ui.alertDialog(map("mensaje", "Otro", "cancel", record("cancel")));
		// The cancel callback is expected to be called with no map, which leaves a null third
		// event.
		ShadowDialog.getLatestDialog().findViewById(activity.getResources().getIdentifier("d_btn_cancel", "id", activity.getPackageName())).performClick();
		assertNull(events.get(2));

		ui.showSpinner(map("mensaje", "Cargando"));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog spinner = ShadowDialog.getLatestDialog();
		// The spinner's first TextView shows the updated message once the looper is idled.
		// hideSpinner then closes it.
		ui.updateMessajeSpinner(map("mensaje", "Casi listo"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Casi listo", ((TextView) find(spinner.getWindow().getDecorView(), TextView.class)).getText().toString());
		ui.hideSpinner(null);
		assertFalse(spinner.isShowing());

		ui.showSpinner(map("mensaje", "Cargando"));
		// Runs the spinner calls off the main thread after preparing a Looper there. After the
		// join and an idle, the last spinner shown must be closed.
		Thread javaScript = new Thread(() -> {
			Looper.prepare();
			ui.updateMessajeSpinner(map("mensaje", "Listo"));
			ui.hideSpinner(null);
			ui.showSpinner(map("mensaje", "Otra vez"));
			ui.hideSpinner(null);
		});
		javaScript.start();
		javaScript.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
