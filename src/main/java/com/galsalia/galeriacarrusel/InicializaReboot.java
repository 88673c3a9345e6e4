/*
 * On receiving its broadcast, reloads the stored notifications and puts each one back in play.
 * Those whose time has already passed are shown at once, with their due time in dd-MM-yyyy HH:mm
 * form placed before the message. Future ones are handed back to
 * CarruselGaleriaModule.programarNotificacion to be scheduled again.
 */
package com.galsalia.galeriacarrusel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InicializaReboot extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.d("notificaciones", "Se esta encendiendo el equipo vamos por las notificaciones pendientes");
		DataBaseHelper dbHelper = new DataBaseHelper();
		List<Notificacion> listaPend = dbHelper.getListaNotificaciones(context);
		Log.d("notificaciones", "La lista de notificaciones es de --> "+listaPend.size());
		Date now = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		for(Notificacion not : listaPend)
		{
			Log.d("notificaciones", "Se programara la notificacion "+not.toString());
			// getFecha is compared as epoch milliseconds against the current time; a notification
			// due exactly now is rescheduled rather than shown.
			if(not.getFecha() < now.getTime())
			{
				HashMap mapa = new HashMap();
				mapa.put("id", not.getId());
				mapa.put("titulo", not.getTitulo());
				mapa.put("mensaje", format.format(new Date(not.getFecha())) +" "+not.getMensaje());
				//Mostramos la notificacion
				CarruselGaleriaModule.mostrarNotificacion(mapa);
			}
			else
			{
				CarruselGaleriaModule.programarNotificacion(not.getId(), not.getTitulo(), not.getMensaje(), not.getFecha(), true);
			}
		}
	}

	
}
