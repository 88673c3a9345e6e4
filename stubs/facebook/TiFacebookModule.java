/* Stand-in for the outside module "facebook" (sign-in), a service not rebuilt here: it only logs. */
package facebook;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class TiFacebookModule extends KrollModule {
	public static void onAppCreate(TiApplication app) {
		android.util.Log.i("TiFacebookModule", "facebook created; no service behind it here");
	}
}
