/*
 * Edits cells in a plain text field whose font is copied from the table at construction and which
 * reports its focus changes to the given listener.
 */
package unnamed;

import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * The in-place editor of the name column, in the table's font; the focus listener ends the edit
 * when the editor loses focus for good.
 */
public class RowEditor extends DefaultCellEditor {
	public RowEditor(FileTable table, FocusListener focusListener) {
		super(new JTextField());
		getComponent().setFont(table.getFont());
		getComponent().addFocusListener(focusListener);
	}
}
