/*
 * Adds one flag to an abstract table model; it starts false, changes only through
 * setMultiSelected, and RowMouseListener reads it before opening a row.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of remote entries that knows whether more than one row is selected (the panel
 * sets it with each status update); a double-click opens a row only when one is.
 */
public abstract class RemoteTableModel extends AbstractTableModel {
	private boolean multiSelected;

	public void setMultiSelected(boolean multiSelected) {
		this.multiSelected = multiSelected;
	}

	public boolean isMultiSelected() {
		return multiSelected;
	}
}
