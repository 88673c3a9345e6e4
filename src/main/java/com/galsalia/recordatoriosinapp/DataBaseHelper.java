/*
 * Stores notifications in a SQLite table named notificaciones inside a private database file. A
 * single static connection is shared by the static save method and every instance. Each method
 * opens or creates the database lazily when that connection is still null. Saving skips any row
 * whose title and message already exist; the other methods list all rows, delete one row by id or
 * delete every row.
 */
package com.galsalia.recordatoriosinapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper {

	private static String dbName = "notificaciones_prox.sqlite";

	/**
	 * Remains null until the first call to openOrCreateDatabase, which every method triggers on
	 * demand.
	 */
	public static SQLiteDatabase db = null;

	public static void openOrCreateDatabase(Context context) {
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		if (db != null) {
			// Because of IF NOT EXISTS, repeated opens keep the existing table and its rows. fecha
			// holds the notification's long value.
			db.execSQL("CREATE TABLE IF NOT EXISTS notificaciones (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, titulo text(255,0), mensaje text(255,0), fecha NUMERIC);");
		}
	}

	public static long saveNotificacion(Context context, Notificacion notificacion) {
		// Stays 0 when the row is a duplicate or an exception occurs. SQLiteDatabase.insert
		// returns the new row id, or -1 if the insert fails.
		long result = 0;
		try {
			if (db == null) {
				openOrCreateDatabase(context);
			}
			if (db != null) {
				// String.valueOf turns a null title or message into the text "null" for this
				// query.
				Cursor resultSet = db.rawQuery("SELECT * FROM notificaciones WHERE titulo = ? and mensaje = ?",
						new String[] { String.valueOf(notificacion.getTitulo()), String.valueOf(notificacion.getMensaje()) });
				ContentValues values = new ContentValues();
				values.put("titulo", notificacion.getTitulo());
				values.put("mensaje", notificacion.getMensaje());
				values.put("fecha", notificacion.getFecha());
				// Duplicates are judged by title and message only. Saving the same pair again with
				// a different fecha returns 0 and keeps the old row.
				if (resultSet.getCount() == 0){
					System.out.println("Guardaremos una notificacion Database 0 record " + notificacion);
					result = db.insert("notificaciones", null, values);
				}
				resultSet.close();
			} else {
				Log.i("com.galsalia.module", "BASE NO ABIERTA");
			}

		} catch (Exception ex) {
			System.out.println("Error " + ex.getMessage());
			ex.printStackTrace();
			Log.e("Error", "Error guardando notificaciones" + ex.getMessage());
		} catch (Throwable t) {
		}
		return result;
	}

	public List<Notificacion> getListaNotificaciones(Context context) {
		List<Notificacion> lista = new ArrayList<Notificacion>();
		if (db == null) {
			openOrCreateDatabase(context);
		}
		if (db != null) {
			Log.d("notificaciones", "Select * from notificaicones");
			// Has no ORDER BY, so the rows come back in whatever order SQLite returns them.
			Cursor cursor = db.rawQuery("SELECT * from notificaciones", null);
			// moveToFirst returns false on an empty table, which yields an empty list.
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
		} else {
			Log.d("notificaciones", "Base no abierta");
		}
		return lista;
	}

	public boolean borrar(Context context, long id) {
		boolean borrado = false;
		if (db == null) {
			openOrCreateDatabase(context);
		}
		if (db != null) {
			int result = db.delete("notificaciones", "_id = ?", new String[] { String.valueOf(id) });
			// Returns true only when exactly one row was deleted, so an unknown id gives false.
			if (result == 1) {
				borrado = true;
			} else {
				borrado = false;
			}
		} else {
			Log.d("notificaciones", "Base no abierta");
		}

		return borrado;
	}

	public boolean truncate(Context context) {
		boolean borrado = false;
		if (db == null) {
			openOrCreateDatabase(context);
		}
		if (db != null) {
			// An empty where clause deletes every row. The method returns false when the table was
			// already empty.
			int result = db.delete("notificaciones", "", new String[0]);
			if (result >= 1) {
				borrado = true;
			} else {
				borrado = false;
			}
		} else {
			Log.d("notificaciones", "Base no abierta");
		}

		return borrado;
	}

}
