/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.titanium.util;

public class TiConfig {
	public static boolean LOGD = false;
}
