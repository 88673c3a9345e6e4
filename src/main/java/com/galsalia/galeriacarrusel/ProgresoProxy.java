/*
 * Titanium view proxy that shows a spinner with a text line, inflated by name from the app's
 * "vista_progressdialog_g" layout. createView builds ProgresoView, whose constructor fills this
 * proxy's layout, spinner and texto fields. show and hide toggle the layout's visibility and do
 * nothing before the view exists. setText always stores the message and posts the update to the UI
 * thread.
 */
package com.galsalia.galeriacarrusel;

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
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

public class ProgresoProxy  extends TiViewProxy {
	/**
	 * Null until ProgresoView is constructed; show and hide check for that.
	 */
	RelativeLayout layout;
	
	private ProgressBar spinner;
	TextView texto;
	/** The last text given, which the view shows once it is created. */
	private String mensaje;
	private Handler handler = new Handler();

	
	@Override
	public TiUIView createView(Activity activity) 
	{
		 // The view fills its parent in both directions.
		 TiUIView view =  new ProgresoView(this);
		 view.getLayoutParams().autoFillsHeight = true;
		 view.getLayoutParams().autoFillsWidth = true;
		 return view;
		 
	}

    @Override
    public void handleCreationDict(KrollDict options) {
        super.handleCreationDict(options);
       

        if (options.containsKey("message")) {
         
        }

    }

	
    
	 private class ProgresoView extends TiUIView {

		public ProgresoView(final TiViewProxy proxy) {
			 
			super(proxy);
			
			 Context context = proxy.getActivity().getApplicationContext();
		     String packageName = proxy.getActivity().getPackageName();

		     final Resources resources = context.getResources();

		     int vista_progressdialog = resources.getIdentifier("vista_progressdialog_g", "layout", packageName);
		     
		     int progressBar999 = resources.getIdentifier("progressBar999G", "id", packageName);
		     
		     int texto999 = resources.getIdentifier("texto999G", "id", packageName);
		     
		     
		    
		     View nuestraVista;

		     LayoutInflater inflater = LayoutInflater.from(context);
		     // Inflated with no parent; layout params are given when it is added to layout.
		     nuestraVista = inflater.inflate(vista_progressdialog, null);
		     
		 	layout = new RelativeLayout(context);
			layout.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			
	     
	 		 spinner = (ProgressBar)nuestraVista.findViewById(progressBar999);
	 		 spinner.setVisibility(View.VISIBLE);
	 		 
	 		 texto = (TextView)nuestraVista.findViewById(texto999);
	 		 // Applies text set through setText before the view was created.
	 		 if (mensaje != null) texto.setText(mensaje);

	 		 layout.addView(nuestraVista,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

	 		 setNativeView(layout);
	
			
		}

			
			
	 }
	    /**
	     * Muestra el progreso
	     */
	    public void show() {
	    	
			  try{
				  
				  if (layout != null) {
					 
					  layout.setVisibility(View.VISIBLE);
				  }
					
			  }catch (Exception e) {
					e.printStackTrace();
			  }
	    }
	    
	    public void hide() {
	    	
			  try{
				  
				  if (layout != null) {
					 
					  // GONE also frees the space the spinner took in the layout, unlike
					  // INVISIBLE.
					  layout.setVisibility(View.GONE);
				  }
				  
			  }catch (Exception e) {
					e.printStackTrace();
			  }
	    }
	    
	 /**
	  * Establece el texto del progessbar 
	  */
	  public void setText(final String message) {

		  // Stored first so a view created later still gets the text.
		  mensaje = message;
		  try{
			  
			  // The text change is posted to the UI thread. Before the view exists, texto is null
			  // and the view takes the text when it is created.
			  this.getActivity().runOnUiThread(new Runnable() {
					@Override
	                public void run() {
						
						 try {
							 if (texto != null) texto.setText(message);
							
						}catch (Exception e) {
							e.printStackTrace();
						}
			         }
			     });
		  }catch (Exception e) {
				e.printStackTrace();
		  }
	        
	    }
	
}
