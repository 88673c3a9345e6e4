/*
 * Robolectric tests of the carousel module. The reminder test schedules reminders as alarms and
 * fires one through TimeAlarm as a notification that opens the activity. The token test saves
 * tokens under a fixed folder. The download tests have DescargaService fetch each spread's page
 * and thumbnail from a LocalServer into APPDATA, broadcasting its status and calling back the
 * script. Files each test writes are listed in written and deleted afterwards, and the server is
 * closed.
 */
package com.galsalia.galeriacarrusel;

import static com.galsalia.soyfullerette.SoyFulleretteStart.APPDATA;
import static com.galsalia.soyfullerette.SoyFulleretteStart.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.galsalia.soyfullerette.LocalServer;
import com.galsalia.soyfullerette.SoyFulleretteActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollFunction;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class CatalogueAndRemindersTest {
	private CarruselGaleriaModule module;
	private Application context;
	private LocalServer server;
	private final List<File> written = new ArrayList<File>();

	@Before
	public void startApp() throws Exception {
		// Clears the static database handle so that no database carries over from an earlier test.
		DataBaseHelper.db = null;
		// Spread images are written under APPDATA, so the folder must exist.
		APPDATA.mkdirs();
		Robolectric.buildActivity(SoyFulleretteActivity.class).setup();
		module = new CarruselGaleriaModule();
		context = RuntimeEnvironment.getApplication();
		// Local HTTP server standing in for the remote image host; closed in stop.
		server = new LocalServer();
	}

	@After
	public void stop() {
		server.close();
		// Deletes every file a test registered, so later tests start without them.
		for (File file : written) {
			file.delete();
		}
	}

	@Test
	public void reminderFiresAsNotificationOpeningTheApp() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("fecha", "15/06/2099 17:30:00");
		map.put("titulo", "Oferta");
		map.put("mensaje", "Nuevo folleto");
		assertTrue(module.programarNotificacion(map));
		// Six calls give five alarms, so the two identical reminders end up as one scheduled
		// alarm.
		assertTrue(module.programarNotificacion(map));
		HashMap<String, Object> later = new HashMap<String, Object>(map);
		later.put("fecha", "16/06/2099 17:30:00");
		for (int i = 0; i < 4; i++) {
			later.put("mensaje", "Folleto " + i);
			assertTrue(module.programarNotificacion(later));
		}
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		assertEquals(5, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();

		// Fires the earliest alarm by handing its saved intent straight to the receiver.
		new TimeAlarm().onReceive(context, shadowOf(alarm.operation).getSavedIntent());

		Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Oferta", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Nuevo folleto", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens SoyFulleretteActivity, and auto-cancel removes it.
		assertEquals(SoyFulleretteActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// After one reminder fired, four stored reminders are expected.
		assertEquals(4, new DataBaseHelper().getListaNotificaciones(context).size());

		HashMap<String, Object> before = new HashMap<String, Object>(map);
		before.put("fecha", "10/05/2099 17:30:00");
		before.put("dias", "3");
		// Three days before 10/05/2099; the later assertion expects the alarm on 07/05/2099 at
		// 08:01.
		assertTrue(module.programarNotificacionDiasAntes(before));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		HashMap<String, Object> yearly = new HashMap<String, Object>(map);
		// A yearly date on yesterday's day and month: this year's date has passed, so the alarm is
		// expected next year at 10:01.
		yearly.put("fecha", new SimpleDateFormat("dd/MM").format(yesterday.getTime()) + "/1990 00:00:00");
		yearly.put("mensaje", "Aniversario");
		assertTrue(module.programarNotificacionAnual(yearly));
		// Moves the expected date one year on, to match the yearly alarm.
		yesterday.add(Calendar.YEAR, 1);
		List<String> times = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
			times.add(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(scheduled.triggerAtTime));
		}
		assertTrue(times.toString(), times.contains("07/05/2099 08:01"));
		assertTrue(times.toString(), times.contains(new SimpleDateFormat("dd/MM/yyyy").format(yesterday.getTime()) + " 10:01"));
	}

	@Test
	public void tokensStayInTheirFolder() {
		// Registered so that the token file and its folder are deleted after the test.
		written.add(new File(Environment.getDataDirectory(), "proximate/gcm"));
		written.add(new File(Environment.getDataDirectory(), "proximate"));
		HashMap<String, Object> token = new HashMap<String, Object>();
		token.put("name", "gcm");
		token.put("token", "t-42");
		module.saveToken(token);
		assertEquals("t-42", module.getToken(token));

		// A name that climbs out of the folder with ".." must be refused with
		// IllegalArgumentException.
		token.put("name", "../proximateX/robado");
		try {
			module.saveToken(token);
			fail("a name leaving the folder is refused");
		} catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * Builds a spread whose pages are 2·id and 2·id + 1 (id 2 gives pages 4 and 5). Its page and
	 * thumbnail URLs point at the local server and their files lie under APPDATA.
	 */
	private Spreed spread(int id, String name) {
		Spreed spread = new Spreed();
		spread.setId_spread(id);
		spread.setPagina_inicial(id * 2);
		spread.setPagina_final(id * 2 + 1);
		spread.setUrl_imagen(server.url("/" + name + "_G.jpg"));
		spread.setFile_imagen(new File(APPDATA, name + "_G.jpg").getPath());
		spread.setUrl_imagen_pequena(server.url("/" + name + ".jpg"));
		spread.setFile_imagen_pequena(new File(APPDATA, name + ".jpg").getPath());
		written.add(new File(spread.getFile_imagen()));
		written.add(new File(spread.getFile_imagen_pequena()));
		return spread;
	}

	/** Serves each spread's page and thumbnail. */
	private void serve(String... names) {
		for (String name : names) {
			// Each large page is a 30×40 image and each thumbnail 6×8, in different colours, so
			// the tests can tell them apart by size.
			server.files.put("/" + name + "_G.jpg", jpeg(0xFF1E88E5, 30, 40));
			server.files.put("/" + name + ".jpg", jpeg(0xFF43A047, 6, 8));
		}
	}

	/** Runs the service the module started until its thread has gone through every spread, then stops it. */
	private List<String> runService(long idFolleto) throws InterruptedException {
		// The module must have started the service with the catalogue id as "id_folleto".
		Intent started = shadowOf(context).getNextStartedService();
		assertEquals(idFolleto, started.getLongExtra("id_folleto", -1));
		List<String> states = new ArrayList<String>();
		// Records the "estatus" of every broadcast the service sends.
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				states.add(intent.getStringExtra("estatus"));
			}
		}, new IntentFilter(CarruselGaleriaModule.BROADCAST_ACTION));
		// Runs onCreate and then onStartCommand with start id 1.
		ServiceController<DescargaService> service = Robolectric.buildService(DescargaService.class, started).create().startCommand(0, 1);
		// Polls up to 500 times, 10 ms apart (about 5 s), until the service stops itself.
		for (int i = 0; i < 500 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			Thread.sleep(10);
		}
		service.destroy();
		// Lets the main looper deliver any local broadcasts still queued.
		shadowOf(Looper.getMainLooper()).idle();
		return states;
	}

	@Test
	public void catalogueDownloadSavesEverySpreadAndCallsBack() throws Exception {
		serve("p1", "p2");
		DataBaseHelper.saveSpreads(context, Arrays.asList(spread(1, "p1"), spread(2, "p2")), 77);
		List<HashMap> calls = new ArrayList<HashMap>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("idFolleto", "77");
		// The callback records the arguments it is called with.
		map.put("downloadComplete", (KrollFunction) (self, args) -> calls.add(args));
		assertTrue(module.iniciarServicioDescarga(map));

		List<String> states = runService(77);

		// No spread of the catalogue is left marked as not downloaded.
		assertTrue(new DataBaseHelper().getImagenesNoDown(context, 77).isEmpty());
		assertEquals(jpeg(0xFF1E88E5, 30, 40).length, new File(APPDATA, "p2_G.jpg").length());
		// The thumbnail decodes to its served width of 6.
		assertEquals(6, BitmapFactory.decodeFile(new File(APPDATA, "p2.jpg").getPath()).getWidth());
		assertTrue(states.toString(), states.contains("terminado"));
		// The callback gets the id as the string "77".
		assertEquals("77", calls.get(0).get("idFolleto"));
	}

	@Test
	public void failingSpreadLeavesTheCatalogueIncomplete() throws Exception {
		serve("p1");
		DataBaseHelper.saveSpreads(context, Arrays.asList(spread(1, "p1"), spread(2, "falta")), 78);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The id is passed as an Integer here, where the test before passed a String.
		map.put("idFolleto", 78);
		module.iniciarServicioDescarga(map);

		List<String> states = runService(78);

		assertEquals(1, new DataBaseHelper().getImagenesNoDown(context, 78).size());
		assertEquals("incompleto", states.get(states.size() - 1));
		// No page file is written for the spread the server lacks.
		assertFalse(new File(APPDATA, "falta_G.jpg").exists());
	}

	/**
	 * A worker counts as alive while any thread has DescargaService's run method on its stack.
	 */
	private static boolean workerAlive() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(DescargaService.class.getName()) && frame.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void secondCatalogueWaitsForTheFirstAndWorkersEnd() throws Exception {
		serve("p1", "p2");
		DataBaseHelper.saveSpreads(context, Arrays.asList(spread(1, "p1")), 81);
		DataBaseHelper.saveSpreads(context, Arrays.asList(spread(2, "p2")), 82);
		ServiceController<DescargaService> service = Robolectric.buildService(DescargaService.class).create();
		// Two start commands reach one service back to back, with start ids 1 and 2.
		service.withIntent(new Intent(context, DescargaService.class).putExtra("id_folleto", 81L)).startCommand(0, 1);
		service.withIntent(new Intent(context, DescargaService.class).putExtra("id_folleto", 82L)).startCommand(0, 2);
		// Waits until the service has stopped itself with the second start id and no worker thread
		// is left.
		for (int i = 0; i < 500 && (shadowOf(service.get()).getStopSelfId() != 2 || workerAlive()); i++) {
			Thread.sleep(10);
		}
		assertTrue(new DataBaseHelper().getImagenesNoDown(context, 81).isEmpty());
		assertTrue(new DataBaseHelper().getImagenesNoDown(context, 82).isEmpty());
		assertFalse(workerAlive());
		service.destroy();
	}
}
