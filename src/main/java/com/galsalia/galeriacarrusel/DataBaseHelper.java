/*
 * Stores catalogue page images (spreads) and notifications in one SQLite database, reached through
 * a static handle that all instances share. Every method except openOrCreateDatabase first opens
 * the database if the handle is still null, so callers need no setup step. CREATE TABLE IF NOT
 * EXISTS keeps existing rows when the database is reopened. A spread is inserted once per
 * catalogue and spread id and starts as not downloaded. It is later read back either in full or
 * only while still pending, and is flagged once its files are saved. A notification is inserted
 * once per title and message, listed, and deleted either by id or as a whole table.
 */
package com.galsalia.galeriacarrusel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper {

	/**
	 * Opened with MODE_PRIVATE, so the file sits in the app's private database directory.
	 */
	private static String dbName = "galeria_carrusel_prox.sqlite";
	/**
	 * Null until the first open. Because it is static, a DataBaseHelper created anywhere uses the
	 * same connection. Nothing here closes it.
	 */
	public static SQLiteDatabase db = null;
	
	/**
	 * Reassigns the shared handle on each call. The descargado column defaults to 0, which marks a
	 * spread as still to be downloaded.
	 */
	public static void openOrCreateDatabase(Context context ) {
		    db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			if (db != null) {
				db.execSQL("CREATE TABLE IF NOT EXISTS notificaciones (" +
						"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
						"titulo text(255,0), " +
						"mensaje text(255,0), " +
						"fecha NUMERIC);" );
				
				
				db.execSQL("CREATE TABLE IF NOT EXISTS imagenes_catalogos (" +
						"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
						"id_folleto integer(50), " +
						"id_spread integer(50), " +
						"pagina_inicial integer(4), " +
						"pagina_final integer(4), " +
						"url_imagen text(255,0), " +
						"file_imagen text(255,0), " +
						"url_imagen_pequena text(255,0), " +
						"file_imagen_pequena text(255,0), " +
						"descargado integer default 0);");
				
				
			}
		
	}
	
	/**
	 * For each spread, inserts a row unless one already has the same spread id and catalogue, so
	 * calling again with the same list adds nothing and keeps existing descargado flags. Example:
	 * with spread 3 already stored, a list of spreads 3 and 4 inserts only 4. A null list does
	 * nothing. An exception ends the loop, but rows inserted before it remain.
	 */
	public static void saveSpreads(Context context, List<Spreed> lista, long idFolleto) {
		if(lista != null) {
			try {
				if(db == null ) {	
				    openOrCreateDatabase(context);
				}

				if (db != null) {

					for (Spreed spreed : lista) {
						Cursor c = db.rawQuery("SELECT * FROM imagenes_catalogos WHERE id_spread = '"
								+ spreed.getId_spread() + "' and id_folleto = '"+ idFolleto + "'", null);

						// A new row always starts with descargado 0, so the download service will
						// pick it up.
						if (c.getCount() == 0) {
							ContentValues values = new ContentValues();
							values.put("id_folleto", idFolleto);
							values.put("id_spread", spreed.getId_spread());
							values.put("pagina_inicial", spreed.getPagina_inicial());
							values.put("pagina_final", spreed.getPagina_final());
							values.put("url_imagen", spreed.getUrl_imagen());
							values.put("file_imagen", spreed.getFile_imagen());
							values.put("url_imagen_pequena", spreed.getUrl_imagen_pequena());
							values.put("file_imagen_pequena", spreed.getFile_imagen_pequena());
							values.put("descargado", 0);


							System.out.println("Guardaremos una imagenes_catalogos Database 0 record " + spreed);
							db.insert("imagenes_catalogos", null, values);
						}
					// Runs on every pass, whether or not a row was inserted.
					c.close();
					}
		
				} 
		
			}catch(Exception e) {
				// The error is only printed; the caller gets no signal.
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Returns the catalogue's rows whose descargado is 0, which are the spreads still to fetch.
	 * Gives an empty list when there are none or the database could not be opened. Neither
	 * id_folleto nor _id is copied into the Spreed.
	 */
	public List<Spreed> getImagenesNoDown(Context context, long idFolleto) {
		List<Spreed> lista = new ArrayList<Spreed>();

		if(db == null ) { 
		    openOrCreateDatabase(context);
		}

		if (db != null) {
			Cursor cursor = db.rawQuery("SELECT * from imagenes_catalogos WHERE id_folleto = '"
					+ idFolleto +"' and descargado = 0", null);

			// moveToFirst returns false for an empty result, which skips the do-while.
			if (cursor.moveToFirst()) {
				do {
					Spreed spread = new Spreed();
					spread.setId_spread(cursor.getInt(cursor.getColumnIndexOrThrow("id_spread")));
					spread.setPagina_inicial(cursor.getInt(cursor.getColumnIndexOrThrow("pagina_inicial")));
					spread.setPagina_final(cursor.getInt(cursor.getColumnIndexOrThrow("pagina_final")));
					spread.setUrl_imagen(cursor.getString(cursor.getColumnIndexOrThrow("url_imagen")));
					spread.setFile_imagen(cursor.getString(cursor.getColumnIndexOrThrow("file_imagen")));
					spread.setUrl_imagen_pequena(cursor.getString(cursor.getColumnIndexOrThrow("url_imagen_pequena")));
					spread.setFile_imagen_pequena(cursor.getString(cursor.getColumnIndexOrThrow("file_imagen_pequena")));
					
					lista.add(spread);
				} while (cursor.moveToNext());
			}

			cursor.close();
		} else
			Log.d("Module", "Base no abierta");

		return lista;
		
	}

	/**
	 * Uses the same column mapping as getImagenesNoDown, but returns every row of the catalogue
	 * whatever its flag, so the size is the total number of spreads.
	 */
	public List<Spreed> getImagenes(Context context, long idFolleto ) {
		List<Spreed> lista = new ArrayList<Spreed>();

		if(db == null ) { 
		    openOrCreateDatabase(context);
		}

		if (db != null) {
			Cursor cursor = db.rawQuery("SELECT * from imagenes_catalogos WHERE id_folleto = '" 
					+ idFolleto +"'", null);

			if (cursor.moveToFirst()) {
				do {
					Spreed spread = new Spreed();
					spread.setId_spread(cursor.getInt(cursor.getColumnIndexOrThrow("id_spread")));
					spread.setPagina_inicial(cursor.getInt(cursor.getColumnIndexOrThrow("pagina_inicial")));
					spread.setPagina_final(cursor.getInt(cursor.getColumnIndexOrThrow("pagina_final")));
					spread.setUrl_imagen(cursor.getString(cursor.getColumnIndexOrThrow("url_imagen")));
					spread.setFile_imagen(cursor.getString(cursor.getColumnIndexOrThrow("file_imagen")));
					spread.setUrl_imagen_pequena(cursor.getString(cursor.getColumnIndexOrThrow("url_imagen_pequena")));
					spread.setFile_imagen_pequena(cursor.getString(cursor.getColumnIndexOrThrow("file_imagen_pequena")));
					
					lista.add(spread);
				} while (cursor.moveToNext());
			}

			cursor.close();
		} else
			Log.d("Module", "Base no abierta");

		return lista;
		
	}
	
	/**
	 * Matches rows on id_spread alone, not on the catalogue. The result is true only when exactly
	 * one row changed. Example: if spread 5 is stored under two catalogues, both rows update, the
	 * count is 2, and the result is false.
	 */
	public boolean actualizarImagenDescargada(Context context, Spreed spreed, int valor) {
		boolean result = false;

		if (db == null) { 
		    openOrCreateDatabase(context);
		}

		if (db != null) {
			ContentValues row = new ContentValues();
			row.put("descargado", valor);

			if (db.update("imagenes_catalogos", row, "id_spread = ?", new String[] { String.valueOf(spreed.getId_spread()) }) == 1) {
				result = true;
			} else {
				result = false;
			}
		} else
			Log.d("notificaciones", "Base no abierta");

		return result;

	}
	
    /**
     * Returns the new row id, or -1 if SQLite's insert fails. It returns 0 when a matching title
     * and message already exist, when the database is not open, or when an exception is caught.
     */
    public static long saveNotificacion(Context context, Notificacion notificacion) {
    	long idNotificacion = 0;
    	Cursor c;
    	try {
    		if(db == null )
    			openOrCreateDatabase(context);
    		
    		if (db != null) {
    			// Bound arguments keep quotes in the text from breaking the query
    			c = db.rawQuery("SELECT * FROM notificaciones WHERE titulo = ? and mensaje = ?",
    					new String[] { String.valueOf(notificacion.getTitulo()), String.valueOf(notificacion.getMensaje()) });

    			ContentValues values = new ContentValues();
    			values.put("titulo", notificacion.getTitulo());
    			values.put("mensaje", notificacion.getMensaje());
    			values.put("fecha", notificacion.getFecha());

    			// fecha is not part of the duplicate check, so the same title and message with a
    			// new date is not stored again.
    			if (c.getCount() == 0) { 
    				System.out.println("Guardaremos una notificacion Database 0 record " + notificacion);
    				idNotificacion = db.insert("notificaciones", null, values);
    			} 

    			c.close();
    		} else {
    			Log.i("com.galsalia.module", "BASE NO ABIERTA");
    		}
    	}catch(Exception ex) {
    		System.out.println("Error " + ex.getMessage());
    		ex.printStackTrace();
    		Log.e("Error", "Error guardando notificaciones" + ex.getMessage());
    	}
    	
    	return idNotificacion;

    }
	
	/**
	 * There is no ORDER BY, so rows come back in whatever order SQLite returns them.
	 */
	public List<Notificacion> getListaNotificaciones(Context context) {
		List<Notificacion> lista = new ArrayList<Notificacion>();
		
		if(db == null ) { 
            openOrCreateDatabase(context);
		}

		if (db != null) {
			Log.d("notificaciones", "Select * from notificaicones");
			Cursor cursor = db.rawQuery("SELECT * from notificaciones", null);
			
			if (cursor.moveToFirst()) {
				do {
					Notificacion not = new Notificacion();
					not.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
					not.setTitulo(cursor.getString(cursor.getColumnIndexOrThrow("titulo")));
					not.setMensaje(cursor.getString(cursor.getColumnIndexOrThrow("mensaje")));
					not.setFecha(cursor.getLong(cursor.getColumnIndexOrThrow("fecha")));
					
					lista.add(not);
				} while (cursor.moveToNext());
			}
			
			cursor.close();
		} else
			Log.d("notificaciones", "Base no abierta");
		
		return lista;
	}
	
	public boolean borrar(Context context, long id) {
		boolean result = false;
		
		if(db == null ) {
            openOrCreateDatabase(context);
		}
		
		if (db != null) { 
			// Returns true only when exactly one row is removed; an unknown id gives false.
			if (db.delete("notificaciones", "_id = ?", new String[] { String.valueOf(id) }) == 1) {
				result = true;
			} else {
				result = false;
			}
		} else 
			Log.d("notificaciones", "Base no abierta");
		
		return result;
	}
	
	public boolean truncate(Context context ) {
		boolean result = false;
		
		if(db == null ) { 
            openOrCreateDatabase(context);
		}

		if (db != null) {
			// Returns true when at least one notification was deleted, so a table that is already
			// empty gives false.
			if (db.delete("notificaciones", "", new String[] {  }) >= 1) {
				result = true;
			} else {
				result = false;
			}
		} else
			Log.d("notificaciones", "Base no abierta");
		
		return result;
	}
}
