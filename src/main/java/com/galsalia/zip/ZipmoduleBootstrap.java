/*
 * Kroll external-module entry point; bootstrap passes startup to native code.
 */
package com.galsalia.zip;

import org.appcelerator.kroll.KrollExternalModule;

public class ZipmoduleBootstrap implements KrollExternalModule {

	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
