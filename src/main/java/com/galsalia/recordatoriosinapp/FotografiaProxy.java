/*
 * Provides a Titanium view, registered as photo, that shows one zoomable image from the app's
 * app_appdata folder and reports taps to a JS callback. FotografiaView inflates the
 * imagen_zoomeable layout, keeps its TouchImageView in the proxy's imagen field, and wraps it in a
 * full-size RelativeLayout. A click on that wrapper goes through sendSuccessEvent to the function
 * stored by registrerCallBacks. processProperties loads the bitmap named by image or path_url and
 * applies maxZoom.
 */
package com.galsalia.recordatoriosinapp;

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
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiRHelper;
import org.appcelerator.titanium.view.TiUIView;

@SuppressWarnings("deprecation")
@Kroll.proxy(creatableInModule = RecordatoriosinappModule.class,name="photo")
public class FotografiaProxy extends TiViewProxy {
	/**
	 * Set by FotografiaView's constructor and written to by its processProperties.
	 */
	TouchImageView imagen;
	@Override
	public TiUIView createView(Activity activity) {
		final TiUIView view = new FotografiaView(this);
		// The view fills its parent
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		return view;
	}
	public class FotografiaView extends TiUIView
	{
		public FotografiaView(final TiViewProxy proxy) {
			super(proxy);
			
			Context context=FotografiaProxy.this.getActivity().getApplicationContext();
			int idLayout=0;
			int idImagen=0;
			try {
				// Resolved by name through TiRHelper; if either resource is missing, its id stays
				// 0.
				idLayout=TiRHelper.getResource("layout.imagen_zoomeable");
				idImagen=TiRHelper.getResource("id.zooom_img");
			} catch (TiRHelper.ResourceNotFoundException e) {
				e.printStackTrace();
			}
			
			View view=LayoutInflater.from(context).inflate(idLayout,null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			imagen= (TouchImageView)view.findViewById(idImagen);
			 
			 // The click listener sits on this wrapper, which is sized to match its parent.
			 RelativeLayout contenedor=new RelativeLayout(FotografiaProxy.this.getActivity().getApplicationContext());
			 contenedor.setLayoutParams(params);
			 contenedor.addView(view);
			 contenedor.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sendSuccessEvent("click");
				}
			});
			 
			 setNativeView(contenedor);
		}
		@Override
		public void processProperties(KrollDict d) {
			super.processProperties(d);
			// image names a base file to which _G.jpg is added. path_url is a file name used as
			// given and is read only when image is absent. Either one falls back to the appicon
			// drawable when the file does not exist.
			if(d.containsKey("image")){
				Object nameImg=d.get("image");
				if(nameImg instanceof String){
					try {
							File archivo= new File("/data/data/" + TiApplication.getAppCurrentActivity().getApplication().getPackageName() + "/app_appdata/"+nameImg+ "_G.jpg");
							if(archivo.exists()){
								imagen.setImageBitmap(BitmapFactory.decodeFile(archivo.getAbsolutePath()));
							}else{
								imagen.setImageDrawable(FotografiaProxy.this.getActivity().getResources().getDrawable(TiRHelper.getResource("drawable.appicon")));
							}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
						
				}
			}else if(d.containsKey("path_url")){
				Object nameImg=d.get("path_url");
				if(nameImg instanceof String){
					try {
							try {
								File archivo= new File("/data/data/" + TiApplication.getAppCurrentActivity().getApplication().getPackageName() + "/app_appdata/"+nameImg);
								
								System.out.println("imagen para proxy "+archivo.getAbsolutePath());
								if(archivo.exists()){
									System.out.println("Encontrada la imagen");
									imagen.setImageBitmap(BitmapFactory.decodeFile(archivo.getAbsolutePath()));
								}else{
									imagen.setImageDrawable(FotografiaProxy.this.getActivity().getResources().getDrawable(TiRHelper.getResource("drawable.appicon")));
								}
							} catch (OutOfMemoryError e) {}
					} catch (Exception e) {}
						
				}
			}
				// maxZoom is read as a string and parsed to a float; a non-numeric value is
				// ignored.
				if(d.containsKey("maxZoom")){
					try {
						imagen.setMaxZoom(Float.parseFloat(d.getString("maxZoom")));
					} catch (Exception e) {}
					
				}
		}
		
	}
	
	/**
	 * Only click is handled, and its callback receives an empty map.
	 */
	public void sendSuccessEvent(String evento) {

		if(evento.equalsIgnoreCase("click")){
			
			HashMap<String, Object> event = new HashMap<String, Object>();
			
			if (functionClick != null) {
				functionClick.call(getKrollObject(), event);
			}
		}
		
	}
	private KrollFunction functionClick;
	
	/**
	 * Only the click key is read; a value that is not a function leaves the stored callback
	 * unchanged.
	 */
	@Kroll.method
	public void registrerCallBacks( final HashMap options) {
		
		if (options.containsKey("click")) {
			Object callback = options.get("click");
			if (callback instanceof KrollFunction) {
				functionClick = (KrollFunction) callback;
			}
		
		}

	}
	
}
