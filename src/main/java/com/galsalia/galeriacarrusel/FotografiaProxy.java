/*
 * Shows one zoomable image as a Titanium view and forwards taps on it to a JavaScript callback.
 * createView builds a FotografiaView, whose constructor inflates the zoomable layout, stores its
 * TouchImageView in the proxy's imagen field and wraps it in a click-listening RelativeLayout.
 * processProperties then loads the bitmap into that same imagen, so it relies on the constructor
 * having run. registrerCallBacks stores the function that sendSuccessEvent later invokes.
 */
package com.galsalia.galeriacarrusel;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiRHelper;
import org.appcelerator.titanium.view.TiUIView;

public class FotografiaProxy extends TiViewProxy
{
	/**
	 * Set by the FotografiaView constructor and read by its processProperties, so one proxy holds
	 * one image view.
	 */
	TouchImageView imagen;
	private KrollFunction functionClick;
	
	 /**
	  * Only the name "click" does anything, and only after registrerCallBacks has stored a
	  * function; the callback receives an empty map as its argument.
	  */
	 public void sendSuccessEvent(String evento) {
		 if(evento.equalsIgnoreCase("click"))
		 {
			 HashMap event = new HashMap();
			 if (functionClick != null) {
				 functionClick.call(getKrollObject(), event);
			 }
		 }
		}
	 /**
		 * Se obtienen los callback del evento hechos desde javascript
		 * @param evento
		 */
	 public void registrerCallBacks(HashMap evento)
	    {
	        // A "click" value that is not a KrollFunction is ignored, and any callback stored
	        // earlier stays in place.
	        if (evento.containsKey("click")) {
	            Object callback = evento.get("click");
	            if (callback instanceof KrollFunction) {
	                functionClick = (KrollFunction) callback;
	            }
	        }
	    }
	@Override
	public TiUIView createView(Activity activity)
	{
		TiUIView ui = new FotografiaView(this);
		// Both autofill flags make the view take its parent's full size by default.
		ui.getLayoutParams().autoFillsHeight  = true;
		ui.getLayoutParams().autoFillsWidth = true;
		return ui;
	}
	public class FotografiaView extends TiUIView 
	{
		public FotografiaView(TiViewProxy proxy)
		{
			super(proxy);
			Context context = getActivity().getApplicationContext();
			int layout = 0;
			int idImagen = 0;
			try {
				// The layout and view ids are resolved by name at run time through TiRHelper.
				layout = TiRHelper.getResource("layout.imagen_zoomeable_g");
				idImagen = TiRHelper.getResource("id.zooom_img_g");
			}
			catch (TiRHelper.ResourceNotFoundException e) {
				e.printStackTrace();
			}
			View v = LayoutInflater.from(context).inflate(layout, null);
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        	imagen = (TouchImageView) v.findViewById(idImagen);
			RelativeLayout hijo = new RelativeLayout(getActivity().getApplicationContext());
			hijo.setLayoutParams(l);
			hijo.addView(v);
			// The listener sits on the wrapper layout, so a tap anywhere inside it reaches
			// sendSuccessEvent("click").
			hijo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sendSuccessEvent("click");
				}
			});
			setNativeView(hijo);
		}
		@Override
		public void processProperties(KrollDict d) 
		{
			super.processProperties(d);
			// "image" takes precedence over "path_url"; the second is read only when "image" is
			// absent.
			if(d.containsKey("image"))
			{
				Object nameImg = d.get("image");
				if(nameImg instanceof String)
					try{
						// "image" is a name relative to the app's app_appdata folder, e.g. "a.jpg"
						// becomes /data/data/<package>/app_appdata/a.jpg. A missing file shows the
						// app icon instead, and decode or resource errors are swallowed, leaving
						// whatever image was shown before.
						File miImagen = new File("/data/data/"+TiApplication.getInstance().getPackageName()+"/app_appdata/"+nameImg);
				        if(miImagen.exists())
				        {
				        	imagen.setImageBitmap(BitmapFactory.decodeFile(miImagen.getAbsolutePath()));
				        }
				        else
				        {
				        	imagen.setImageDrawable(getActivity().getResources().getDrawable(TiRHelper.getResource("drawable.appicon")));
				        }
						
					}
					catch (OutOfMemoryError e1) {
					}
					catch (Exception e2) {
					} 
			}
			else if(d.containsKey("path_url"))
			{
				Object nameImg = d.get("path_url");
				if(nameImg instanceof String)
					try{
						
						try {
							// "path_url" is taken as a full file path, with the same app-icon
							// fallback when the file does not exist.
							File miImagen = new File((String)nameImg);
							System.out.println("imagen para proxy "+miImagen.getAbsolutePath());
					        if(miImagen.exists())
					        {
					        	System.out.println("Encontrada la imagen");
					        	imagen.setImageBitmap(BitmapFactory.decodeFile(miImagen.getAbsolutePath()));
					        }
					        else
					        {
					        	imagen.setImageDrawable(getActivity().getResources().getDrawable(TiRHelper.getResource("drawable.appicon")));
					        }
							
						}
						catch (OutOfMemoryError e1) {
						}
					}
					catch (Exception e2) {
					} 
			}
			if(d.containsKey("maxZoom"))
			{
				try {
					// The value is read as a string and parsed to a float; a value that fails to
					// parse leaves the zoom limit unchanged.
					imagen.setMaxZoom(Float.parseFloat(d.getString("maxZoom")));
				}
				catch (Exception e) {
				}
			}
		}
		
	}
}
