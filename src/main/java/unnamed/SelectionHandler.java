/*
 * Listens to the table's selection model and refreshes the panel's status line and its tooltip
 * once each selection change has settled.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A changed selection recounts the panel's status line; with one entry selected, the line's
 * tooltip is its path.
 */
public class SelectionHandler implements ListSelectionListener {
	private final RemoteDirectoryPanel panel;
	private final JLabel label;
	private final ListSelectionModel selection;

	public SelectionHandler(RemoteDirectoryPanel panel, JLabel label, ListSelectionModel selection) {
		this.panel = panel;
		this.label = label;
		this.selection = selection;
	}

	public void valueChanged(ListSelectionEvent event) {
		// Adjusting events are skipped, so a drag selection updates the status line once, when it
		// settles.
		if (event.getValueIsAdjusting()) {
			return;
		}
		panel.onTableUpdate(null);
		int row = selection.getMinSelectionIndex();
		// Only a single selected row past row 0 gets a tooltip. Min and max must agree; no
		// selection (-1) and row 0 fail the first test; the row-count check covers a selection
		// left beyond a shrunk table.
		FileNode node = row > 0 && row == selection.getMaxSelectionIndex()
				&& row < panel.table.getRowCount() ? (FileNode) panel.table.getValueAt(row, 0) : null;
		// A null tooltip text removes any earlier tooltip.
		label.setToolTipText(node == null ? null : node.getPath());
	}
}
