/*
 * Hands Titanium's module bootstrap call straight to a native method, with no Java-side work.
 */
package com.lorroren.chart;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidChartBootstrap implements KrollExternalModule
{
    @Override
    public void bootstrap() {
        nativeBootstrap();
    }

    private native void nativeBootstrap();
}
