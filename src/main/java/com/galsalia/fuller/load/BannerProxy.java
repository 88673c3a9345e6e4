/*
 * Supplies a Titanium view whose native content is an inflated layout resource wrapped in a
 * fill-parent RelativeLayout. The SurfaceView found in that layout is passed, with a raw resource
 * ID, to GifRun.LoadGiff. createView builds a new BannerView on each call and sets it to fill its
 * parent in both directions. GifView is a separate View that decodes a raw resource into a Movie
 * once and redraws it continuously.
 */
package com.galsalia.fuller.load;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiRHelper;
import org.appcelerator.titanium.view.TiUIView;

public class BannerProxy extends TiViewProxy {

	@Override
	public TiUIView createView(Activity activity) {
		TiUIView view = new BannerView(this);

		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;

		return view;
	}

	public class BannerView extends TiUIView {
		public BannerView(TiViewProxy proxy) {
			super(proxy);

			Context ctx = getActivity().getApplicationContext();
			// IDs start at 0 so they have a value if a lookup throws; the catch only prints the
			// trace, so any ID not yet assigned stays 0 and is used as is below.
			int idLayout = 0, idSurface = 0, idImg = 0;
			try {
				idLayout = TiRHelper.getResource("layout.banner_c");
				idSurface = TiRHelper.getResource("id.surfaceView");
				idImg =ctx.getResources().getIdentifier("banner_fuller","raw", ctx.getPackageName());
				System.out.println("idIMG "+idImg);
			} catch (TiRHelper.ResourceNotFoundException e) {
				e.printStackTrace();
			}
			LayoutInflater inflater = LayoutInflater.from(ctx);
			View view = inflater.inflate(idLayout, null);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			RelativeLayout layout = new RelativeLayout(getActivity().getApplicationContext());
			layout.setLayoutParams(lp);

			SurfaceView surface=(SurfaceView)view.findViewById(idSurface);
			GifRun gifRun=new GifRun();
			// The surface and the raw image ID go to LoadGiff before the inflated tree is attached
			// to the wrapper layout.
			gifRun.LoadGiff(surface, getActivity().getApplicationContext(), idImg);

			layout.addView(view);
			setNativeView(layout);
		}

	}

	static class GifView extends View {

		/**
		 * Stays null if decoding fails, and then onDraw draws nothing.
		 */
		Movie movie;

		GifView(Context context, int res) {
			super(context);
			InputStream gif = context.getResources().openRawResource(res);
			movie = Movie.decodeStream(gif);
			try { gif.close(); } catch (IOException e) { }
		}

		@Override
		protected void onDraw(Canvas canvas) {

			if (movie != null) {
				// Uptime wraps modulo the movie length: at 10500 ms with a 2000 ms movie, frame
				// 500 is drawn. A movie of no length stays on its first frame.
				movie.setTime(movie.duration() > 0 ? (int) SystemClock.uptimeMillis() % movie.duration() : 0);
				movie.draw(canvas, 0, 0);
				// Invalidating after each draw schedules the next onDraw, so frames keep advancing
				// as long as a movie exists.
				invalidate();
			}
		}

	}
}
