/*
 * Gives the config folder under the user's home and creates it when it is not yet a directory.
 */
package unnamed;

import java.io.File;

/**
 * Where the program keeps its files: one folder under the user's home.
 */
public class AppDirs {

	/**
	 * The config folder (sites.xml, its backup and the settings file), made if missing.
	 */
	public static File getConfigDir() {
		File dir = new File(System.getProperty("user.home"), ".remoteclient");
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir;
	}
}
