/* Stand-in for the outside module "ti.cloudpush" (push notifications), a service not rebuilt here: it only logs. */
package ti.cloudpush;

import org.appcelerator.kroll.KrollExternalModule;

public class CloudpushBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
		android.util.Log.i("CloudpushBootstrap", "ti.cloudpush has no native side here");
	}
}
