/*
 * Kroll module entry point: bootstrap() hands startup to the JNI method nativeBootstrap, which is
 * implemented in native code.
 */
package com.galsalia.recordatoriosinapp;

import org.appcelerator.kroll.KrollExternalModule;

public class RecordatoriosinappBootstrap implements KrollExternalModule
{

	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
