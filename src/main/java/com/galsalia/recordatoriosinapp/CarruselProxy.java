/*
 * Provides a Titanium view whose native view is an inflated layout holding a horizontal scroll
 * view and a MyHorizontalLayout gallery. Building the view stores the scroller and the gallery in
 * ExampleProxy's static fields, so other code can reach them. It also fills the gallery with any
 * Spreed items already in ExampleProxy.listaOrigins.
 */
package com.galsalia.recordatoriosinapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

public class CarruselProxy extends TiViewProxy {

	public class CarruselView extends TiUIView {

		public CarruselView(TiViewProxy proxy) {
			super(proxy);

			// Uses the application context both for looking up resources and for inflating the
			// layout.
			Context context = CarruselProxy.this.getActivity().getApplicationContext();
			String packageName = CarruselProxy.this.getActivity().getPackageName();
			Resources res = context.getResources();

			int id_layout = res.getIdentifier("navega_imagenes", "layout", packageName);
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated without a parent, so the layout is attached only later through
			// setNativeView.
			View layout = inflater.inflate(id_layout, null);

			int id_linear = res.getIdentifier("mygallery", "id", packageName);
			int id_horizontal = res.getIdentifier("scrollViewA", "id", packageName);

			MyHorizontalLayout hlayoutM =(MyHorizontalLayout) layout.findViewById(id_linear);

			hlayoutM.setActivity(CarruselProxy.this.getActivity());

			// The reference is static, so each new carousel view replaces the one stored by the
			// previous view.
			ExampleProxy.listaTumbnails =(HorizontalScrollView) layout.findViewById(id_horizontal);

			// A null list leaves the gallery empty.
			if (ExampleProxy.listaOrigins != null) {
				for (Spreed sp : ExampleProxy.listaOrigins) {
					hlayoutM.add(sp);
				}
			}
			ExampleProxy.hlayoutM = hlayoutM;
			setNativeView(layout);
		}

		@Override
		public void processProperties(KrollDict d) {
			super.processProperties(d);
		}
	}

	@Override
	public TiUIView createView(Activity activity) {

		TiUIView view = new CarruselView(this);
		// These flags make the view fill its parent in both height and width.
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		return view;
	}
}
