/*
 * Alarm broadcast receiver that posts a notification and then deletes its stored record. The
 * notification uses the "titulo" and "mensaje" extras and opens the app's launch activity. The
 * record is deleted through DataBaseHelper using the "id_notificacion" extra. A static counter
 * gives each notification its own id, so a new one does not replace the previous one.
 */
package com.galsalia.galeriacarrusel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.appcelerator.titanium.util.TiRHelper;

public class TimeAlarm extends BroadcastReceiver{

	/**
	 * Incremented before each notify, giving ids 1, 2, 3; being static, it restarts from 0 with a
	 * new process.
	 */
	private static int numero = 0;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		//Cogemos el NotificationManager.
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		
		
		
		PackageManager pm = context.getPackageManager(); 
		Intent intentApp;
		// Launch intent of this app's own package; FLAG_ACTIVITY_NEW_TASK is needed to start an
		// activity from a receiver context.
		intentApp = pm.getLaunchIntentForPackage(context.getPackageName());
		
		Log.d("notificaciones", "Nombre de la aplicacion " + getAppLabel(context) + " " + context.getPackageName());
		 

		intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Bundle extras = intent.getExtras();
		
		
		try{
			Log.d("notificaciones", "Mostranto notificaion titulo " + extras.getString("titulo") );
			Log.d("notificaciones", "borrar la notificacion id "+ extras.getLong("id_notificacion")) ;
		}catch(Exception e){
				e.printStackTrace();
		}
		
		//Creamos el PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentApp , PendingIntent.FLAG_UPDATE_CURRENT);

		//Creamos la notificacion.
		   
		
		Notification notification = new Notification(getIdOfModuleAsset("appicon", "drawable." ), extras.getString("titulo"),
				System.currentTimeMillis());

		

		// Adds default vibration and sound to whatever defaults are already set.
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		//Configuramos el sonido por defecto.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.FLAG_AUTO_CANCEL;
		//La notificacion se cancela al pulsarla
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		//Asociamos la PendingIntent a la notificacion.
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(extras.getString("titulo")).setContentText(extras.getString("mensaje")).setContentIntent(pendingIntent).build();


		//Lanzamos la notificacion (cada notificacion debe de ser con un ID distinto si no se sobreescribe)
		numero ++;
		
		// Posting with an id already shown would replace that notification.
		notificationManager.notify(numero, notification);
	
		DataBaseHelper dbHelper = new DataBaseHelper();
	
		// The log shows what borrar returns for the deleted record.
		Log.d("notificaciones", "Se borro la notificacion " + dbHelper.borrar(context, extras.getLong("id_notificacion") ));
		
		
	}
	/**
	 * Get the resource ID of an image asset by name (not string interpretation)
	 */
	public static int getIdOfModuleAsset(String assetName, String typeWithDot) {
		// Example: "appicon.png" with "drawable." gives "drawable.appicon"; idx > 0 keeps a name
		// that only starts with a dot unchanged.
		int idx = assetName.lastIndexOf(".");
		String assetNameWithoutExt = (idx>0) ? assetName.substring(0, idx) : assetName;
		String resourceName = typeWithDot + assetNameWithoutExt;

		int id = 0;

		// We get the ID of the image asset
		try {
			id = TiRHelper.getApplicationResource(resourceName);
		} catch (TiRHelper.ResourceNotFoundException e) {
			Log.d("ModdevguideModule", "[ASSETSDEMO] EXCEPTION -- RESOURCE NOT FOUND");
		}

		// 0 when the resource is not found.
		return id;
	}
	
	
	  public String getAppLabel(Context pContext) {
		  
		    PackageManager lPackageManager = pContext.getPackageManager();
		    ApplicationInfo lApplicationInfo = null;
		    try {
		      lApplicationInfo = lPackageManager.getApplicationInfo(
		          pContext.getApplicationInfo().packageName, 0);
		    } catch (final PackageManager.NameNotFoundException e) {
		    }
		    // Falls back to "Unknown" when the package info cannot be read.
		    return (String)  ( lApplicationInfo != null ? lPackageManager.getApplicationLabel(lApplicationInfo) : "Unknown");
		  }
	
	

}
