/*
 * Holds one permission name string in a nested permission class.
 */
package ti.modules.titanium.ui;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.galsalia.soyfullerette.permission.C2D_MESSAGE";
	}
}
