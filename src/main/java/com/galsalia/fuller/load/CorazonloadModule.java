/*
 * Titanium module whose onAppCreate, example method and example property only log under the LCAT
 * tag; the getter returns a fixed string and the setter keeps nothing. Its one lasting effect is
 * in onDestroy, which records an isKilled flag in the app properties.
 */
package com.galsalia.fuller.load;

import android.app.Activity;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;

public class CorazonloadModule extends KrollModule {

    // Standard Debugging variables
    private static final String LCAT = "CorazonloadModule";
    private static final boolean DBG = TiConfig.LOGD;

    public static void onAppCreate(TiApplication app) {
        Log.d(LCAT, "inside onAppCreate");
    }

    // methods
    public String example() {
        Log.d(LCAT, "example called");
        return "hello world";
    }

    // Properties
    public String getExampleProp() {
        Log.d(LCAT, "get example property");
        return "hello world";
    }

    public void setExampleProp(String value) {
        Log.d(LCAT, "set example property: " + value);
    }

    @Override
    public void onDestroy(Activity activity)
    {
        // The flag is set before super.onDestroy runs and read back only for printing; nothing in
        // this module sets it to false.
        TiApplication.getInstance().getAppProperties().setBool("isKilled", true);
        System.out.println("isKilled  --> "+TiApplication.getInstance().getAppProperties().getBool("isKilled", false));
        super.onDestroy(activity);
    }
    
}
