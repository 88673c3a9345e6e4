/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.kroll;

/** A module's metadata as the application registers it. */
public class KrollModuleInfo {
	private final String name, id, version;

	public KrollModuleInfo(String name, String id, String guid, String version, String description, String author, String license, String copyright) {
		this.name = name;
		this.id = id;
		this.version = version;
	}

	@Override
	public String toString() {
		return id + " " + version + " (" + name + ")";
	}
}
