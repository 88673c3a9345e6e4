/*
 * Bootstrap for another Kroll external module; like the load package's bootstrap, it passes
 * control straight to a native method.
 */
package com.galsalia.galeriacarrusel;

import org.appcelerator.kroll.KrollExternalModule;

public class CarruselGaleriaBootstrap implements KrollExternalModule {
    
    public CarruselGaleriaBootstrap() {
    }
    
    @Override
    public void bootstrap() {
        nativeBootstrap();
    }
    
    private native void nativeBootstrap();
    
}
