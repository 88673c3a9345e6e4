/* Stand-in for the outside module "com.appcelerator.apm" (crash reports), a service not rebuilt here: it only logs. */
package com.crittercism.ti;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class CrittercismModule extends KrollModule {
	public static void onAppCreate(TiApplication app) {
		android.util.Log.i("CrittercismModule", "com.appcelerator.apm created; no service behind it here");
	}
}
