/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.kroll.common;

public class Log {
	public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }
	public static void i(String tag, String msg) { android.util.Log.i(tag, msg); }
}
