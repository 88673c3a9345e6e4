/*
 * Tests for the module's reminders, checked through Robolectric's ShadowAlarmManager and the rows
 * DataBaseHelper keeps. Dates are passed as "dd/MM/yyyy HH:mm:ss" strings, and alarm times are
 * checked as day, month, hour and minute in the default time zone. Firing is simulated by handing
 * an alarm's saved intent to TimeAlarm. Boot and shutdown go through broadcasts followed by a
 * looper idle.
 */
package com.galsalia.recordatoriosinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.galsalia.soyfullerette.SoyFulleretteActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.titanium.TiApplication;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	private RecordatoriosinappModule module;
	private Context context;
	private ShadowAlarmManager alarms;

	@Before
	public void startApp() {
		// The static DataBaseHelper.db is reset so each test starts from a fresh database handle.
		DataBaseHelper.db = null;
		Robolectric.buildActivity(SoyFulleretteActivity.class).setup();
		module = new RecordatoriosinappModule();
		context = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	private static HashMap<String, Object> reminder(String fecha, String titulo, String mensaje) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("fecha", fecha);
		map.put("titulo", titulo);
		map.put("mensaje", mensaje);
		return map;
	}

	private static String nextYear(String dayMonth) {
		// Example: "15/06" becomes "15/06/<next year> 17:30:00", a date always in the future.
		return dayMonth + "/" + (Calendar.getInstance().get(Calendar.YEAR) + 1) + " 17:30:00";
	}

	private static String hourMinute(long millis) {
		// Leaves out the year, so the same check works for whatever year the alarm lands in.
		return new SimpleDateFormat("dd/MM HH:mm").format(millis);
	}

	@Test
	public void reminderIsSavedScheduledAndShownWhenTheAlarmFires() {
		assertTrue(module.programarNotificacion(reminder(nextYear("15/06"), "Cita", "Ir al taller")));

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The given 17:30 is not kept: the alarm is expected at 08:01 that day. One row is saved
		// for it.
		assertEquals("15/06 08:01", hourMinute(alarm.triggerAtTime));
		assertEquals(1, new DataBaseHelper().getListaNotificaciones(context).size());

		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		// Firing the saved intent shows the notification with its title and big text, opening
		// SoyFulleretteActivity, and removes the row.
		new TimeAlarm().onReceive(context, fired);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Cita", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Ir al taller", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals(SoyFulleretteActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(new DataBaseHelper().getListaNotificaciones(context).isEmpty());
	}

	@Test
	public void yearlyDaysBeforeAndShowNowPickTheirTimes() {
		// The first date is replaced before scheduling. The yearly alarm takes the day and month
		// of 31/12, ignores 1990, and fires at 10:01.
		HashMap<String, Object> yearly = reminder("03/02/1990 00:00:00", "Aniversario", "Felicidades");
		yearly.put("fecha", "31/12/1990 00:00:00");
		assertTrue(module.programarNotificacionAnual(yearly));
		assertEquals("31/12 10:01", hourMinute(alarms.peekNextScheduledAlarm().triggerAtTime));

		HashMap<String, Object> before = reminder(nextYear("10/05"), "Pago", "Tarjeta");
		before.put("dias", "3");
		// With dias 3, a reminder for 10/05 fires on 07/05 at 08:01. It is the second scheduled
		// alarm.
		assertTrue(module.programarNotificacionDiasAntes(before));
		assertEquals("07/05 08:01", hourMinute(alarms.getScheduledAlarms().get(1).triggerAtTime));

		long now = System.currentTimeMillis();
		// A reminder with no date is scheduled about 20 s ahead. The 19–21 s window allows for
		// time spent in the call.
		assertTrue(RecordatoriosinappModule.mostrarNotificacion(reminder(null, "Ahora", "Ya")));
		long inTwenty = alarms.peekNextScheduledAlarm().triggerAtTime - now;
		assertTrue(inTwenty >= 19000 && inTwenty <= 21000);

		// A yearly date whose day already passed this year must still get an alarm in the future,
		// at 10:01 on that day and month.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		String passed = new SimpleDateFormat("dd/MM").format(yesterday.getTime());
		assertTrue(module.programarNotificacionAnual(reminder(passed + "/1990 00:00:00", "Santo", "Felicidades")));
		assertTrue(alarms.getScheduledAlarms().stream().anyMatch(alarm -> alarm.triggerAtTime > now && hourMinute(alarm.triggerAtTime).equals(passed + " 10:01")));
	}

	@Test
	public void duplicatePastAndBadDatesSetNoAlarm() {
		assertTrue(module.programarNotificacion(reminder(nextYear("15/06"), "Cita", "Ir al taller")));
		// A second reminder with the same title and message on another day returns true but adds
		// no alarm.
		assertTrue(module.programarNotificacion(reminder(nextYear("20/06"), "Cita", "Ir al taller")));
		assertEquals(1, alarms.getScheduledAlarms().size());

		// A past date also returns true without adding an alarm or a row. An unparseable date
		// returns false.
		assertTrue(module.programarNotificacion(reminder("01/01/2001 10:00:00", "Viejo", "Pasado")));
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(1, new DataBaseHelper().getListaNotificaciones(context).size());

		assertFalse(module.programarNotificacion(reminder("mañana", "Mal", "Fecha")));
	}

	@Test
	public void clearingCancelsAlarmsAndEmptiesTheTable() {
		module.programarNotificacion(reminder(nextYear("15/06"), "Cita", "Ir al taller"));
		// An empty map is enough to cancel the alarm and clear every stored row.
		module.limpiaNotificaciones(new HashMap());
		assertNull(alarms.peekNextScheduledAlarm());
		assertTrue(new DataBaseHelper().getListaNotificaciones(context).isEmpty());
	}

	@Test
	public void bootShowsDueRemindersAndReschedulesLaterOnes() {
		Notificacion due = new Notificacion();
		due.setTitulo("Vencido");
		due.setMensaje("Llamar");
		// One reminder is an hour overdue and one is a day ahead. After boot, both are expected
		// among the two scheduled alarms.
		due.setFecha(System.currentTimeMillis() - 3600000L);
		DataBaseHelper.saveNotificacion(context, due);
		Notificacion later = new Notificacion();
		later.setTitulo("Luego");
		later.setMensaje("Viajar");
		later.setFecha(System.currentTimeMillis() + 86400000L);
		DataBaseHelper.saveNotificacion(context, later);

		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		StringBuilder messages = new StringBuilder();
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			messages.append(shadowOf(alarm.operation).getSavedIntent().getStringExtra("mensaje")).append('|');
		}
		// The overdue reminder's message is expected to start with its own date in "dd-MM-yyyy
		// HH:mm" and a space.
		String dueDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(due.getFecha());
		assertTrue(messages.toString(), messages.toString().contains(dueDate + " Llamar|"));
		assertTrue(messages.toString(), messages.toString().contains("Viajar|"));
	}

	@Test
	public void shutdownBroadcastMarksTheAppKilled() {
		context.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		shadowOf(Looper.getMainLooper()).idle();
		// The shutdown broadcast sets the isKilled app property to true.
		assertTrue(TiApplication.getInstance().getAppProperties().getBool("isKilled", false));
	}

	@Test
	public void tokensDeviceInfoAndToast() throws Exception {
		HashMap<String, Object> token = new HashMap<String, Object>();
		token.put("name", "push");
		token.put("token", "abc123");
		module.saveToken(token);
		// A token saved under a name is read back with the same map.
		assertEquals("abc123", module.getToken(token));
		new File(Environment.getDataDirectory(), "fuller").delete();

		// getInfoDevice accepts null and returns JSON whose MODEL is the device model and that has
		// a DENSITY entry.
		JSONObject info = new JSONObject(module.getInfoDevice(null));
		assertEquals(android.os.Build.MODEL, info.getString("MODEL"));
		assertNotNull(info.getString("DENSITY"));

		module.toast("Hola", 0);
		assertEquals("Hola", ShadowToast.getTextOfLatestToast());
	}
}
