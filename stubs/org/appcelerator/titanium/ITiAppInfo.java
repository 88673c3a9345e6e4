/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.titanium;

public interface ITiAppInfo {
	String getGUID();
	String getBuildType();
}
