/* Stand-in for the outside module "com.galsalia.google.analytics" (analytics), a service not rebuilt here: it only logs. */
package com.galsalia.google.analytics;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class GoogleAnalyticsModule extends KrollModule {
	public static void onAppCreate(TiApplication app) {
		android.util.Log.i("GoogleAnalyticsModule", "com.galsalia.google.analytics created; no service behind it here");
	}
}
