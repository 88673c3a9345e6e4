/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.kroll.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks what the runtime exposes to JavaScript; nothing here reads the marks. */
public @interface Kroll {
	@Retention(RetentionPolicy.RUNTIME) @interface module { String name() default ""; String id() default ""; }
	@Retention(RetentionPolicy.RUNTIME) @interface proxy { Class<?> creatableInModule() default Object.class; String name() default ""; String[] propertyAccessors() default {}; }
	@Retention(RetentionPolicy.RUNTIME) @interface method {}
	@Retention(RetentionPolicy.RUNTIME) @interface getProperty {}
	@Retention(RetentionPolicy.RUNTIME) @interface setProperty {}
	@Retention(RetentionPolicy.RUNTIME) @interface onAppCreate {}
	@Retention(RetentionPolicy.RUNTIME) @interface argument { boolean optional() default false; }
}
