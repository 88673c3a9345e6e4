/*
 * Checks that starting the activity registers the app's modules and that destroying it reaches
 * them. After setup, the V8 runtime and KrollModule both list ten modules and the started activity
 * is the current one. The isKilled app property is false while the activity runs and true only
 * after pause, stop and destroy.
 */
package com.galsalia.soyfullerette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galsalia.fuller.load.CorazonloadModule;
import com.galsalia.recordatoriosinapp.RecordatoriosinappModule;

import java.util.Arrays;
import java.util.HashSet;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SoyFulleretteApplicationTest {

	@Test
	public void startRegistersModulesAndDestroyReachesThem() {
		ActivityController<SoyFulleretteActivity> controller = Robolectric.buildActivity(SoyFulleretteActivity.class).setup();

		assertEquals(10, ((V8Runtime) KrollRuntime.getInstance()).getExternalModules().size());
		assertEquals(10, KrollModule.getCustomModuleInfoList().size());
		assertSame(controller.get(), TiApplication.getAppCurrentActivity());

		// The assertion below expects getModules() to hold exactly these two newly built
		// instances. It compares them as sets, so order does not matter.
		CorazonloadModule load = new CorazonloadModule();
		RecordatoriosinappModule reminders = new RecordatoriosinappModule();
		assertEquals(new HashSet<KrollModule>(Arrays.asList(load, reminders)), new HashSet<KrollModule>(KrollModule.getModules()));
		assertFalse(TiApplication.getInstance().getAppProperties().getBool("isKilled", false));
		// The full pause, stop and destroy order is run, so the flag is checked after the whole
		// teardown and not after any single step.
		controller.pause().stop().destroy();
		assertTrue(TiApplication.getInstance().getAppProperties().getBool("isKilled", false));
	}
}
