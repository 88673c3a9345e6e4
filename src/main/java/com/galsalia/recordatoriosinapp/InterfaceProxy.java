/*
 * Titanium view proxy that gives JavaScript a date picker, a custom alert dialog and a progress
 * spinner. Results go back to JavaScript through KrollFunction callbacks kept in fields: select
 * comes from registrerCallBacks, while ok and cancel come from the alertDialog options.
 * sendSuccessEvent picks the callback to call by event name. The spinner reference is shared by
 * showSpinner, hideSpinner and updateMessajeSpinner, and the dialog is shown or updated in tasks
 * posted to the UI thread.
 */
package com.galsalia.recordatoriosinapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;

public class InterfaceProxy extends TiViewProxy {
	/**
	 * Set by showSpinner and set back to null by hideSpinner. The UI-thread tasks check it again
	 * for null because hideSpinner may run before they do.
	 */
	private SpinnerDialog spinnerDialog;
	/**
	 * Each callback keeps its last registered value until a later call replaces it.
	 */
	private KrollFunction functionSelect; 
	private KrollFunction functionOk;
	private KrollFunction functionCancel;  
   	/**
   	 * Kept between showPicker calls, so a dateFormat given once is used again by later calls that
   	 * pass none. It falls back to dd/MM/yyyy only while still null.
   	 */
   	private SimpleDateFormat format = null;

	@Override
	public TiUIView createView(Activity activity) {
		TiUIView view = new InterfaceView(this);
	    view.getLayoutParams().autoFillsHeight = true;
	    view.getLayoutParams().autoFillsWidth = true;
		return view;
	}

	public void show() {
	 	Toast.makeText(getActivity(), "Hello", Toast.LENGTH_SHORT).show();
    }
	@Kroll.method
	public void showPicker( @Kroll.argument(optional=true) HashMap datos ){
		Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        Context context = getActivity().getApplicationContext();
        String packageName = getActivity().getPackageName();
        Resources res = context.getResources();
        
        if( datos!= null && datos.containsKey("dateFormat") ){
        	format = new SimpleDateFormat( datos.get("dateFormat").toString() );
        }
        
        if( format == null ){
        	format = new SimpleDateFormat("dd/MM/yyyy");
        }

        int myTheme = res.getIdentifier("AppTheme.AlertDialog", "style", packageName);
        DatePickerDialog dialogo = new DatePickerDialog(getActivity(), myTheme, 
        		new DatePickerDialog.OnDateSetListener() {
		                @Override
		                public void onDateSet(DatePicker datePicker, int selectedYear,int selectedMonth, int selectedDay) {    
		                	// Month is zero-based as Calendar gives it. For example, picking the
		                	// 5th of March sends day "5", month "2" and, with the default pattern,
		                	// date "05/03/" followed by the year.
		                	HashMap<String,String> datos = new HashMap<String,String>();
		                	Calendar calendar = GregorianCalendar.getInstance();
		                	// Only the date fields are set, so the calendar keeps the current time
		                	// of day, which the date pattern does not show.
		                	calendar.set(selectedYear, selectedMonth, selectedDay);
		                	datos.put("date", format.format(calendar.getTime()) );
		                    datos.put("day", selectedDay+"");
		                    datos.put("month", selectedMonth+"");
		                    datos.put("year", selectedYear+"");
		                    sendSuccessEvent("select",datos );
		                }
                }, year, month, day);
        dialogo.show();
	}
	
