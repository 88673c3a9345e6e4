/*
 * On every broadcast it receives, this receiver sets the Titanium application property isKilled to
 * true. The intent itself is not read.
 */
package com.galsalia.recordatoriosinapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.appcelerator.titanium.TiApplication;

public class MyReceiver extends  BroadcastReceiver {
	@Override 
    public void onReceive(Context context, Intent intent) {
      System.out.println("Entro al receiver customizado");
      TiApplication.getInstance().getAppProperties().setBool("isKilled", true);
      System.out.println("Se seteo la variable en true jajajaj");
	}
	

}
