/*
 * Holds this package's C2D_MESSAGE permission name as a constant for code that needs it.
 */
package com.galsalia.soyfullerette;

public final class Manifest
{
	public static final class permission
	{
		/* required permission */
		public static final String C2D_MESSAGE = "com.galsalia.soyfullerette.permission.C2D_MESSAGE";
	}
}
