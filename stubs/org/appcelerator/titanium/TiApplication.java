/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

import org.appcelerator.kroll.KrollModule;

/** The application the runtime starts: the current activity, app info and app properties. */
public abstract class TiApplication extends Application {
	private static TiApplication instance;
	private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
	protected ITiAppInfo appInfo;
	private TiProperties appProperties;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appProperties = new TiProperties(this, "titanium");
		// a new process starts with no modules registered or created
		KrollModule.getCustomModuleInfoList().clear();
		KrollModule.clearModules();
	}

	public static TiApplication getInstance() {
		return instance;
	}

	public static Activity getAppCurrentActivity() {
		return currentActivity.get();
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}

	public TiProperties getAppProperties() {
		return appProperties;
	}

	public String getAppGUID() {
		return appInfo.getGUID();
	}

	public void postAppInfo() {
		android.util.Log.i("TiApplication", "app GUID " + getAppGUID() + ", build type '" + appInfo.getBuildType() + "'");
	}

	public void postOnCreate() {
	}

	public void verifyCustomModules(TiRootActivity rootActivity) {
	}
}
