/*
 * Answers true when the os.name property starts with "mac", ignoring case.
 */
package unnamed;

/**
 * Facts about the machine the program runs on.
 */
public class OsUtil {
	public static boolean isMac() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}
}
