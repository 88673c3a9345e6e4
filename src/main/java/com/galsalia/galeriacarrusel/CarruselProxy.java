/*
 * Builds a Titanium view that inflates a layout found by resource name at runtime and hands the
 * current activity to the horizontal layout inside it. It fills that layout with the images in
 * ExampleProxy's static list and then stores the scroll view and layout in ExampleProxy's static
 * fields, where other code can reach them.
 */
package com.galsalia.galeriacarrusel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule=CarruselGaleriaModule.class)
public class CarruselProxy extends TiViewProxy{

	@Override
	public TiUIView createView(Activity activity) {
		// The view fills its parent both in width and in height.
		CarruselView view =  new CarruselView(this);
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		
		
		return view;
	}
	public class CarruselView extends TiUIView{
		
		public CarruselView(TiViewProxy proxy) {
			super(proxy);
			Context context = CarruselProxy.this.getActivity().getApplicationContext();
			String packageName = CarruselProxy.this.getActivity().getPackageName();
			Resources resources = context.getResources();
			// getIdentifier returns 0 when the layout name is not in the app's resources.
			int idLayout = resources.getIdentifier("navega_imagenes_g", "layout", packageName);
			View vistaDescansa = LayoutInflater.from(context).inflate(idLayout, null);
			

			// Getting components ids
			int idHor = resources.getIdentifier("mygalleryG", "id", packageName);
			int idVistaH = resources.getIdentifier("scrollViewAG", "id", packageName);
			MyHorizontalLayout hlayoutM = (MyHorizontalLayout) vistaDescansa.findViewById(idHor);
			hlayoutM.setActivity(CarruselProxy.this.getActivity());
		
			ExampleProxy.listaTumbnails = (HorizontalScrollView) vistaDescansa
					.findViewById(idVistaH);
			
			// When the static list is null, the layout stays empty.
			if(ExampleProxy.listaOrigins != null){
				for (Spreed img : ExampleProxy.listaOrigins) {	
					hlayoutM.add(img);							
				}
			}
			
			
			ExampleProxy.hlayoutM = hlayoutM;
			setNativeView(vistaDescansa);	
		}

		public void processProperties(KrollDict d)
		{
			super.processProperties(d);
		}
		
		
	}
}
