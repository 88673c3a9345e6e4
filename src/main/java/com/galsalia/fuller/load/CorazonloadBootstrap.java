/*
 * Implements Kroll's external module bootstrap by handing it straight to a native method, with no
 * Java-side setup.
 */
package com.galsalia.fuller.load;

import org.appcelerator.kroll.KrollExternalModule;

public class CorazonloadBootstrap implements KrollExternalModule {
    
    public CorazonloadBootstrap() {
    }
    
    @Override
    public void bootstrap() {
        nativeBootstrap();
    }
    
    private native void nativeBootstrap();
    
}
