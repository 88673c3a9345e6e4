/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

import org.appcelerator.kroll.KrollModule;

/** The launcher activity: it becomes the current activity and hands its lifecycle to the modules. */
public class TiRootActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TiApplication.setCurrentActivity(this);
		((TiApplication) getApplication()).verifyCustomModules(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (KrollModule module : KrollModule.getModules()) {
			module.onStart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TiApplication.setCurrentActivity(this);
		for (KrollModule module : KrollModule.getModules()) {
			module.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (KrollModule module : KrollModule.getModules()) {
			module.onPause(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (KrollModule module : KrollModule.getModules()) {
			module.onStop(this);
		}
	}

	@Override
	protected void onDestroy() {
		for (KrollModule module : KrollModule.getModules()) {
			module.onDestroy(this);
		}
		super.onDestroy();
	}
}
