/*
 * An Escape-key action that asks the given Global Options dialog to close; it keeps no state of
 * its own.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Escape key's action in the Global Options dialog: it closes the dialog without saving.
 */
public class ActionHandler extends AbstractAction {
	private final GlobalOptionsDialog dialog;

	public ActionHandler(GlobalOptionsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.closeDialog();
	}
}
