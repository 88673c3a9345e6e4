/*
 * Tests for the module's download calls against a LocalServer. downloadImage answers synchronously
 * with a JSON string, while downloadFile reports through size, sizeprogress and downloadcomplete
 * callbacks. awaitComplete waits for the last of those callbacks. Every target name goes into
 * written so stop can delete it after closing the server.
 */
package com.galsalia.recordatoriosinapp;

import static com.galsalia.soyfullerette.SoyFulleretteStart.APPDATA;
import static com.galsalia.soyfullerette.SoyFulleretteStart.jpeg;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galsalia.soyfullerette.LocalServer;
import com.galsalia.soyfullerette.SoyFulleretteActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollFunction;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	/**
	 * File names relative to APPDATA, deleted after each test.
	 */
	private final List<String> written = new ArrayList<String>();
	private RecordatoriosinappModule module;
	private LocalServer server;

	@Before
	public void start() throws Exception {
		// No images are written in this class, so APPDATA may not exist yet.
		APPDATA.mkdirs();
		Robolectric.buildActivity(SoyFulleretteActivity.class).setup();
		module = new RecordatoriosinappModule();
		server = new LocalServer();
	}

	@After
	public void stop() {
		server.close();
		for (String name : written) {
			new File(APPDATA, name).delete();
		}
	}

	/**
	 * Queues the target for deletion before the download starts, so partial files are removed too.
	 * Each of the three callbacks tags its args with its own name and appends them to the caller's
	 * list.
	 */
	private HashMap<String, Object> download(String path, String file, List<HashMap> events) {
		written.add(file);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("url", server.url(path));
		map.put("file", file);
		for (String name : new String[] { "size", "sizeprogress", "downloadcomplete" }) {
			map.put(name, (KrollFunction) (self, args) -> {
				args.put("callback", name);
				events.add(args);
				return null;
			});
		}
		return map;
	}

	private static void awaitComplete(List<HashMap> events) throws InterruptedException {
		// Waits up to 500 rounds of 10 ms plus a looper idle, about 5 s, for "downloadcomplete" to
		// be the newest event. On timeout it returns quietly and the assertions that follow fail.
		for (int i = 0; i < 500 && (events.isEmpty() || !"downloadcomplete".equals(events.get(events.size() - 1).get("callback"))); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void downloadImageSavesUnderAppdata() throws Exception {
		server.files.put("/foto.jpg", jpeg(0xFF1E88E5, 30, 40));
		written.add("foto_G.jpg");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("url", server.url("/foto.jpg"));
		map.put("file", "foto_G.jpg");
		JSONObject answer = new JSONObject(module.downloadImage(map));
		// The JSON flags are the strings "true" and "false", not booleans.
		assertEquals("false", answer.getString("error"));
		assertEquals("true", answer.getString("file_exist"));
		long length = new File(APPDATA, "foto_G.jpg").length();
		assertTrue(length > 0);
		// Downloading to the same name again must leave the file at its first length.
		module.downloadImage(map);
		assertEquals(length, new File(APPDATA, "foto_G.jpg").length());

		map.put("url", "no es url");
		// An unparseable URL gives error "true" and file_exist "false".
		answer = new JSONObject(module.downloadImage(map));
		assertEquals("true", answer.getString("error"));
		assertEquals("false", answer.getString("file_exist"));
	}

	@Test
	public void downloadFileReportsSizeProgressAndCompletion() throws Exception {
		byte[] body = new byte[3000];
		// Only the last byte is non-zero, so a copy missing its tail would not match.
		body[2999] = 7;
		server.files.put("/catalogo.zip", body);
		List<HashMap> events = new ArrayList<HashMap>();
		module.downloadFile(download("/catalogo.zip", "catalogo.zip", events));
		awaitComplete(events);

		// The first event reports the 3000-byte size. The one before completion holds "100" as the
		// first element of a String[], and completion reports error "false".
		assertEquals(3000, events.get(0).get("size"));
		assertEquals("100", ((String[]) events.get(events.size() - 2).get("progress"))[0]);
		assertEquals("false", events.get(events.size() - 1).get("error"));
		assertArrayEquals(body, Files.readAllBytes(new File(APPDATA, "catalogo.zip").toPath()));
	}

	@Test
	public void downloadFileRefusesPathsOutsideAppdataAndRemovesPartialFiles() throws Exception {
		server.files.put("/x", new byte[] { 1 });
		List<HashMap> events = new ArrayList<HashMap>();
		// A name that climbs out of APPDATA must end in an error with nothing written to the
		// parent folder.
		module.downloadFile(download("/x", "../fuera.txt", events));
		awaitComplete(events);
		assertEquals("true", events.get(events.size() - 1).get("error"));
		assertFalse(new File(APPDATA.getParentFile(), "fuera.txt").exists());

		events.clear();
		// A path the server does not have must end in an error and leave no file behind.
		module.downloadFile(download("/no-existe", "roto.bin", events));
		awaitComplete(events);
		assertEquals("true", events.get(events.size() - 1).get("error"));
		assertFalse(new File(APPDATA, "roto.bin").exists());
	}
}
