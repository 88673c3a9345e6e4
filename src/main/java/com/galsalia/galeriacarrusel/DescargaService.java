/*
 * Downloads a catalogue's page images in the background and reports progress through a status bar
 * notification and local broadcasts. Each start command queues a pair {id_folleto, startId} in
 * pendientes and starts a thread. The thread takes one queued catalogue and asks DataBaseHelper
 * for its spreads still flagged as not downloaded. For each spread whose local file is missing, it
 * fetches the full image and a thumbnail, then flags the row. comenzarDescarga and guardarImagen
 * are synchronized, so catalogues download one at a time. onDestroy reads the fields they leave
 * behind (id_folleto, mBuilder, contadorDescargadaXServ) to decide the final notification and
 * broadcast.
 */
package com.galsalia.galeriacarrusel;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DescargaService extends Service implements Runnable {
	
	/**
	 * Created only when a catalogue has pending spreads, so it stays null until then. It is reused
	 * for both the progress and the final notification.
	 */
	private NotificationCompat.Builder mBuilder;
	
	private NotificationManager mNotifyManager;
	/**
	 * The catalogue taken most recently by a worker, or -1 before any. onDestroy checks completion
	 * against it.
	 */
	private long id_folleto = -1;
	/** Catalogues started and not yet downloaded, each as {id_folleto, startId}, oldest first. */
	private final Queue<long[]> pendientes = new ConcurrentLinkedQueue<long[]>();
	/** Start id of the catalogue downloading: stopSelf with it stops the service only after the last start. */
	private int idInicio;
	/**
	 * Every notify call uses this same id, so each update replaces the previous notification.
	 */
	private int id = 1;
	/**
	 * Counts guardarImagen calls over this service's lifetime, failed ones included. onDestroy
	 * broadcasts only when it is at least 1.
	 */
	private int contadorDescargadaXServ = 0;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
  
   @Override
	public void onCreate() {
		super.onCreate();
		System.out.println("Se esta creando el servicio");
   } 
   
   
	/**
	 * A null intent, such as a sticky restart delivers, stops the service. START_STICKY asks the
	 * system to recreate the service if it is killed.
	 */
	public int onStartCommand(Intent intencion, int flags, int startId) {
		if(intencion != null) {
			Log.v("Llamando Servicio", "Alguien mando a llamar el servicio " 
					+ intencion.getPackage() + " flag " + flags + " ID " + startId);
			iniciar(intencion, startId);
       
		} else {
			stopSelf();
		}

		return(START_STICKY);
	}
	
	
	/**
	 * Bundle.getLong returns 0 for a missing key, so a bundle without id_folleto queues catalogue
	 * 0. One thread starts per call whether or not anything was queued; a thread that finds the
	 * queue empty returns at once.
	 */
	private void iniciar(Intent intencion, int startId) {
		
		Bundle b = intencion.getExtras();
		System.out.println("Creando servicio descarga de folleto" + b);
		if (b != null) {
			pendientes.add(new long[] { b.getLong("id_folleto"), startId });
		} else { stopSelf();}
		
		System.out.println("El catalogo que se va a descargar es ... " + (b != null ? b.getLong("id_folleto") : id_folleto));
		
		Thread mythread = new Thread(this);
		mythread.start();
              
	}

        
    @Override
	public void onDestroy() {
    	boolean descargaCompleta = true;
    	DataBaseHelper db = new DataBaseHelper();
    	
    	// Example: 10 spreads of which 2 are still pending gives descargados = 8, which differs
    	// from 10, so the download counts as incomplete.
    	int numeroS = db.getImagenes(getApplicationContext(), id_folleto).size();
    	int descargados = numeroS - db.getImagenesNoDown(getApplicationContext(), id_folleto).size();
    	
    	System.out.println("Validando descarga completa " + numeroS + " vs " + descargados);
    	
    	if(numeroS != descargados) {
    		descargaCompleta = false;
    	}
    	
    	if(!descargaCompleta ) {

    		// No notification exists when the worker has not reached the download yet.
    		if (mBuilder != null && mNotifyManager != null) {
    			mBuilder.setSmallIcon(android.R.drawable.stat_notify_error);
    			mBuilder.setAutoCancel(true);
    			mBuilder.setOngoing(false);
    			mBuilder.setContentTitle("No se completo la descarga del folleto");
    			mBuilder.setContentText("Hubo un error descargando el folleto").setProgress(0,0,false);
    			mBuilder.setVibrate(new long[] { 1000, 1000, 1000 });

    			Uri alarmSound = RingtoneManager
    					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    			mBuilder.setSound(alarmSound);

    			mNotifyManager.notify(id, mBuilder.build());
    		}

    		try {
    			System.out.println("contadorDescargadaXServ  " + contadorDescargadaXServ);

    			// The broadcast goes out only if this service instance attempted at least one
    			// download.
    			if (contadorDescargadaXServ >= 1) {

    				Intent localIntent = new Intent(
    						CarruselGaleriaModule.BROADCAST_ACTION).putExtra("id_folleto",
    								id_folleto).putExtra("estatus", "incompleto");

    				LocalBroadcastManager.getInstance(this).sendBroadcast(
    						localIntent);
    			}		
    		}catch(Exception ex) {
    			ex.printStackTrace();
    		}

    	}else {
    		if (mBuilder!=null && mNotifyManager!=null){
    			mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
    			mBuilder.setAutoCancel(true);
    			mBuilder.setOngoing(false);
    			mBuilder.setContentTitle("Descarga de folleto completada");
    			mBuilder.setContentText("").setProgress(0,0,false);
    			mBuilder.setVibrate(new long[] { 1000, 1000, 1000 });

    			Uri alarmSound = RingtoneManager
    					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    			mBuilder.setSound(alarmSound);

    			mNotifyManager.notify(id, mBuilder.build());
    			try {
    				System.out.println("contadorDescargadaXServ " + contadorDescargadaXServ);
    				if (contadorDescargadaXServ >= 1) {

    					Intent localIntent = new Intent(
    							CarruselGaleriaModule.BROADCAST_ACTION).putExtra("id_folleto",
    									id_folleto).putExtra("estatus", "terminado");

    					LocalBroadcastManager.getInstance(this).sendBroadcast(
    							localIntent);
    				}	

    			}catch(Exception ex) {
    				ex.printStackTrace();
    			}
    			
    		} else {
    			try {
    				if (contadorDescargadaXServ >= 1) {

    					Intent localIntent = new Intent(
    							CarruselGaleriaModule.BROADCAST_ACTION).putExtra("id_folleto",
    									id_folleto).putExtra("estatus", "ya_estaba");

    					LocalBroadcastManager.getInstance(this).sendBroadcast(
    							localIntent);
    				}	

    			}catch(Exception ex) {
    				ex.printStackTrace();
    			}
    			
    		}
    	}
		System.out.println("Se termino la descarga");
	
		
		// Called last, once the notification and broadcast work is done.
		super.onDestroy();
	}


	
	@Override
	public void run() {

		// Gives the worker thread a looper, so Looper.myLooper() below returns it instead of null.
		Looper.prepare();
   
		try {
			comenzarDescarga();
           
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Runs what was already posted to this thread's looper, then lets the thread end.
		Looper.myLooper().quitSafely();
		// quitSafely has already been called, so loop returns once the messages already posted are
		// handled.
		Looper.loop();
  
	}

	/**
	 * Synchronized on the service, so a second worker waits here. Fields such as id_folleto and
	 * mBuilder are therefore not replaced while a download is running.
	 */
	private synchronized void comenzarDescarga() {

		// Each worker takes the oldest catalogue started, so a later start changes none in progress.
		long[] folleto = pendientes.poll();
		if (folleto == null) {
			return;
		}
		id_folleto = folleto[0];
		idInicio = (int) folleto[1];
		DataBaseHelper db = new DataBaseHelper();
		// Its size is the total used for the progress percentage.
		List<Spreed> listaFinal = db.getImagenes(getApplicationContext(), id_folleto);
		List<Spreed> listaSpread =  db.getImagenesNoDown(getApplicationContext(), id_folleto);

		// Counts down from the number of pending spreads and is passed to guardarImagen as actual,
		// so the last pending spread gets actual 1.
		int contador = listaSpread.size();
		
		if(contador >= 1 ) {
			mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);		
			mBuilder = new NotificationCompat.Builder(this);
			mBuilder.setContentTitle("Descarga de folleto ")
				.setContentText("Descargando un folleto... Por favor espere a que concluya") 
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setOngoing(true).setAutoCancel(false);

			mNotifyManager.notify(id, mBuilder.build()); 
		}
		System.out.println("Total de Spread " + listaFinal.size() + " Solo nuevos " + listaSpread.size());
		String imagenLocal = "";

		for (Spreed spread : listaSpread) {

			// For an http URL the local copy lives at file_imagen; otherwise url_imagen itself is
			// treated as a local path.
			if(spread.getUrl_imagen().startsWith("http")) {
				imagenLocal = spread.getFile_imagen();
			} else {
				imagenLocal = spread.getUrl_imagen();
			}

			System.out.println("Se tiene que descargar esta imagen " + 
					spread.getUrl_imagen() + " " + contador + " " + imagenLocal);

			File file = new File(imagenLocal);

			// Only missing files are fetched. A file already on disk is just flagged as
			// downloaded, with no network call.
			if (!file.exists()) {
				guardarImagen(spread,listaFinal.size(), contador, db);

			} else {
				System.out.println("Ya existe la imagen descargada");
				db.actualizarImagenDescargada(getApplicationContext(), spread, 1);
			}

			// Decremented in both branches, so actual always counts the spreads left including the
			// current one.
			contador--;
		}

		System.out.println("Se termino debemos matar el servicio");
		stopSelf(idInicio);
	}

	/**
	 * Increments the attempt counter first, so it counts failures too. Then it writes the full
	 * image if missing, always refetches the thumbnail, flags the row, and updates the progress or
	 * finishes.
	 */
	public synchronized void guardarImagen(Spreed spread, int total,
			 int actual,DataBaseHelper db) {
		contadorDescargadaXServ++;
		FileOutputStream fileOutput = null;
		InputStream inputStream = null;
		try {
			
			URL url = new URL(spread.getUrl_imagen());
			
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			File f = new File(spread.getFile_imagen());
			File f1 = new File(spread.getFile_imagen_pequena());

			// An existing full image is kept; only the thumbnail is fetched again.
			if (!f.exists()) { 
				f.createNewFile();
				fileOutput = new FileOutputStream(f);
				inputStream = urlConnection.getInputStream();


				// When the length is known, the buffer holds the whole body, and read may still
				// fill it over several passes.
				int totalSize = urlConnection.getContentLength();

				int downloadedSize = 0;

				// The content length is unknown (-1) when the server omits it
				byte[] buffer = new byte[totalSize > 0 ? totalSize : 8192];
				int bufferLength = 0;

				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;
				}

				inputStream.close();
				inputStream = null;
				fileOutput.close();
				fileOutput.flush();
				fileOutput = null;

				System.out.println("OK Se va a guardar en --> " + f.getAbsolutePath());

			} else {
				System.out.println("Ya existia esta imagen ");
			}

			if (f1.exists()) {
				f1.delete();
				System.out.println("Eliminando minuatura anterior siempre debe obenterla uevamemte");
			}
			Bitmap bmp;

			inputStream = new URL(spread.getUrl_imagen_pequena()).openConnection().getInputStream();
			// If decoding yields null, compress throws, and the outer catch deletes the full image
			// so the spread stays pending.
			bmp = BitmapFactory.decodeStream(inputStream);
		
			fileOutput = new FileOutputStream(f1);
			// Always re-encodes the thumbnail as JPEG at quality 50, whatever format the server
			// sent.
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, fileOutput);
			fileOutput.close();
			fileOutput.flush();
			fileOutput = null;


			
			System.out.println("OK Se va a guardar en 2 --> " + f1.getAbsolutePath());
		
			// Example: total 10 and actual 4 gives (10 - 4) * 100 = 600, then 600 / 10 = 60
			// percent. Total counts every spread, so with 3 pending out of 10 the first completed
			// spread already shows 70.
			int porcentaje = ((total - actual ) * 100);
			porcentaje = (porcentaje)/total; 
			
			try {
				// A failure to flag the row is ignored.
				boolean actualizado = db.actualizarImagenDescargada(getApplicationContext(), spread, 1);

				System.out.println("Se actualizo una nueva imagen " + actualizado + " porcentaje de descarg " + porcentaje
						+ " " + total + " " + actual);
			}catch(Exception ex) {

			}
			try {
			    
			    mBuilder.setProgress(100, porcentaje, false );
			    mNotifyManager.notify( id , mBuilder.build()); 
			    
			    // actual 1 is the last pending spread, so the service stops instead of sending a
			    // progress broadcast.
			    if( actual == 1) {
			    	downloadComplete();
			    }else {
			    	Intent localIntent = new Intent(
							CarruselGaleriaModule.BROADCAST_ACTION).putExtra("id_folleto",
									id_folleto).putExtra("total", total).putExtra("estatus", "descargando").putExtra("descargados", (total - actual)); 
                               
                    LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
			    }	
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace(); 
			// The spread stays pending; a file left behind would count as downloaded next run.
			new File(spread.getFile_imagen()).delete();

		} finally {

			// Closes only the streams an exception left open; the normal path has already set them
			// to null.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (fileOutput != null) {
					fileOutput.close();
				}
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			
		}

	}
	
	/**
	 * stopSelf with the current start id stops the service only if no later start has arrived.
	 */
	private void downloadComplete() {
		System.out.println("Termino la descarga del folleto");
		stopSelf(idInicio);

	}

}
