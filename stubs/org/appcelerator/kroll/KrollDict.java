/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.kroll;

import java.util.HashMap;

/** The properties a JavaScript object hands to native code. */
public class KrollDict extends HashMap<String, Object> {
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public int getInt(String key) {
		Object value = get(key);
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
	}
}
