/*
 * On each broadcast it receives, this receiver loads the stored notifications through
 * DataBaseHelper and handles them one by one. A notification whose time has already passed is
 * shown at once, with its due time put in front of the message. Any other notification is
 * scheduled again through RecordatoriosinappModule.
 */
package com.galsalia.recordatoriosinapp;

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
	public void onReceive(Context context, Intent intent) {
		Log.d("notificaciones", "Se esta encendiendo el equipo vamos por las notificaciones pendientes");
		DataBaseHelper db  = new DataBaseHelper();
		List<Notificacion> listaPend = db.getListaNotificaciones(context);
		Log.d("notificaciones", "La lista de notificaciones es de --> "+listaPend.size());
		Date fechaActual = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		for(Notificacion not : listaPend){
			Log.d("notificaciones", "Se programara la notificacion "+not.toString());
			// getFecha is compared as epoch milliseconds. A notification due at exactly the
			// current millisecond is scheduled again rather than shown.
			if(not.getFecha() < fechaActual.getTime()){
				HashMap mapa = new HashMap<String,Object>();
				mapa.put("id", not.getId());
				mapa.put("titulo", not.getTitulo());
				// The message is prefixed with the due time in dd-MM-yyyy HH:mm form, so an
				// overdue reminder says when it was meant to fire.
				mapa.put("mensaje",  format.format(new Date(not.getFecha().longValue())) +" " +not.getMensaje() );
				RecordatoriosinappModule.mostrarNotificacion(mapa);
			}else{
				RecordatoriosinappModule.programarNotificacion(not.getId(), not.getTitulo(), not.getMensaje(), not.getFecha(), true);
			}
		}

   }
}
