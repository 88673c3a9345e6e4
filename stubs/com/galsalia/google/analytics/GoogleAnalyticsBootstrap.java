/* Stand-in for the outside module "com.galsalia.google.analytics" (analytics), a service not rebuilt here: it only logs. */
package com.galsalia.google.analytics;

import org.appcelerator.kroll.KrollExternalModule;

public class GoogleAnalyticsBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
		android.util.Log.i("GoogleAnalyticsBootstrap", "com.galsalia.google.analytics has no native side here");
	}
}
