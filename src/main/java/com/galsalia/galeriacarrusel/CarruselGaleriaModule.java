/*
 * Exposes to Titanium scripts the scheduling of local reminders through AlarmManager, the start of
 * a download service with a script callback on completion, and a few file helpers. Each reminder
 * method builds a time from its map and passes it to the static programarNotificacion. That method
 * saves the reminder through DataBaseHelper when it has no id and sets an alarm that delivers the
 * title, message and id to TimeAlarm. iniciarServicioDescarga registers the shared receiver for
 * BROADCAST_ACTION and keeps the script callback in a field. The receiver unregisters itself on a
 * final status and calls sendSuccessEvent, which invokes that callback. The token and log helpers
 * resolve their files through getFileDirectory, which rejects names that lead outside the target
 * folder.
 */
package com.galsalia.galeriacarrusel;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;

@Kroll.module
public class CarruselGaleriaModule extends KrollModule
{

	/**
	 * The receiver is registered with an IntentFilter for this action only.
	 */
	public static final String BROADCAST_ACTION = "com.galsalia.galeriacarrusel.descarga.BROADCAST";

	/**
	 * Null until iniciarServicioDescarga gets a KrollFunction under "downloadComplete", and
	 * replaced only by a later such call; sendSuccessEvent skips the call while it is null.
	 */
	private KrollFunction functionDownloadComplete;

	/**
	 * One receiver instance serves every registration; new Handler() binds it to the looper of the
	 * thread that constructs the module.
	 */
	private MyReceiver mDownloadStateReceiver = new MyReceiver(new Handler());


	@Override
	public void onStart(Activity activity)
	{
		System.out.println("Start del activity");
		super.onStart(activity);
	}

	@Override
	public void onStop(Activity activity)
	{
		System.out.println("El stop de la activity");
		super.onStop(activity);
	}

	@Override
	public void onResume(Activity activity)
	{
		System.out.println("El resume del activity");
		super.onResume(activity);
	}

	@Override
	public void onDestroy(Activity activity)
	{
		System.out.println("El destroy de la activity");
		super.onDestroy(activity);
	}

	public CarruselGaleriaModule()
	{
		super();
	}

	@Kroll.method
	public void toast(String mensaje, int velocidad)
	{
		// velocidad is passed as the Toast duration, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		Toast.makeText(TiApplication.getInstance().getApplicationContext(), mensaje, velocidad).show();
	}

