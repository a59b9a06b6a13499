/*
 * Builds one popup menu per text field and shows it when a mouse event is the platform's popup
 * trigger. Items are added in the fixed order Cut, Copy, Paste, Select All. show relies on that
 * order when it disables Cut and Paste for a field that cannot be edited.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import resources.bundle.StringUtil;

/**
 * A right click on a text field opens Cut, Copy, Paste and Select All for it.
 */
public class TextFieldMenuListener extends MouseAdapter {
	private final JTextField field;
	final JPopupMenu menu = new JPopupMenu();

	public TextFieldMenuListener(JTextField field) {
		this.field = field;
		add("Cut", () -> field.cut());
		add("Copy", () -> field.copy());
		add("Paste", () -> field.paste());
		add("Select_All", () -> field.selectAll());
	}

	private void add(String key, Runnable action) {
		JMenuItem item = new JMenuItem(StringUtil.tran(key));
		item.addActionListener(e -> {
			field.requestFocusInWindow();
			action.run();
		});
		menu.add(item);
	}

	// The popup trigger comes with the press on some systems and with the release on others.
	public void mousePressed(MouseEvent e) {
		show(e);
	}

	public void mouseReleased(MouseEvent e) {
		show(e);
	}

	private void show(MouseEvent e) {
		if (e.isPopupTrigger() && field.isEnabled()) {
			// Indexes 0 and 2 are Cut and Paste; a read-only field still offers Copy and Select
			// All.
			menu.getComponent(0).setEnabled(field.isEditable());
			menu.getComponent(2).setEnabled(field.isEditable());
			menu.show(field, e.getX(), e.getY());
		}
	}
}
