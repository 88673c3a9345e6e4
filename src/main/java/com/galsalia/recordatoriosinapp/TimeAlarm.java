/*
 * Posts a status-bar notification when an alarm broadcast arrives, using the intent's titulo and
 * mensaje extras, and tapping it opens the app's launch activity. The id_notificacion extra sets
 * the notification id, with a static counter as the fallback, and is then passed to
 * DataBaseHelper.borrar. getIdOfModuleAsset finds the small icon through TiRHelper, and
 * getAppLabel supplies a label for logging.
 */
package com.galsalia.recordatoriosinapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import org.appcelerator.titanium.util.TiRHelper;

public class TimeAlarm extends BroadcastReceiver {

	/**
	 * Fallback notification id, shared by every instance in the process. It is incremented once
	 * per received alarm, whether or not it ends up used, and restarts at 0 whenever the process
	 * does.
	 */
	private static int numero = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		 NotificationManager notificationManager = (NotificationManager) context
			        .getSystemService(Context.NOTIFICATION_SERVICE);

			        PackageManager pm = context.getPackageManager();

			    Intent intentApp = pm
			                .getLaunchIntentForPackage(context.getPackageName());


			        Log.d("notificaciones", "Nombre de la aplicacion " + getAppLabel(context)+" "+context.getPackageName());

			    intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    Bundle bundle = intent.getExtras();
			    
			    try{
			    	  Log.d("notificaciones", "Mostrando notificacion mensaje "+bundle.getString("mensaje"));
			    	  Log.d("notificaciones", "Mostrando notificacion titulo "+bundle.getString("titulo"));
			    	  Log.d("notificaciones", "borrar la notificacion id "+bundle.getLong("id_notificacion"));
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}

			    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from here share
			    // one PendingIntent, which is updated in place rather than duplicated.
			    PendingIntent pendingIntent = PendingIntent.getActivity(context,0,intentApp,  PendingIntent.FLAG_UPDATE_CURRENT);

			        Notification.Builder  notification = new Notification.Builder(context);
			                // Looks up the resource named drawable.appicon; if it is missing, 0 is
			                // passed as the icon.
			                notification.setSmallIcon(getIdOfModuleAsset("appicon", "drawable."));
			                notification.setContentTitle(bundle.getString("titulo"));
			                notification.setStyle(new Notification.BigTextStyle().bigText(bundle.getString("mensaje")));
			                notification.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
			                // The pattern waits 1000 ms, then vibrates for 1000 ms.
			                notification.setVibrate(new long[] { 1000, 1000});
			                notification.setAutoCancel(true);
			                
			                
			                notification.setContentIntent(pendingIntent);
			               
			                
			                
			                int mNotificationId = ++numero;
			                
							try{
								// Replaces the counter value with the id extra. A missing key
								// gives getLong's default of 0. A value beyond int range, such as
								// 3000000000, makes parseInt throw, and the counter value stays.
								mNotificationId = Integer.parseInt(String.valueOf(bundle.getLong("id_notificacion")));
							}catch(Exception e){
								e.printStackTrace();
							}
							
							
			                // Posting with an id that is already shown replaces that notification
			                // instead of adding a new one.
			                notificationManager.notify(mNotificationId, notification.build());

			                DataBaseHelper baseDeDatos = new DataBaseHelper();
			                Log.d("notificaciones", "Se borro la notificacion "+baseDeDatos.borrar(context, bundle.getLong("id_notificacion")) );
			                
			    
	}

	 /**
	  * Drops the text after the last dot, unless that dot is the first character, then adds the
	  * prefix and asks TiRHelper for the id. For example, appicon.png with prefix drawable. yields
	  * drawable.appicon. Returns 0 when the resource is not found.
	  */
	 public static int getIdOfModuleAsset(String name, String prefix)
	{
		int result = 0;
		int dotpos = name.lastIndexOf(".");
		String idname = prefix + ((dotpos > 0) ? name.substring(0, dotpos) : name);

		try {
			result = TiRHelper.getApplicationResource(idname);
		} catch (TiRHelper.ResourceNotFoundException notFoundException) {
			android.util.Log.d("ModdevguideModule", "[ASSETSDEMO] EXCEPTION -- RESOURCE NOT FOUND");
		}
		return result;
	}
	 
	 /**
	  * Reads the label of the context's own package and returns Unknown if the lookup fails;
	  * onReceive uses it only in a log line.
	  */
	 public String getAppLabel(Context pContext) 
	    {
	        PackageManager lPackageManager = pContext.getPackageManager();
	        ApplicationInfo lApplicationInfo = null;
	        try 
	        {
	            lApplicationInfo = lPackageManager.getApplicationInfo(
	                                            pContext.getApplicationInfo().packageName,
	                                            0);
	        } catch (final PackageManager.NameNotFoundException e) {}
	        return (String) (lApplicationInfo != null ? lPackageManager
	                .getApplicationLabel(lApplicationInfo) : "Unknown");
	    }
}
