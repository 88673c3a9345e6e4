/*
 * Bridges a Titanium JavaScript layer to Android for scheduling reminders, plus a few device,
 * token-file and download utilities. Every scheduling method turns its map into a title, a message
 * and an epoch-millisecond time, then funnels into the static programarNotificacion. That method
 * stores new reminders through DataBaseHelper and arms an AlarmManager broadcast to TimeAlarm
 * keyed by the stored id; limpiaNotificaciones undoes both. Token and log files share getTokenFile
 * and getFileDirectory. downloadFile keeps its JavaScript callbacks in fields that sendEvent later
 * invokes, so events sent before registration are dropped.
 */
package com.galsalia.recordatoriosinapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;
import org.json.JSONException;
import org.json.JSONObject;

@Kroll.module(name="Recordatoriosinapp", id="com.galsalia.recordatoriosinapp")
public class RecordatoriosinappModule extends KrollModule implements TiContext.OnLifecycleEvent {
	
	
	/**
	 * These three callbacks are set only by downloadFile when its map carries the matching
	 * function, and they are kept across later calls that omit it; sendEvent skips any that is
	 * still null.
	 */
	private KrollFunction callbackSizeDownload;
	private KrollFunction callbackDownloadProgress;
	private KrollFunction callbackDownloadComplete;
	
	
	public static void onAppCreate(TiApplication app) 
	{
		System.out.println("Se esta haciendo el create del activity");
	}
	
	@Kroll.method
	public void toast(String mensaje, int velocidad){
		// velocidad is passed straight through as the Toast duration, so it should be one of
		// Toast's LENGTH constants.
		Toast.makeText(TiApplication.getInstance().getApplicationContext(), mensaje, velocidad).show();
	}
	
