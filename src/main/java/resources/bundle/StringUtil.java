/*
 * Looks up user-visible text by key in a resource bundle loaded on first use, and falls back to
 * the key with underscores turned into spaces.
 */
package resources.bundle;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The user-visible texts: tran(key) is the text of key in resources/bundle/strings.properties,
 * else the key itself with '_' as spaces.
 */
public class StringUtil {
	public static String PRO_PREFIX = "(Pro) ";
	public static String ENTERPRISE_PREFIX = "(Enterprise) ";
	private static ResourceBundle bundle;

	public static String tran(String key) {
		try {
			// A bundle that cannot be found also throws MissingResourceException, so every key
			// then falls back as in the catch below, and the load is tried again on the next call
			// because bundle stays null.
			if (bundle == null)
				bundle = ResourceBundle.getBundle("resources/bundle/strings");
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key.replace('_', ' ');
		}
	}
}
