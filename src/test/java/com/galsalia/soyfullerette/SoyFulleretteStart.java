package com.galsalia.soyfullerette;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

import org.appcelerator.kroll.KrollDict;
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

/**
 * Starts the app under Robolectric and plays the part of its JavaScript: creates the views as the
 * app would and draws each to target/screens/. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoyFulleretteStart {

	@Test
	public void start() throws Exception {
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
		loading.setText("Descargando folleto");
		draw(activity, activity.getWindow().getDecorView(), "loading");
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
		for (int i = 0; i < properties.length; i += 2) {
			dict.put((String) properties[i], properties[i + 1]);
		}
		proxy.handleCreationDict(dict);
		View view = proxy.getOrCreateView().getNativeView();
		draw(proxy.getActivity(), view, name);
		return view;
	}

	/** Lays the view out on a 480x800 screen, draws it and writes target/screens/name.png. */
	public static Bitmap draw(Activity activity, View view, String name) throws IOException {
		if (view.getParent() == null) {
			activity.setContentView(view);
			view = activity.getWindow().getDecorView();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getAbsolutePath());
		return bitmap;
	}
}
