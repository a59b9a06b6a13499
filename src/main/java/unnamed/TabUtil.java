package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * Binds the Escape key of a tabbed pane to an action.
 */
public class TabUtil {
	/**
	 * condition is a JComponent input map condition; 1 (WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
	 * answers Escape wherever the focus is inside the tabs.
	 */
	public static void install(JTabbedPane tabs, ActionHandler action, int condition) {
		tabs.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
		tabs.getActionMap().put("close", action);
	}
}
