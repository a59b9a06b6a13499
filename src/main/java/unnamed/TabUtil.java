/*
 * Static helpers for small dialogs. install maps Escape to an action through the pane's input and
 * action maps. okCancel makes the button row, and layOut builds a whole form dialog around it. The
 * confirm listener is only attached to the OK button, so confirm decides whether the dialog
 * closes, as SiteRulesDialog's handler does by calling dispose.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

/**
 * Binds the Escape key of a tabbed pane to an action, and makes the OK and Cancel row of the small
 * option dialogs.
 */
public class TabUtil {
	/**
	 * condition is a JComponent input map condition; WHEN_ANCESTOR_OF_FOCUSED_COMPONENT answers
	 * Escape wherever the focus is inside the tabs.
	 */
	public static void install(JTabbedPane tabs, ActionHandler action, int condition) {
		// The input map for the given condition points Escape at the name "close", and the action
		// map below supplies the handler for that name, so both entries must use the same string.
		tabs.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
		tabs.getActionMap().put("close", action);
	}

	/**
	 * A form dialog: its mistakes in red above the form, OK and Cancel below, centred on its owner.
	 */
	public static void layOut(JDialog dialog, JLabel message, JPanel form, JButton okButton, ActionListener confirm) {
		message.setForeground(Color.RED);
		dialog.getContentPane().add(message, BorderLayout.NORTH);
		dialog.getContentPane().add(form, BorderLayout.CENTER);
		dialog.getContentPane().add(okCancel(dialog, okButton, confirm), BorderLayout.SOUTH);
		dialog.pack();
		// This runs after pack, so the centring uses the packed size.
		dialog.setLocationRelativeTo(dialog.getOwner());
	}

	/**
	 * The OK and Cancel buttons of a dialog: OK runs confirm, Cancel closes the dialog unchanged.
	 */
	public static JPanel okCancel(JDialog dialog, JButton okButton, ActionListener confirm) {
		JButton cancel = new JButton(StringUtil.tran("cancel"));
		// OK only runs confirm, so a confirm that finds a mistake can leave the dialog open;
		// Cancel always closes it.
		okButton.addActionListener(confirm);
		cancel.addActionListener(e -> dialog.dispose());
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancel);
		return buttons;
	}
}
