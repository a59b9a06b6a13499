/*
 * One Swing renderer for every column of a remote file table. It chooses the format by model
 * column and value type: a RemoteFile or null in column 0, a Long size, a Date. It consults the
 * panel only to decide whether the way-up row is enabled.
 */
package unnamed;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws every column of a remote panel: ".." on the way-up row (greyed when there is no parent),
 * names with a folder or file icon when icons are on, sizes as "1.2 KB", dates in the short
 * format.
 */
public class CellRenderer extends DefaultTableCellRenderer {
	private final RemoteDirectoryPanel panel;
	private final boolean icons;

	public CellRenderer(RemoteDirectoryPanel panel, boolean icons) {
		this.panel = panel;
		this.icons = icons;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
			boolean focused, int row, int column) {
		// The super call sets the selection and focus colours and a default text from value; the
		// branches below then replace the text where needed.
		super.getTableCellRendererComponent(table, value, selected, focused, row, column);
		// The view column is converted to a model index, so a column the user dragged elsewhere is
		// still drawn by its content.
		int field = table.convertColumnIndexToModel(column);
		// Resets the icon and the enabled state because the same component draws every cell;
		// without this, a file icon or grey text would carry over to the next cell.
		setIcon(null);
		setEnabled(true);
		// Only model column 1 is right-aligned; all other columns are left-aligned.
		setHorizontalAlignment(field == 1 ? RIGHT : LEFT);
		if (field == 0) {
			RemoteFile file = (RemoteFile) value;
			// A null value in column 0 is the way-up row and shows as "..".
			setText(file == null ? ".." : file.getName());
			// The way-up row is greyed when the panel cannot go up, for example at a site root.
			setEnabled(file != null || panel.canGoUp());
			if (icons) {
				setIcon(UIManager.getIcon(file == null ? "FileChooser.upFolderIcon"
						: file.isFile() ? "FileView.fileIcon" : "FileView.directoryIcon"));
			}
		} else if (value instanceof Long) {
			// Long values go through ErrorDialog.formatSize, giving text like "1.2 KB".
			setText(ErrorDialog.formatSize(((Long) value).longValue()));
		} else if (value instanceof Date) {
			// A new short date-and-time format in the default locale is made on each call; any
			// other value keeps the text set by super.
			setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(value));
		}
		return this;
	}
}