	@Kroll.method
	public void alertDialog(HashMap options) {
		
		String mensaje = "";
		if( options.containsKey("mensaje"))mensaje = options.get("mensaje").toString();
		String titulo = "";
		if(options.containsKey("titulo"))titulo = options.get("titulo").toString();
		String imagen = "";
		if(options.containsKey("img_res"))imagen = options.get("img_res").toString();
		final AlertDialog alertDialog = new AlertDialog(getActivity());
		System.out.println("La imagen es ----- "+imagen);
		alertDialog.setImageResource(imagen);
		if( options.containsKey("ok") ){
			Object callback = options.get("ok");
			if (callback instanceof KrollFunction) {
				functionOk = (KrollFunction)callback;
				// A click closes the dialog and passes the dialog's return values, such as the
				// checkbox state, to the ok callback.
				alertDialog.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						alertDialog.dismiss();
		            	sendSuccessEvent("ok",alertDialog.getReturnValues() );
					}
				});
			}
		}
		
		// The checkbox appears whenever the showCheked key exists, whatever its value.
		if( options.containsKey("showCheked")){
			alertDialog.setViewCheck( true );
			if( options.containsKey("checked_text"))
				alertDialog.setTxtCheckbox( options.get("checked_text").toString()); 
			else
				alertDialog.setTxtCheckbox( ""  );
		}
		else
			alertDialog.setViewCheck( false );
		if( options.containsKey("cancel") ){
			Object callback = options.get("cancel");
			if (callback instanceof KrollFunction) {
				// Supplying a cancel function turns the dialog into a confirm dialog with a second
				// button.
				alertDialog.setIsConfirm(true);
				functionCancel = (KrollFunction)callback;
				alertDialog.setOnClickListenerCancel(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						alertDialog.dismiss();
						sendSuccessEvent("cancel",null );
					}
				});
			}
		}
		alertDialog.setMensaje(mensaje);
		alertDialog.setTitulo(titulo);
		// When boton or boton_no is missing, get returns null and toString throws. The empty catch
		// then leaves that button's text unset here.
		try{alertDialog.setBtn_mensaje(options.get("boton").toString()); }catch(Exception err){}
		try{alertDialog.setBtn_cancel(options.get("boton_no").toString()); }catch(Exception err){}
		alertDialog.show();
	}
	
	@Kroll.method
	public void registrerCallBacks( HashMap options ){
		if( options.containsKey("select") ){
			Object callback = options.get("select");
			if (callback instanceof KrollFunction) {
				functionSelect = (KrollFunction)callback;
			}
		}
	}
	
	@Kroll.method
	public void sendSuccessEvent(String evento, HashMap<String,String> event) {
		if(evento.equalsIgnoreCase("select") ){
			if( functionSelect != null )functionSelect.call(getKrollObject(), event );
		}else if(evento.equalsIgnoreCase("ok")){
			if( functionOk != null )functionOk.call(getKrollObject(), event );
		}else if(evento.equalsIgnoreCase("cancel")){
			if( functionCancel != null )functionCancel.call(getKrollObject(), event );
		}
	}
	
	@Kroll.method
	public void showSpinner(HashMap options) {

		String mensaje = "";
		if( options.containsKey("mensaje"))mensaje = options.get("mensaje").toString();
		
		// The dialog is built on the calling thread, but only shown in the task posted to the UI
		// thread below.
		spinnerDialog = new SpinnerDialog(getActivity());
		spinnerDialog.setMensaje(mensaje, getActivity());

		getActivity().runOnUiThread( new Runnable(){
			@Override
			public void run() {
				// hideSpinner may have run before this task.
				if (spinnerDialog != null) spinnerDialog.show();
			}
		});
	}

	@Kroll.method
	public void hideSpinner(HashMap datos) {
		if (spinnerDialog != null) {
			spinnerDialog.dismiss();
			spinnerDialog = null;
		}
	}

	@Kroll.method
	public void updateMessajeSpinner(final HashMap datos) {
		System.out.println(datos.get("mensaje"));
		try {
			if (spinnerDialog != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The message is read from datos inside the UI-thread task, not when the
						// method is called.
						if (spinnerDialog != null) spinnerDialog.setMensaje(datos.get("mensaje").toString(),getActivity());
					}
				});

			}
		} catch (Exception err) {
		}
	}

	/**
	 * The native view is a TiCompositeLayout. Its arrangement comes from the layout property:
	 * "horizontal" or "vertical", and anything else uses the default.
	 */
	public class InterfaceView extends TiUIView {
		public InterfaceView(TiViewProxy proxy) {
			super(proxy);
			TiCompositeLayout.LayoutArrangement arrangement = TiCompositeLayout.LayoutArrangement.DEFAULT;
			if (proxy.hasProperty("layout")) {
				String layoutProperty = TiConvert.toString(proxy.getProperty("layout"));
				if (layoutProperty.equals("horizontal")) {
					arrangement = TiCompositeLayout.LayoutArrangement.HORIZONTAL;
				}else if (layoutProperty.equals("vertical")) {
					arrangement = TiCompositeLayout.LayoutArrangement.VERTICAL;
				}
			}
			setNativeView(new TiCompositeLayout(proxy.getActivity(), arrangement ));
            
		}

		@Override
		public void processProperties(KrollDict d) {
			super.processProperties(d);
		}
	}

}
