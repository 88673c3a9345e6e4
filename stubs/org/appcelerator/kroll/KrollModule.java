/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.kroll;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.appcelerator.titanium.TiContext;

/** A module JavaScript required; every one created hears the root activity's lifecycle. */
public class KrollModule extends KrollProxy implements TiContext.OnLifecycleEvent {
	private static final Set<KrollModule> modules = Collections.newSetFromMap(new WeakHashMap<KrollModule, Boolean>());
	private static final List<KrollModuleInfo> customModuleInfoList = new ArrayList<KrollModuleInfo>();

	public KrollModule() {
		synchronized (modules) {
			modules.add(this);
		}
	}

	public static List<KrollModule> getModules() {
		synchronized (modules) {
			return new ArrayList<KrollModule>(modules);
		}
	}

	/** A new application starts with no modules created. */
	public static void clearModules() {
		synchronized (modules) {
			modules.clear();
		}
	}

	public static void addCustomModuleInfo(KrollModuleInfo info) {
		customModuleInfoList.add(info);
	}

	public static List<KrollModuleInfo> getCustomModuleInfoList() {
		return customModuleInfoList;
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}
}
