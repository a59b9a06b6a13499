/*
 * A shared, reassignable array of profile names in the order they are offered.
 */
package unnamed;

/**
 * The keyboard shortcut profiles offered on the Behavior tab; the first one is the default.
 */
public class KeymapNames {
	public static String[] keymapNames = {"Default", "Windows", "Mac"};
}
