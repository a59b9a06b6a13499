/*
 * Shows an open dialog over the given parent, or over the owner from construction when the parent
 * is null.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JFileChooser;

/**
 * The open-file chooser of the options dialogs; showDialog answers APPROVE_OPTION when a file was
 * chosen.
 */
public class FileChooserDialog extends JFileChooser {
	private final Component owner;

	public FileChooserDialog(Component owner) {
		this.owner = owner;
	}

	public int showDialog(Component parent) {
		return showOpenDialog(parent != null ? parent : owner);
	}
}
