/*
 * Watches mouse clicks on the panel's list and calls openSelectedRow when all of the conditions
 * below hold.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double-click on a row opens it (the panel's openSelectedRow), unless several rows are selected or
 * no directory is listed yet.
 */
public class RowMouseListener extends MouseAdapter {
	private final RemoteDirectoryPanel panel;
	private final TableBackedList list;

	public RowMouseListener(RemoteDirectoryPanel panel, TableBackedList list) {
		this.panel = panel;
		this.list = list;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// The count must be exactly 2, so a triple-click does not open the row again, and a
		// locationToIndex below 0 means the click hit no row. The cast requires panel.table's
		// model to be a RemoteTableModel.
		if (event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event)
				&& panel.getCurrentNode() != null && list.locationToIndex(event.getPoint()) >= 0
				&& !((RemoteTableModel) panel.table.getModel()).isMultiSelected()) {
			panel.openSelectedRow();
		}
	}
}
