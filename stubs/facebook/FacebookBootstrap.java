/* Stand-in for the outside module "facebook" (sign-in), a service not rebuilt here: it only logs. */
package facebook;

import org.appcelerator.kroll.KrollExternalModule;

public class FacebookBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
		android.util.Log.i("FacebookBootstrap", "facebook has no native side here");
	}
}
