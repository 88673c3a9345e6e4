/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.kroll;

import java.util.HashMap;

/** A JavaScript function handed to native code as a callback. */
public interface KrollFunction {
	Object call(KrollObject krollObject, HashMap args);
}
