/*
 * Boots the Titanium application. After the base onCreate, it publishes the metadata from
 * SoyFulleretteAppInfo, installs an AssetCryptImpl as the asset crypt helper, and registers ten
 * external modules by id on a V8 runtime before starting KrollRuntime with it. It then runs the
 * post-create step and, for each module, calls its static onAppCreate hook and records its
 * metadata with KrollModule. The order matters: bootstraps are added before init hands the runtime
 * over, and the hooks run only after it.
 */
package com.galsalia.soyfullerette;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

public final class SoyFulleretteApplication
	extends TiApplication
{
	private static final String TAG = "SoyFulleretteApplication";

	public void
	onCreate()
	{
		// Runs first so the base application is set up before any field here is used.
		super.onCreate();

		// Assigned before postAppInfo so that call has the metadata to register.
		appInfo = new SoyFulleretteAppInfo(this);

		/* register app info with titanium */
		postAppInfo();

		// Installed before KrollRuntime.init, so the helper is already set when the runtime
		// starts.
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());

		// Each addExternalModule pairs a module id string with its bootstrap class. These ids
		// match the second argument of the matching KrollModuleInfo below, such as
		// com.galsalia.fuller.load.
		V8Runtime v8Runtime = new V8Runtime();
		v8Runtime.addExternalModule("com.galsalia.fuller.load", com.galsalia.fuller.load.CorazonloadBootstrap.class);
		v8Runtime.addExternalModule("com.appcelerator.apm", com.appcelerator.apm.CrittercismBootstrap.class);
		v8Runtime.addExternalModule("com.galsalia.google.analytics", com.galsalia.google.analytics.GoogleAnalyticsBootstrap.class);
		v8Runtime.addExternalModule("ti.cloudpush", ti.cloudpush.CloudpushBootstrap.class);
		v8Runtime.addExternalModule("com.lorroren.chart", com.lorroren.chart.AndroidChartBootstrap.class);
		v8Runtime.addExternalModule("com.galsalia.zip", com.galsalia.zip.ZipmoduleBootstrap.class);
		v8Runtime.addExternalModule("com.galsalia.recordatoriosinapp", com.galsalia.recordatoriosinapp.RecordatoriosinappBootstrap.class);
		v8Runtime.addExternalModule("facebook", facebook.FacebookBootstrap.class);
		v8Runtime.addExternalModule("com.galsalia.galeriacarrusel", com.galsalia.galeriacarrusel.CarruselGaleriaBootstrap.class);
		v8Runtime.addExternalModule("com.galsalia.controlles", com.galsalia.controlles.ControllesmoduleBootstrap.class);

// Starts the Kroll runtime on the V8 instance built above. Everything after this line runs against
// a started runtime.
KrollRuntime.init(this, v8Runtime);	


		/* register modules & lifecycle listeners */
		postOnCreate();
		// Each module gets two steps: its static onAppCreate hook, then a KrollModuleInfo record
		// giving its name, id, GUID, version and descriptive text.
		com.galsalia.fuller.load.CorazonloadModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("corazonload", "com.galsalia.fuller.load", "fc4431fb-3f6d-47ec-ab80-ebdbfb07bd57", "1.0.0", "corazonload", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		com.crittercism.ti.CrittercismModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("crittercism", "com.appcelerator.apm", "ec36d909-befa-4ca1-b518-1e3f152ead61", "1.1.5", "App Crash Reporting", "Crittercism", "", "Copyright (c) 2013 by Crittercism"));
		com.galsalia.google.analytics.GoogleAnalyticsModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("google_analytics_proximate", "com.galsalia.google.analytics", "ffcccfa4-755d-4162-af35-53fe6933b4a4", "1.0", "My module", "Jane Doe", "Specify your license", "Example Corp, 2014"));
		// cloudpush is the only module here that gets a metadata record but no onAppCreate call.
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("cloudpush", "ti.cloudpush", "2d542783-c83c-4597-bd61-1073aa16ece2", "3.4.1", "ACS Push notifications for Android", "Example Authors", "Appcelerator Commercial License", "Copyright (c) 2012-2014 by Appcelerator, Inc."));
		com.lorroren.chart.AndroidChartModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("android_chart", "com.lorroren.chart", "c6fd1227-8351-4d05-b9af-113c49f09ed3", "1.0.0", "android_chart", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		com.galsalia.zip.ZipmoduleModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("zipmodule", "com.galsalia.zip", "f27e74d6-3618-43ec-aefc-67229428d9fc", "1.0.0", "zipmodule", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		com.galsalia.recordatoriosinapp.RecordatoriosinappModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("recordatoriosinapp", "com.galsalia.recordatoriosinapp", "5d435068-9523-4be4-a8d9-45ff61ad9a25", "1.0.0", "recordatoriosinapp", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		facebook.TiFacebookModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("Facebook", "facebook", "e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9", "5.0.0", "facebook", "John Roe and Alex Poe (Appcelerator)", "Apache License Version 2.0", "Copyright (c) 2014 by John Roe, Copyright (c) 2009-2015 by Appcelerator"));
		com.galsalia.galeriacarrusel.CarruselGaleriaModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("carrusel_galeria", "com.galsalia.galeriacarrusel", "063a3382-13c4-4622-a7de-b5c0d64a601c", "1.0.0", "carrusel_galeria", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		com.galsalia.controlles.ControllesmoduleModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("controllesmodule", "com.galsalia.controlles", "5d0e4e95-19e9-4fb2-b675-e8fe10d9f62d", "1.0.0", "controllesmodule", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));		
	}

	/**
	 * Has an empty body, so calling it does nothing.
	 */
	public void verifyCustomModules(TiRootActivity tiRootActivity) {
	}
}
