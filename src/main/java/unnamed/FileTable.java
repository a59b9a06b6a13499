/*
 * Shows a FileTableModel in the global table font, with the entry's path as the tooltip of a row.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * The table of a remote panel, in the table font of Global Options. Its columns are the panel's column model, so they are never made
 * again from the model; a row's tooltip is the entry's path.
 */
public class FileTable extends JTable {
	public FileTable(FileTableModel model) {
		super(model);
		setFont(AppSettings.getInstance().getFont());
		setAutoCreateColumnsFromModel(false);
		setFillsViewportHeight(true);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		int row = rowAtPoint(event.getPoint());
		// Skips row 0, the way up whose value is null, and the -1 that rowAtPoint gives past the
		// last row.
		return row > 0 ? ((RemoteFile) getModel().getValueAt(row, 0)).getPath() : null;
	}
}
