package com.galsalia.soyfullerette;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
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
	}

	/** Lays the view out on a 480x800 screen, draws it and writes target/screens/name.png. */
	public static Bitmap draw(Activity activity, View view, String name) throws IOException {
		if (view.getParent() == null) {
			activity.setContentView(view);
			view = activity.getWindow().getDecorView();
		}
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
