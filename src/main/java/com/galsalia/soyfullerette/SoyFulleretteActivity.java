/*
 * The app's root activity, which takes all its behaviour from TiRootActivity.
 */
package com.galsalia.soyfullerette;

import org.appcelerator.titanium.TiRootActivity;

public final class SoyFulleretteActivity
	extends TiRootActivity
{
}