	/**
	 * Programas una notificacion in app.
	 *
	 * @param map.['titulo', 'mensaje']
	 */
	@Kroll.method
	public static boolean mostrarNotificacion(HashMap map)
	{
		boolean flag = false;
		// A missing key becomes the text "null", because String.valueOf turns a null value into
		// that string.
		String titulo = String.valueOf(map.get("titulo"));
		String mensaje = String.valueOf(map.get("mensaje"));
		System.out.println("Mostrando recordatorio in app " + titulo + " : " + mensaje);

		// An id of 0 makes programarNotificacion store a new record; any other id is scheduled as
		// given, without saving.
		int idNot = 0;
		if (map.containsKey("id"))
		{
			// This parse sits outside the try, so a non-numeric id throws to the caller instead of
			// returning false.
			idNot = Integer.parseInt(String.valueOf(map.get("id")));
		}

		try
		{
			Calendar fecha = Calendar.getInstance();
			fecha.setTimeInMillis(System.currentTimeMillis());
			// Twenty seconds from now is always after today's midnight, so the date check in
			// programarNotificacion always schedules it.
			fecha.add(Calendar.SECOND, 20);
			programarNotificacion(idNot, titulo, mensaje, fecha.getTimeInMillis(),false);
			flag = true;

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Limpia la tabla de notificaciones
	 */
	@Kroll.method
	public void limpiaNotificaciones(HashMap map)
	{
		DataBaseHelper dataBaseHelper = new DataBaseHelper();
		dataBaseHelper.truncate(TiApplication.getAppCurrentActivity().getApplicationContext());
	}

	@Kroll.method
	public boolean programarNotificacion(HashMap map)
	{
		try
		{
			SimpleDateFormat sdf = null;
			if (map.containsKey("patternDate"))
			{

				sdf = new SimpleDateFormat(String.valueOf(map.get("patternDate")));
			} else
			{
				sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			}
			Date fechaTmp = sdf.parse(String.valueOf(map.get("fecha")));
			// With id 0 the reminder is always saved as a new record before its alarm is set; a
			// parse error such as a missing "fecha" is caught and returns false.
			programarNotificacion(0, String.valueOf(map.get("titulo")), String.valueOf(map.get("mensaje")), fechaTmp.getTime(),false);
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Programa una notificacion el numero de dias antes de la fecha especificada
	 *
	 * @param map.['fecha','titulo','mensaje','dias']
	 */
	@Kroll.method
	public boolean programarNotificacionDiasAntes(HashMap map)
	{
		boolean flag = false;
		String titulo = String.valueOf(map.get("titulo"));
		String mensaje = String.valueOf(map.get("mensaje"));
		String fecha = String.valueOf(map.get("fecha"));
		// Without the key the pattern is the one programarNotificacion uses.
		String patternDate = map.containsKey("patternDate") ? String.valueOf(map.get("patternDate")) : "dd/MM/yyyy HH:mm:ss";
		// Parsed outside the try, so a missing or non-numeric "dias" throws to the caller rather
		// than returning false.
		Integer dias = Integer.parseInt(String.valueOf(map.get("dias")));
		try
		{
			SimpleDateFormat sdd = new SimpleDateFormat(patternDate);
			Date myDate = sdd.parse(fecha);
			Calendar fechaCl = Calendar.getInstance();
			fechaCl.setTimeInMillis(myDate.getTime());
			// "dias" is subtracted: 10/05 with 3 gives 07/05 at 08:01, keeping the parsed seconds.
			fechaCl.add(Calendar.DAY_OF_MONTH, -dias);
			fechaCl.set(Calendar.HOUR_OF_DAY, 8);
			fechaCl.set(Calendar.MINUTE, 1);
			// A result before today's midnight is dropped silently by programarNotificacion, yet
			// this method still returns true.
			programarNotificacion(0, titulo, mensaje, fechaCl.getTimeInMillis(),false);
			flag = true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	@Kroll.method
	public boolean programarNotificacionAnual(HashMap map)
	{
		try
		{

			SimpleDateFormat sdf = null;
			if (map.containsKey("patternDate"))
			{

				sdf = new SimpleDateFormat(String.valueOf(map.get("patternDate")));
			} else
			{
				sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			}
			Date fechaTmp = sdf.parse(String.valueOf(map.get("fecha")));
			Calendar cal = GregorianCalendar.getInstance();
			Calendar calcurrent = GregorianCalendar.getInstance();
			cal.setTime(fechaTmp);
			// The year is replaced by this one, or by the next when the date has already passed.
			// With the default lenient calendar, 29 Feb in a non-leap year becomes 1 Mar.
			cal.set(Calendar.YEAR, calcurrent.get(Calendar.YEAR));
			cal.set(Calendar.HOUR_OF_DAY, 10);//se coloca a las 10 de la mañana en el año actual
			cal.set(Calendar.MINUTE, 1);
			// Example: for 01/03 with today 15/06, 01/03 of this year at 10:01 has passed, so the
			// alarm goes to 01/03 of next year.
			if (cal.getTimeInMillis() < System.currentTimeMillis())
				cal.add(Calendar.YEAR, 1);

			programarNotificacion(0, String.valueOf(map.get("titulo")), String.valueOf(map.get("mensaje")), cal.getTimeInMillis(),false);
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 *
	 * @param forzismostrarenapp si la fecha es anterior a hoy, pero se quiere mostrar la notificacion
	 */
	public static void programarNotificacion(long idNot, String titulo, String mensaje, Long fecha,boolean forzismostrarenapp)
	{
		DataBaseHelper dataBaseHelper = new DataBaseHelper();
		Notificacion not = new Notificacion();
		Context contexto = TiApplication.getInstance().getApplicationContext();
		not.setTitulo(titulo);
		not.setMensaje(mensaje);
		not.setFecha(fecha);

		//programando

		final Calendar cl = GregorianCalendar.getInstance();
		cl.setTimeInMillis(System.currentTimeMillis());
		cl.set(Calendar.HOUR_OF_DAY, 0);
		cl.set(Calendar.MINUTE, 0);
		cl.set(Calendar.SECOND, 0);

		SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println("comparando la fecha " + ff.format(cl.getTime()) + " " + ff.format(fecha));
		// Any time later than today's midnight is scheduled, even one earlier today that has
		// already passed; AlarmManager fires a past trigger time at once.
		if (fecha > cl.getTimeInMillis())
		{

			boolean flag = false;
			long idTmp = idNot;
			// A saveNotificacion result of 0 counts as a failed save, and then no alarm is set.
			if (idNot == 0)
			{
				idTmp = dataBaseHelper.saveNotificacion(contexto, not);
				if (idTmp != 0)
				{
					flag = true;
				}
			} else
			{
				flag = true;
			}
			if (flag)
			{
				// TimeAlarm receives these three extras when the alarm fires.
				Intent intent = new Intent(contexto, TimeAlarm.class);
				intent.putExtra("mensaje", mensaje);
				intent.putExtra("titulo", titulo);
				intent.putExtra("id_notificacion", idTmp);

				AlarmManager alarmManager = (AlarmManager) contexto.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
				// The request code is the reminder's id, so each reminder gets its own
				// PendingIntent and FLAG_UPDATE_CURRENT does not overwrite another one's alarm.
				int id = (int) idTmp;
				PendingIntent pendingIntent = PendingIntent.getBroadcast(contexto.getApplicationContext(), id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, fecha, pendingIntent);
			}
		}else if(forzismostrarenapp){
			// Past dates are shown only when forced. The date is put in front of the message, and
			// mostrarNotificacion schedules it twenty seconds ahead with forcing off, so this path
			// never recurses.
			HashMap map=new HashMap();
			map.put("titulo",titulo);
			map.put("mensaje",new SimpleDateFormat("dd-MM-yyyy").format(new Date(fecha))+"  "+mensaje);
			mostrarNotificacion(map);
		}
	}

	@Kroll.method
	public boolean iniciarServicioDescarga(HashMap map)
	{
		boolean flag = false;
		try
		{
			TiApplication tiApp = TiApplication.getInstance();

			if (map.containsKey("downloadComplete"))
			{
				System.out.println(":::::::::----- Registrando callback cuando estus descarga");
				IntentFilter mStatusIntentFilter = new IntentFilter(BROADCAST_ACTION);
				// Each call that has the key registers the same receiver instance again.
				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDownloadStateReceiver, mStatusIntentFilter);
				Object obj = map.get("downloadComplete");
				if (obj instanceof KrollFunction)
				{
					functionDownloadComplete = (KrollFunction) obj;
				}
			}

			if(map.containsKey("idFolleto")){
				// A non-numeric id throws NumberFormatException, which the catch turns into a
				// false result.
				long idFolleto=Long.parseLong(map.get("idFolleto").toString());
				// The service starts only when it is not already running and a connection is
				// available; otherwise nothing starts, and the method still returns true.
				if (!Utils.isMyServiceRunning(tiApp.getApplicationContext(), DescargaService.class) && Utils.isConectionAvaliable(tiApp.getApplicationContext()))
				{

					Intent serviceDescarga = new Intent(tiApp.getApplicationContext(), DescargaService.class);
					serviceDescarga.putExtra("id_folleto", idFolleto);
					TiApplication.getInstance().getApplicationContext().startService(serviceDescarga);
				}
			}
			flag = true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	//Registramos el evento de termino de descarga
	public class MyReceiver extends BroadcastReceiver
	{
		private final Handler handler; // Handler used to execute code on the UI thread

		public MyReceiver(Handler handler)
		{
			this.handler = handler;
		}

		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			// Post the UI updating code to our Handler
			handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							Bundle bundle = intent.getExtras();
							String estatus = (String) bundle.get("estatus");
							System.out.println("Refrescando estatus en la descarga --> " + estatus);
							long id_folleto = bundle.getLong("id_folleto");
							// Each of the three known statuses unregisters the receiver, and only
							// "terminado" notifies the script; any other status keeps it
							// registered for later broadcasts.
							if (estatus.equalsIgnoreCase("terminado"))
							{
								try
								{
									LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDownloadStateReceiver);
								} catch (Exception e)
								{
									e.printStackTrace();
								}

								sendSuccessEvent("downloadComplete", id_folleto + "");
							} else if (estatus.equalsIgnoreCase("incompleto"))
							{
								try
								{
									LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDownloadStateReceiver);
								} catch (Exception e)
								{
									e.printStackTrace();
								}

							}else if(estatus.equalsIgnoreCase("ya_estaba")){
								try
								{
									LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDownloadStateReceiver);
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	/**
	 * Utilizado para publicar el exito en un proceso
	 */
	public void sendSuccessEvent(String evento, String idFolleto)
	{
		HashMap event = new HashMap();
		event.put("idFolleto", idFolleto);
		// Scripts read the keys "idFolleto" and "messaje" exactly as spelled here.
		event.put("messaje", "ok");
		if (evento.equalsIgnoreCase("downloadComplete") && (this.functionDownloadComplete != null))
		{
			// The callback runs synchronously, with the module's KrollObject as its this.
			this.functionDownloadComplete.call(getKrollObject(), event);
		}

	}

	public void saveToken(HashMap map)
	{
		// A missing "name" throws NullPointerException, and a name that leads outside the folder
		// throws IllegalArgumentException from getFileDirectory; neither is caught here.
		File archivo = getFileDirectory("proximate", map.get("name").toString());
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(archivo);
			// Replaces any earlier content of the file and encodes the token with the platform
			// default charset.
			fos.write(map.get("token").toString().getBytes()); // Guardar el token en el archivo
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (fos != null)
				try
				{
					fos.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
		}
	}

	public String getToken(HashMap map)
	{

		StringBuffer sb = new StringBuffer("");
		File archivo = getFileDirectory("proximate", map.get("name").toString());

		if (archivo.exists())
		{
			BufferedReader br = null;
			try
			{

				br = new BufferedReader(new FileReader(archivo));

				String linea;
				while ((linea = br.readLine()) != null)
				{
					// Lines are joined without their line breaks.
					sb.append(linea);
				}

			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			} finally
			{
				if (br != null)
					try
					{
						br.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
			}
		}
		// Empty when the file does not exist or cannot be read.
		return sb.toString();
	}

	public void LogScript(String tag, String patron)
	{
		try
		{
			// One file per day, opened in append mode, with each entry written as a single <p>
			// line that starts with the time.
			FileWriter fout = new FileWriter(getFileDirectory("proximate", new SimpleDateFormat("dd_MM_yyyy").format(new Date()) + ".txt"), true);
			SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
			fout.write("<p>");
			fout.write(formatoHora.format(new Date()));
			fout.write(" : ");
			fout.write(tag);
			fout.write(" :: ");
			fout.write(patron);
			fout.write("</p>");
			fout.write(System.getProperty("line.separator"));
			fout.flush();
			fout.close();
			// The logcat line is written only after the file write succeeds.
			Log.d(tag, patron);
		} catch (IOException ex)
		{
			ex.printStackTrace();
		} catch (Exception ex)
		{
		}
	}

	private File getFileDirectory(String namefolder, String namefile)
	{
		File sdCardRoot;
		// The folder is <external storage>/Android/<namefolder> when external storage is mounted,
		// and under the data directory otherwise.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File carperta = Environment.getExternalStorageDirectory();
			sdCardRoot = new File(carperta.getAbsolutePath().concat("/Android"));
		} else
		{
			sdCardRoot = Environment.getDataDirectory();
		}
		File fileRoot = new File(sdCardRoot.getAbsolutePath() + "/" + namefolder);
		fileRoot.mkdirs();
		File file = new File(fileRoot, namefile);
		try
		{
			// Both paths are compared in canonical form, so a name such as "../x" resolves outside
			// and is rejected. The trailing separator stops a sibling folder whose name only
			// begins with the folder name from passing.
			String base = fileRoot.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(base))
			{
				throw new IllegalArgumentException("Nombre de archivo no valido: " + namefile);
			}
		} catch (IOException e)
		{
			throw new IllegalArgumentException("Nombre de archivo no valido: " + namefile, e);
		}
		return file;
	}

	public static void onAppCreate(TiApplication app)
	{
		System.out.println("Se esta haciendo el create del activity");
	}
}
