/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.titanium;

import android.content.Context;
import android.content.SharedPreferences;

/** The app properties, kept in SharedPreferences. */
public class TiProperties {
	private final SharedPreferences preferences;

	public TiProperties(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getBool(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void setBool(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
