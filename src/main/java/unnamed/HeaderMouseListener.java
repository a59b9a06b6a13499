/*
 * Turns left clicks on the table header into sorting. The shared ColumnState works out the column
 * and direction, and the panel's controller re-sorts the listing with them.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * A click on a column header sorts the listing by that column; a second click reverses it.
 */
public class HeaderMouseListener extends MouseAdapter {
	private final RemoteDirectoryPanel panel;
	private final JTableHeader header;
	private final ColumnState state;

	public HeaderMouseListener(RemoteDirectoryPanel panel, JTableHeader header, ColumnState state) {
		this.panel = panel;
		this.header = header;
		this.state = state;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// columnAtPoint gives -1 outside any column, which the check below ignores, as it does
		// other mouse buttons.
		int column = header.columnAtPoint(event.getPoint());
		if (column >= 0 && SwingUtilities.isLeftMouseButton(event)) {
			// The view column is mapped to its model index, so sorting stays right after columns
			// have been dragged into a new order.
			state.click(header.getColumnModel().getColumn(column).getModelIndex());
			panel.getController().sortBy(state.column, state.ascending);
		}
	}
}
