/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.kroll;

import android.app.Activity;

import org.appcelerator.titanium.TiApplication;

/** A native object that JavaScript created; it keeps the creation properties. */
public class KrollProxy {
	protected KrollDict properties = new KrollDict();
	private final KrollObject krollObject = new KrollObject();

	public void handleCreationDict(KrollDict options) {
		if (options != null) {
			properties.putAll(options);
		}
	}

	public boolean hasProperty(String name) {
		return properties.containsKey(name);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public Activity getActivity() {
		return TiApplication.getAppCurrentActivity();
	}

	public KrollObject getKrollObject() {
		return krollObject;
	}
}