	/**
	 * Shows a reminder by scheduling it 20 seconds from now, not immediately. Without an id key it
	 * passes id 0, so the reminder is saved to the database first; with one, that number becomes
	 * the alarm's request code and nothing is saved. A non-numeric id throws NumberFormatException
	 * before the try, so it reaches the caller instead of returning false.
	 */
	@SuppressWarnings("unchecked")
	@Kroll.method
	public static boolean mostrarNotificacion(HashMap mapa) {
		boolean ok  =false;
		
		// A missing key yields the text "null", not an exception, because String.valueOf(Object)
		// is used.
		String titulo = String.valueOf(mapa.get("titulo"));
		String mensaje = String.valueOf(mapa.get("mensaje"));
		
		System.out.println("Mostrando recordatorio in app "+titulo+" : "+mensaje);
    	int notId = 0;
		
	    if(mapa.containsKey("id")){
	    	notId = Integer.parseInt(String.valueOf(mapa.get("id")));
	    }
		try {
			
			Calendar cl = Calendar.getInstance();
			cl.setTimeInMillis(System.currentTimeMillis());
			// Twenty seconds ahead is always later than today's midnight, so programarNotificacion
			// takes its alarm branch, not the past-date branch.
			cl.add(Calendar.SECOND, 20);
			long fecha = cl.getTimeInMillis();
			programarNotificacion(notId,titulo,mensaje,fecha,false);
				
			ok = true;
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return ok;
	}
	
	
	/**
	 * Schedules a one-off reminder on the day given by fecha, parsed with patternDate or
	 * dd/MM/yyyy HH:mm:ss. Only the day comes from the input: hour and minute are forced to 08:01
	 * while the seconds are kept, so 17:30:45 becomes 08:01:45 on that day. A parse failure,
	 * including a missing fecha read as "null", returns false; a day before today is skipped yet
	 * still returns true.
	 */
	@SuppressWarnings("unchecked")
	@Kroll.method
	public boolean programarNotificacion(HashMap mapa) {
		
		 try {
			 
			SimpleDateFormat sdf;
			if(mapa.containsKey("patternDate")){
			
				sdf = new SimpleDateFormat(String.valueOf(mapa.get("patternDate")));
			}else{
				sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			}
			
			Date fechaTmp = sdf.parse(String.valueOf(mapa.get("fecha")));
			
			Calendar cl = Calendar.getInstance();
			cl.setTimeInMillis(fechaTmp.getTime()); 
			cl.set(Calendar.HOUR_OF_DAY, 8);
			cl.set(Calendar.MINUTE, 1);
			long fecha = cl.getTimeInMillis();
		
			programarNotificacion(0,String.valueOf(mapa.get("titulo")),String.valueOf(mapa.get("mensaje")),fecha,false);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * Schedules the next yearly occurrence of fecha's day and month at 10:01, keeping the parsed
	 * seconds. The year is replaced by the current one before the past check, so the input's year
	 * never matters.
	 */
	@SuppressWarnings("unchecked")
	@Kroll.method
	public boolean programarNotificacionAnual(HashMap mapa) {
		
		 try {
			 
			 SimpleDateFormat sdf;
			 if(mapa.containsKey("patternDate")){
				 
				 sdf = new SimpleDateFormat(String.valueOf(mapa.get("patternDate")));
				 
			 }else{
				 
				 sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			 }
			 Date fechaTmp = sdf.parse(String.valueOf(mapa.get("fecha")));
			 Calendar calendario1= GregorianCalendar.getInstance();
			 Calendar calendario2= GregorianCalendar.getInstance();
			 calendario1.setTime(fechaTmp); 
			 calendario1.set(Calendar.YEAR, calendario2.get(Calendar.YEAR));
			 
			 calendario1.set(Calendar.HOUR_OF_DAY, 10);
			 calendario1.set(Calendar.MINUTE, 1);
			 // A day already past this year is next year's.
			 if(calendario1.getTimeInMillis() < System.currentTimeMillis())
				 calendario1.add(Calendar.YEAR, 1);
			 // For example, if fecha names today and 10:01 has already passed, the reminder moves
			 // to next year; a later day this year stays in this year.
			 long fecha = calendario1.getTimeInMillis();
			 
			 programarNotificacion(0,String.valueOf(mapa.get("titulo")),String.valueOf(mapa.get("mensaje")),fecha,false);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
		
	}
	
	
	/**
	 * Cancels the alarm of every stored reminder, then empties the table. The cancel PendingIntent
	 * matches the one armed in programarNotificacion because it uses the same TimeAlarm target and
	 * request code; extras are not part of that match. A failure on one entry is logged and the
	 * loop moves on. Alarms armed with a caller id through mostrarNotificacion were never saved,
	 * so this loop does not reach them.
	 */
	@SuppressWarnings("unchecked")
	@Kroll.method
	public void limpiaNotificaciones(HashMap mapa){
		DataBaseHelper db = new DataBaseHelper();
		Context contexto = TiApplication.getInstance().getApplicationContext();
		List<Notificacion> lista = db.getListaNotificaciones(contexto);
		System.out.println(":::::: Truncate notifications :::::");
		for (Notificacion not : lista) {
			try {
				System.out.println("Delete notifications" + not.getId());
				Intent intent = new Intent(contexto,TimeAlarm.class);
			    PendingIntent pendingIntent = PendingIntent.getBroadcast(contexto.getApplicationContext(), (int)not.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
			    AlarmManager alarmManager = (AlarmManager) contexto.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			    alarmManager.cancel(pendingIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Truncation comes after the loop because the stored ids are needed to rebuild each
		// PendingIntent.
		db.truncate(TiApplication.getAppCurrentActivity().getApplicationContext());
		
	}
	
	
	
	/**
	 * Schedules a reminder dias days before fecha at 08:01, keeping the parsed seconds. For
	 * example, dias 3 with a fecha on the 10th gives the 7th at 08:01; month ends are crossed as
	 * Calendar.add does, and a negative dias moves it later. dias is parsed before the try, so a
	 * missing or non-numeric value throws NumberFormatException to the caller rather than
	 * returning false.
	 */
	@SuppressWarnings("unchecked")
	@Kroll.method
	public boolean programarNotificacionDiasAntes(HashMap mapa){
    	
		String titulo = String.valueOf(mapa.get("titulo"));
    	String mensaje = String.valueOf(mapa.get("mensaje"));
    	String fecha = String.valueOf(mapa.get("fecha"));
    	String patternDate = mapa.containsKey("patternDate") ? String.valueOf(mapa.get("patternDate")) : "dd/MM/yyyy HH:mm:ss";
    	
    	Integer dias = Integer.parseInt(String.valueOf(mapa.get("dias")));
    	
    	boolean ok =true;
    	try {
    	
    			SimpleDateFormat sdf = new SimpleDateFormat(patternDate);
    			Date fechaTmp = sdf.parse(fecha);
    			
    			Calendar cl = Calendar.getInstance();
    			cl.setTimeInMillis(fechaTmp.getTime()); 
    			cl.add(Calendar.DAY_OF_MONTH, -dias); 
    			cl.set(Calendar.HOUR_OF_DAY, 8);
    			cl.set(Calendar.MINUTE, 1);
    			long fecha_ag = cl.getTimeInMillis();
    			programarNotificacion(0,titulo,mensaje,fecha_ag,false);
				
			
		} catch (Exception e2) {
			e2.printStackTrace();
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Core scheduler behind every public scheduling method. An upcoming time is saved when idNot
	 * is 0, where only a non-zero returned id counts as saved; otherwise idNot is reused. That id
	 * becomes both the alarm's request code and the id_notificacion extra. Reusing a request code
	 * with FLAG_UPDATE_CURRENT replaces that alarm and its extras rather than adding a second one.
	 * A past time is dropped unless guardada is true; then it is reshown through
	 * mostrarNotificacion with id 0, so a new record is saved.
	 */
	public static void programarNotificacion(long idNot,String titulo,String mensaje,Long fecha,boolean guardada){
		
		
		DataBaseHelper db = new DataBaseHelper();
		Notificacion not = new Notificacion();
		Context contexto = TiApplication.getInstance().getApplicationContext();
		not.setTitulo(titulo);
		not.setMensaje(mensaje);
	    not.setFecha(fecha);
	    
		Calendar cl = GregorianCalendar.getInstance();
		cl.setTimeInMillis(System.currentTimeMillis());
		cl.set(Calendar.HOUR_OF_DAY, 0);
		cl.set(Calendar.MINUTE, 0);
		cl.set(Calendar.SECOND, 0);
		SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println("comparando la fecha "+formateador.format(cl.getTime())+" "+formateador.format(fecha));
	     
	    // The cutoff is today's midnight, not now. For example, called at 15:00 with fecha at
	    // 08:01 today, fecha is still after 00:00:00, so the alarm is set with a trigger time that
	    // has already passed.
	    if(fecha>cl.getTimeInMillis()){
	    	
	    	long idtmp=0;
		    boolean isSaved=false;
		    
		    if(idNot==0){//Save
		    	idtmp = db.saveNotificacion(contexto,not);
				if(idtmp!=0){
					isSaved = true;
				}
		    }else{
		    	isSaved = true;
		    	idtmp = idNot;
		    }
		    
		    if(isSaved){
				Intent intent = new Intent(contexto,TimeAlarm.class);
			    intent.putExtra("mensaje", mensaje);
			    intent.putExtra("titulo", titulo);
				intent.putExtra("id_notificacion", idtmp);
			    
			   
			    AlarmManager alarmManager = (AlarmManager) contexto.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			    // The long id is narrowed to int for the request code; limpiaNotificaciones casts
			    // the stored id the same way, so both sides agree.
			    int id_notification_al = (int) idtmp;
				System.out.println("Programming calendar "+id_notification_al);
			    PendingIntent pendingIntent = PendingIntent.getBroadcast(contexto.getApplicationContext(), id_notification_al,intent, PendingIntent.FLAG_UPDATE_CURRENT);
			    alarmManager.set(AlarmManager.RTC_WAKEUP, fecha, pendingIntent);
			    
		    }
	    	
	    	
	    }else{
	    	
	    	if(guardada){
	    	
		    	HashMap mapa = new HashMap();
		    	mapa.put("titulo", titulo);
		    	
		    	// The reminder's own date is prefixed in dd-MM-yyyy form because it now fires 20
		    	// seconds from now rather than on that day.
		    	mapa.put("mensaje", new SimpleDateFormat("dd-MM-yyyy").format(new Date(fecha))+"  "+mensaje);
		    	
		    	mostrarNotificacion(mapa);
		    	
	    	}
	    	
	    	
	    }
	    
		
	}
	
	
	/**
	 * The start, stop and resume hooks only log and defer to KrollModule; onDestroy alone also
	 * writes state.
	 */
	@Override
    public void onStart(Activity activity) {
		System.out.println("Start del activity");
		super.onStart(activity);
	}
	
	

	 @Override
	    public void onStop(Activity activity) {
		 System.out.println("El stop de la activity");
		 super.onStop(activity);
	}
	 
	 @Override
	    public void onResume(Activity activity) {
		 System.out.println("El resume del activity");
		
		 super.onResume(activity);
	}
	 
	 
	 
	    @Override
	    public void onPause(Activity activity) 
	    {	
	    	super.onPause(activity);
	    }

	    /**
	     * Records in the app properties that the activity was destroyed; this module only ever
	     * sets the flag to true.
	     */
	    @Override
	    public void onDestroy(Activity activity) {
	    	System.out.println("El destroy de la activity seteando isKilled");
	    	TiApplication.getInstance().getAppProperties().setBool("isKilled", true);
	    	super.onDestroy(activity);
	    }
	    
	    /**
	     * Writes the token text to the file given by name in the app-private fuller directory,
	     * overwriting it, with bytes in the platform default charset. It then deletes any
	     * same-named copy in the shared fuller folder from getFileDirectory, so no stale copy
	     * remains for getToken's fallback. A missing name or token key throws
	     * NullPointerException, which is not caught.
	     */
	    @Kroll.method
		public void saveToken(HashMap map) {
		  
		  FileOutputStream fos = null;
		  File miFichero = getTokenFile(map.get("name").toString());
		  try {
		   fos = new FileOutputStream(miFichero);
		   fos.write( map.get("token").toString().getBytes() );
		   File anterior = getFileDirectory("fuller", map.get("name").toString());
		   if (anterior.exists()) {
		    anterior.delete();
		   }
		  } catch (IOException e) {
		   e.printStackTrace();
		  } finally {
		   if (fos != null)
		   try {
		    fos.close();
		   } catch (IOException e) {
		    e.printStackTrace();
		   }
		  }
		 
		 }


	    /**
	     * Prefers the private file and falls back to the shared fuller copy. Lines are joined with
	     * no separator, so a multi-line token comes back as one line. With neither file present it
	     * returns the empty string; a read error returns the lines read so far.
	     */
	    @Kroll.method
		public String getToken(HashMap map) {
		 
		  StringBuffer rta = new StringBuffer("");
		  File miFichero = getTokenFile(map.get("name").toString());
		  if(!miFichero.exists()){
		   miFichero = getFileDirectory("fuller",map.get("name").toString());
		  }
		  if(miFichero.exists()){
		   BufferedReader fin = null;
		   try {
		    fin = new BufferedReader(new FileReader(miFichero));
		    String buffer="";
		    while ((buffer = fin.readLine()) != null)
		     rta.append(buffer);
		   } catch (FileNotFoundException e) {
		    e.printStackTrace();
		   } catch (IOException e) {
		    e.printStackTrace();
		   } finally {
		    if (fin != null)
		    try {
		     fin.close();
		    } catch (IOException e) {
		     e.printStackTrace();
		    }
		   }
		  }
		  return rta.toString();
		 }
	    
	    
	    /**
	     * Collects Build fields, a density bucket and telephony identifiers into one JSON string.
	     * getActivity() must return a live activity, since both the display metrics and the
	     * telephony service are read through it.
	     */
	    @Kroll.method
		  public String getInfoDevice(HashMap map) {
		 
		  JSONObject infoFone = new JSONObject();
		  try {
		   infoFone.put("SDK_INT", android.os.Build.VERSION.SDK_INT);
		   infoFone.put ("PRODUCT",android.os.Build.PRODUCT);
		   infoFone.put ("MODEL",  android.os.Build.MODEL);
		   infoFone.put ("DEVICE", android.os.Build.DEVICE);
		   infoFone.put ("DISPLAY",android.os.Build.DISPLAY);
		   infoFone.put ("RELEASE",android.os.Build.VERSION.RELEASE);
		   infoFone.put ("MANUFACTURER",android.os.Build.MANUFACTURER);
		   infoFone.put ("SERIAL", android.os.Build.SERIAL);
		   infoFone.put ("BOARD",  android.os.Build.BOARD);
		   infoFone.put ("TIME",   android.os.Build.TIME);
		   infoFone.put ("BOOTLOADER", android.os.Build.BOOTLOADER);
		   infoFone.put ("BRAND",      android.os.Build.BRAND);
		   infoFone.put ("FINGERPRINT",android.os.Build.FINGERPRINT);
		   infoFone.put ("HARDWARE",   android.os.Build.HARDWARE);
		   infoFone.put ("HOST", android.os.Build.HOST);
		   infoFone.put ("ID",   android.os.Build.ID);
		   infoFone.put ("SDK_RELEASE", android.os.Build.VERSION.RELEASE);
		   infoFone.put ("SDK_CODENAME",android.os.Build.VERSION.CODENAME);
		 
		   DisplayMetrics displayMetrics = new DisplayMetrics();
		   getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		   int density = displayMetrics.densityDpi;
		   // Only exact bucket values are named; any other density, for instance one between two
		   // buckets, falls to unknown.
		   switch (density){
		    case DisplayMetrics.DENSITY_LOW:
		     infoFone.put("DENSITY","ldpi");
		     break;
		    case DisplayMetrics.DENSITY_MEDIUM:
		     infoFone.put("DENSITY","mdpi");
		     break;
		    case DisplayMetrics.DENSITY_HIGH:
		     infoFone.put("DENSITY","hdpi");
		     break;
		    case DisplayMetrics.DENSITY_XHIGH:
		     infoFone.put("DENSITY","xdpi");
		     break;
		    case DisplayMetrics.DENSITY_XXHIGH:
		     infoFone.put("DENSITY","xxdpi");
		     break;
		    case DisplayMetrics.DENSITY_TV:
		     infoFone.put("DENSITY","tvdpi");
		     break;
		    default:
		     infoFone.put("DENSITY","unknown");
		   }
		 
		   // Telephony reads sit in their own try, so a failure there, such as a missing
		   // permission, drops only IMEI, IMSI and mPhoneNumber while the other keys are still
		   // returned.
		   try{
		 
		    TelephonyManager m_telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		 
		    String IMEI      = m_telephonyManager.getDeviceId();
		    String IMSI      = m_telephonyManager.getSubscriberId();
		    String mPhoneNumber  = m_telephonyManager.getLine1Number();
		 
		    infoFone.put ("IMEI", IMEI);
		    infoFone.put ("IMSI", IMSI);
		    infoFone.put ("mPhoneNumber", mPhoneNumber);
		   }catch (Exception e){
		    // nothing to do
		   }
		  } catch (JSONException e) {
		   e.printStackTrace();
		  }
		 
		  return infoFone.toString();
		 }
	    
	    
	    
	    
	    /**
	     * Appends one HTML paragraph line, time : title :: text, to a per-day file named
	     * dd_MM_yyyy.txt in the shared fuller folder. The line is mirrored to logcat with title as
	     * the tag. Append mode keeps earlier entries of the same day, and any failure is
	     * swallowed.
	     */
	    public void LogScript(String title,String text){
		
		try {
			FileWriter output = new FileWriter(getFileDirectory("fuller", new SimpleDateFormat("dd_MM_yyyy").format(new Date())+".txt"),true);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			output.write("<p>");
			output.write(sdf.format(new Date()));
			output.write(" : ");
			output.write(title);
			output.write(" :: ");
			output.write(text);
			output.write("</p>");
			output.write(System.getProperty("line.separator"));
			
			output.flush();
			output.close();
			Log.d(title, text);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
	    
	    /**
	     * Fetches the image at url, decodes it and rewrites it as a quality-100 JPEG into
	     * app_appdata/file under the app's data path. It returns JSON whose error and file_exist
	     * values are the strings true or false. FileNotFoundException, which HttpURLConnection
	     * also throws for an HTTP 404, and MalformedURLException report file_exist false. Any
	     * other failure reports file_exist true, including a null bitmap when decoding fails.
	     */
	    @Kroll.method
	public String downloadImage(HashMap map) throws JSONException {
	
		 JSONObject resp = new JSONObject();
		
		try{
			
			URL imageUrl = new URL(map.get("url").toString());
			System.out.println("Decargando imagen "+imageUrl.toURI().toString());
			
			// The path is built from the package name by hand. The app_appdata folder must already
			// exist, since createNewFile does not create parent folders and throws IOException
			// instead.
			File mfile = new File("/data/data/"+TiApplication.getAppCurrentActivity().getApplication().getPackageName()+"/app_appdata/"+map.get("file").toString());
			System.out.println("Colocarlo en "+mfile.getAbsolutePath());
			
			if(!mfile.exists()){
				
				System.out.println("Se creo el archivo"+mfile.createNewFile());
				
			}
			
			
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			// Convert the stream to a bitmap
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			byte[] byteArray = outstream.toByteArray();
			
			// Opened once the image is encoded, and it replaces what the file held.
			FileOutputStream fos = new FileOutputStream(mfile);
			fos.write(byteArray);
			
			
			fos.close();
			resp.put("error", "false");
			resp.put("file_exist", "true");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			resp.put("error", "true");
			resp.put("file_exist", "false");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			resp.put("error", "true");
			resp.put("file_exist", "false");
		} catch (Exception e) {
			e.printStackTrace();
			resp.put("error", "true");
			resp.put("file_exist", "true");
		}
		
		
		return resp.toString();
		
	}

	    /**
	     * Registers whichever of the size, sizeprogress and downloadcomplete values in the map are
	     * JavaScript functions, ignoring other value types. It then starts a DownloadAsincrono
	     * with the whole map and this module. Callbacks not supplied keep their values from an
	     * earlier call, so downloads started together share one set of callbacks.
	     */
	    @SuppressWarnings("unchecked")
		@Kroll.method
	public void downloadFile(HashMap map) throws JSONException {
			
			if(map.containsKey("size")){
				
				Object callback = map.get("size");
			
				if (callback instanceof KrollFunction) {
				
					callbackSizeDownload = (KrollFunction) callback;
				}
			}
			
			if(map.containsKey("sizeprogress")){
				
				Object callback = map.get("sizeprogress");
			
				if (callback instanceof KrollFunction) {
				
					callbackDownloadProgress = (KrollFunction) callback;
				}
			}
			
			if(map.containsKey("downloadcomplete")){
				
				Object callback = map.get("downloadcomplete");
			
				if (callback instanceof KrollFunction) {
				
					callbackDownloadComplete = (KrollFunction) callback;
				}
			}
			
			System.out.println("Inicando descarga asincrona");
			
			DownloadAsincrono downloadAsincrono = new DownloadAsincrono(map,this);
			downloadAsincrono.execute("");
			
		}

	/**
	 * Routes an event by callback name, matched ignoring case, to the stored JavaScript function,
	 * passing valores on this module's Kroll object. Unknown names and unregistered callbacks are
	 * ignored without error.
	 */
	public void sendEvent(String function,HashMap valores){
	
		if(function.equalsIgnoreCase("callbackDownloadProgress")){
			
			if (callbackDownloadProgress != null) 
			{	
				callbackDownloadProgress.call(getKrollObject(), valores);	  
			}
			
		}else if(function.equalsIgnoreCase("callbackSizeDownload")){
			
			if (callbackSizeDownload != null) 
			{
			callbackSizeDownload.call(getKrollObject(), valores);	  
			}
			
		}else if(function.equalsIgnoreCase("callbackDownloadComplete")){
			
			if (callbackDownloadComplete != null) 
			{
			callbackDownloadComplete.call(getKrollObject(), valores);	  

			}
		}
		
		
	}
	
	/**
	 * Resolves a file in the app-private directory that Context.getDir creates on demand for the
	 * name fuller.
	 */
	private File getTokenFile(String fichero) {
		Context contexto = TiApplication.getInstance().getApplicationContext();
		return new File(contexto.getDir("fuller", Context.MODE_PRIVATE), fichero);
	}
	
	/**
	 * Picks the shared storage root: /Android on mounted external storage, otherwise the system
	 * data directory, then appends subFolder and makes the folders. The file itself is not created
	 * here; callers create it when they write.
	 */
	private File getFileDirectory(String subFolder, String fichero) {
		
		  File carpeta;
		  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			  
		   File sdcard = Environment.getExternalStorageDirectory();
		   carpeta = new File(sdcard.getAbsolutePath().concat("/Android")); // /sdcard/Android
		  }else{ // internal memory
			carpeta = Environment.getDataDirectory();
		  }
		  carpeta = new File(carpeta.getAbsolutePath() + "/" + subFolder);
		  carpeta.mkdirs();
		  return new File(carpeta,fichero);
		 }
	
	
}
