/*
 * Provides a Titanium view that inflates the vista_main layout and keeps its progress bar and two
 * text views in proxy fields. Script calls can then show or hide the spinner and change either
 * text. ExampleView's constructor fills spinner, texto and texto2, so show, hide, setText and
 * setLeyenda act on them only after createView has run. show and hide touch the spinner on the
 * calling thread and skip it while it is null, whereas the two setters post their updates through
 * runOnUiThread. Whether the leyenda property is present decides if the second text starts out
 * visible.
 */
package com.galsalia.fuller.load;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

public class ExampleProxy extends TiViewProxy {
	// Standard Debugging variables
	private static final String LCAT = "ExampleProxy";
	private static final boolean DBG = TiConfig.LOGD;
	/**
	 * Assigned in ExampleView's constructor; null until createView has run, which show and hide
	 * check for.
	 */
	private ProgressBar spinner;
	/**
	 * Both texts are assigned in ExampleView's constructor and later read only inside the
	 * Runnables posted by setText and setLeyenda.
	 */
	TextView texto;
	TextView texto2;
	private Handler handler = new Handler();

	public ExampleProxy() {
		super();
	}

	@Override
	public TiUIView createView(Activity activity) {
		TiUIView view = new ExampleView(this);
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		return view;
	}

	// Handle creation options
	@Override
	public void handleCreationDict(KrollDict options) {
		super.handleCreationDict(options);
		// The message option is only logged when present; it is not stored.
		if (options.containsKey("message")) {
			Log.d(LCAT, "example created with message: " + options.get("message"));
		}
	}

	public void show() {
		try {
			if (spinner != null) {
				spinner.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hide() {
		try {
			if (spinner != null) {
				spinner.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setText(final String message) {
		try {

			// The update is posted to the activity's UI thread; the outer catch covers failures in
			// posting, the inner one failures of the update itself.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						texto.setText(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setLeyenda(final String messages) {
		try {

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {

						// Visibility is set first because the constructor hides this text when no
						// leyenda property was given.
						texto2.setVisibility(View.VISIBLE);
						texto2.setText(messages);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class ExampleView extends TiUIView {
		public ExampleView(TiViewProxy proxy) {
			super(proxy);

			Context ctx = proxy.getActivity().getApplicationContext();
			String packageName = proxy.getActivity().getPackageName();
			Resources resources = ctx.getResources();
			// IDs are looked up by name in the app's package; getIdentifier returns 0 for a name
			// it cannot find.
			int idLayout = resources.getIdentifier("vista_main", "layout", packageName);
			int idSpinner = resources.getIdentifier("progressBar1", "id", packageName);
			int idTexto = resources.getIdentifier("texto", "id", packageName);
			int idTexto2 = resources.getIdentifier("texto2", "id", packageName);

			LayoutInflater inflater = LayoutInflater.from(ctx);
			View root = inflater.inflate(idLayout, null);
			RelativeLayout layout = new RelativeLayout(ctx);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			layout.setLayoutParams(lp);

			spinner = (ProgressBar) root.findViewById(idSpinner);
			// The spinner starts visible, so hide has to be called to remove it.
			spinner.setVisibility(View.VISIBLE);
			texto = (TextView) root.findViewById(idTexto);
			texto2 = (TextView) root.findViewById(idTexto2);
			// With a leyenda property the second text shows its string form; without one it is
			// GONE and takes no space until setLeyenda shows it.
			if (proxy.hasProperty("leyenda")) {
				texto2.setVisibility(View.VISIBLE);
				texto2.setText(proxy.getProperty("leyenda").toString());
			} else {
				texto2.setVisibility(View.GONE);
			}

			LinearLayout.LayoutParams aLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			// Both the wrapper and the inflated root get fill-parent params, so the content spans
			// the whole view.
			layout.addView(root, aLP);
			setNativeView(layout);
		}

		@Override
		public void processProperties(KrollDict d) {
			super.processProperties(d);

		}

	}
}
