/* Stand-in for the outside module "com.appcelerator.apm" (crash reports), a service not rebuilt here: it only logs. */
package com.appcelerator.apm;

import org.appcelerator.kroll.KrollExternalModule;

public class CrittercismBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
		android.util.Log.i("CrittercismBootstrap", "com.appcelerator.apm has no native side here");
	}
}
