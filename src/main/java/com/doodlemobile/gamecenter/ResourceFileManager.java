package com.doodlemobile.gamecenter;

/**
 * Finds a resource id by name in the R class of the given package.
 */
public class ResourceFileManager {
	/**
	 * Returns 0 when the package has no such resource.
	 */
	public static int getResourceId(String packageName, String type, String name) {
		try {
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
