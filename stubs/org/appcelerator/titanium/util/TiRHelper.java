/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.titanium.util;

import android.content.Context;

import org.appcelerator.titanium.TiApplication;

/** Finds the app's resources by "type.name". */
public class TiRHelper {
	public static class ResourceNotFoundException extends Exception {
		public ResourceNotFoundException(String path) {
			super("resource not found: " + path);
		}
	}

	public static int getResource(String path) throws ResourceNotFoundException {
		return getApplicationResource(path);
	}

	public static int getApplicationResource(String path) throws ResourceNotFoundException {
		Context context = TiApplication.getInstance();
		int dot = path.indexOf('.');
		int id = dot < 0 ? 0 : context.getResources().getIdentifier(path.substring(dot + 1), path.substring(0, dot), context.getPackageName());
		if (id == 0) {
			throw new ResourceNotFoundException(path);
		}
		return id;
	}
}
