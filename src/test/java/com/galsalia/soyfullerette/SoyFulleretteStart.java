/*
 * Builds the activity, then creates each of the app's native view proxies with the creation
 * properties its JavaScript would pass, and renders every view to a PNG. The properties come from
 * map and values and go to show, which fills a KrollDict, calls handleCreationDict, fetches the
 * native view and hands it to draw; stack and drawDialog also end in draw. draw makes a detached
 * view the activity's content, idles the looper for two seconds, lays the view out at 480x800 and
 * writes target/screens/name.png. The image-viewing proxies are given file names that
 * writeSpreadImages has already written under APPDATA.
 */
package com.galsalia.soyfullerette;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric and plays the part of its JavaScript: creates the views as the
 * app would and draws each to target/screens/. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoyFulleretteStart {

	@Test
	public void start() throws Exception {
		// setup() takes the activity through create, start and resume, so the module lists printed
		// below are already filled.
		SoyFulleretteActivity activity = Robolectric.buildActivity(SoyFulleretteActivity.class).setup().get();
		System.out.println("external modules: " + ((V8Runtime) KrollRuntime.getInstance()).getExternalModules());
		for (KrollModuleInfo info : KrollModule.getCustomModuleInfoList()) {
			System.out.println("module info: " + info);
		}
		draw(activity, activity.getWindow().getDecorView(), "activity");

		show(new com.lorroren.chart.ExampleProxy(), "chart", "hexaColorLine", "#1E88E5",
				"xValues", values("Ene", "Feb", "Mar", "Abr", "May"), "yValues", values("120", "80.5", "200", "150", "175"));
		show(new com.galsalia.controlles.ExampleProxy(), "justified-text", "color", "#212121", "fontSize", 18,
				"texto", "Soy Fullerette reúne los folletos de tus tiendas favoritas para que los leas donde quieras.\nOfertas nuevas cada semana.");
		show(new com.galsalia.fuller.load.BannerProxy(), "banner");
		com.galsalia.fuller.load.ExampleProxy loading = new com.galsalia.fuller.load.ExampleProxy();
		show(loading, "loading", "leyenda", "Esto puede tardar un momento");
		// The caption is changed after the first drawing, and the decor view is drawn again so the
		// second PNG shows the new text; show left the loading view as the content.
		loading.setText("Descargando folleto");
		draw(activity, activity.getWindow().getDecorView(), "loading");

		Object[] spreads = new Object[5];
		for (int i = 0; i < spreads.length; i++) {
			// Each spread takes its colour from COLORS by index, so the loop count must stay
			// within that array's seven entries.
			writeSpreadImages("folleto_" + i, COLORS[i]);
			// Each spread is a map of string values. For example, i = 0 gives id_spread "100",
			// pages "1" to "1" and image folleto_0.
			spreads[i] = map("ano_fiscal", "2015", "campana", "3", "id_spread", String.valueOf(100 + i),
					"pagina_inicial", String.valueOf(i + 1), "pagina_final", String.valueOf(i + 1), "url_imagen", "folleto_" + i);
		}
		View brochure = show(new com.galsalia.recordatoriosinapp.ExampleProxy(), "brochure", "listaImagenes", spreads);
		// stack moves the brochure view out of the activity's content and places a newly created
		// strip view below it.
		stack(activity, "brochure-with-strip", brochure, new com.galsalia.recordatoriosinapp.CarruselProxy().getOrCreateView().getNativeView());
		show(new com.galsalia.recordatoriosinapp.FotografiaProxy(), "photo", "image", "folleto_2", "maxZoom", "4");
		new com.galsalia.recordatoriosinapp.InterfaceProxy().alertDialog(map("titulo", "Nuevo folleto", "mensaje", "¿Quieres abrirlo ahora?",
				"boton", "Abrir", "boton_no", "Luego", "showCheked", true, "checked_text", "No volver a preguntar",
				"ok", (KrollFunction) (self, args) -> null, "cancel", (KrollFunction) (self, args) -> null));
		drawDialog(activity, "alert-dialog");

		Object[] pages = new Object[5];
		for (int i = 0; i < pages.length; i++) {
			// url_imagen names the _G.jpg files written above for i 0 to 4, and url_file gives
			// each page an address on port 1 of 127.0.0.1.
			pages[i] = map("id_spread", String.valueOf(200 + i), "pagina_inicial", String.valueOf(i + 1), "pagina_final", String.valueOf(i + 1),
					"url_imagen", "folleto_" + i + "_G.jpg", "url_file", "http://127.0.0.1:1/folleto_" + i + "_G.jpg");
		}
		// packageA is the APPDATA folder with a trailing slash, the folder the spread images were
		// written to.
		View gallery = show(new com.galsalia.galeriacarrusel.ExampleProxy(), "gallery", "packageA", APPDATA + "/", "listaImagenes", pages);
		stack(activity, "gallery-with-strip", gallery, new com.galsalia.galeriacarrusel.CarruselProxy().getOrCreateView().getNativeView());
		show(new com.galsalia.galeriacarrusel.FotografiaProxy(), "gallery-photo", "image", "folleto_3_G.jpg");
		com.galsalia.galeriacarrusel.ProgresoProxy progress = new com.galsalia.galeriacarrusel.ProgresoProxy();
		show(progress, "progress");
		progress.setText("Preparando tu folleto");
		draw(activity, activity.getWindow().getDecorView(), "progress");
		// name_file and name_thumb match the suffixes used by writeSpreadImages: _G.jpg for the
		// large image and .jpg for the thumbnail.
		show(new com.galsalia.galeriacarrusel.RevistaProxy(), "magazine", "packageA", APPDATA + "/", "idFolleto", "12",
				"name_file", "_G.jpg", "name_thumb", ".jpg", "listaImagenes", pages);
	}

	public static final File APPDATA = new File("/data/data/com.galsalia.soyfullerette/app_appdata");
	/** One colour a spread, so that pages and thumbnails tell apart. */
	public static final int[] COLORS = { 0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA, 0xFF00ACC1, 0xFFFB8C00 };

	/** Writes a spread's large image (name_G.jpg) and its thumbnail (name.jpg) under app_appdata. */
	public static void writeSpreadImages(String name, int color) throws IOException {
		// The result of mkdirs is not checked, so a folder that cannot be made shows up as a
		// FileNotFoundException in writeImage.
		APPDATA.mkdirs();
		writeImage(new File(APPDATA, name + "_G.jpg"), color, 300, 400);
		// The large image (300x400) and the thumbnail (60x80) share the same 3:4 shape.
		writeImage(new File(APPDATA, name + ".jpg"), color, 60, 80);
	}

	private static void writeImage(File file, int color, int width, int height) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(jpeg(color, width, height));
		}
	}

	/** A JPEG image of one colour, as a server sends it. */
	public static byte[] jpeg(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG keeps no alpha and, at quality 90, may shift the colour a little, so readers of
		// these images cannot expect the exact COLORS value.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** A HashMap of name, value pairs, as JavaScript passes objects. */
	public static HashMap<String, Object> map(Object... pairs) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Pairs are read two at a time. An odd count throws ArrayIndexOutOfBoundsException on the
		// last key, a key that is not a String throws ClassCastException, and a repeated key keeps
		// the later value.
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/** Shows the views one above the other, the first taking the room the others leave, and draws them. */
	public static ViewGroup stack(Activity activity, String name, View... views) throws IOException {
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		for (View view : views) {
			// A view may have only one parent, so each view is first detached; this is how a view
			// that show set as the activity content moves into the stack.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			// The first view gets height 0 and weight 1, so it fills whatever the wrap_content
			// views leave. For example, on an 800 px screen a 120 px strip leaves the first view
			// 680 px.
			screen.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, view == views[0] ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT, view == views[0] ? 1 : 0));
		}
		draw(activity, screen, name);
		return screen;
	}

	/** Draws the dialog shown last. */
	public static Bitmap drawDialog(Activity activity, String name) throws IOException {
		// idle runs the queued main-thread work, so a dialog shown through a posted call exists
		// before getLatestDialog is read. If no dialog was shown, getLatestDialog gives null and
		// the next call throws NullPointerException.
		shadowOf(Looper.getMainLooper()).idle();
		return draw(activity, ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
	}

	/** An array of maps with "value", as JavaScript passes lists. */
	public static Object[] values(String... values) {
		Object[] array = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("value", values[i]);
			array[i] = map;
		}
		return array;
	}

	/** Creates the proxy with these creation properties (name, value pairs) and draws its view. */
	public static View show(TiViewProxy proxy, String name, Object... properties) throws IOException {
		KrollDict dict = new KrollDict();
		// properties pass through map, so they must come as name, value pairs.
		dict.putAll(map(properties));
		// The creation dict is handled before getOrCreateView, so the proxy already holds these
		// properties when its view is built.
		proxy.handleCreationDict(dict);
		View view = proxy.getOrCreateView().getNativeView();
		draw(proxy.getActivity(), view, name);
		return view;
	}

	/** Lays the view out on a 480x800 screen, draws it and writes target/screens/name.png. */
	public static Bitmap draw(Activity activity, View view, String name) throws IOException {
		// A detached view becomes the activity content, and the whole decor view is drawn so that
		// the window background shows. A view that already has a parent, such as a stack or a
		// dialog's decor view, is drawn as it is.
		if (view.getParent() == null) {
			activity.setContentView(view);
			view = activity.getWindow().getDecorView();
		}
		// Two seconds of idle let posted work and short animations finish before the view is
		// measured.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// EXACTLY specs force the view to 480x800 whatever size it asks for, so it matches the
		// bitmap below.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// target/screens is relative to the working directory the tests run in.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getAbsolutePath());
		return bitmap;
	}
}
