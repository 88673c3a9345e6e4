/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.titanium;

import android.app.Activity;

public class TiContext {
	public interface OnLifecycleEvent {
		void onStart(Activity activity);
		void onResume(Activity activity);
		void onPause(Activity activity);
		void onStop(Activity activity);
		void onDestroy(Activity activity);
	}
}
