/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.kroll;

public interface KrollExternalModule {
	void bootstrap();
}
