/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.kroll;

/** The JavaScript side of a proxy: the "this" of a callback. */
public class KrollObject {
}
