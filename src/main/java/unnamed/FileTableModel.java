/*
 * Serves one listing to two views: JTable reads it through the TableModel methods, and
 * TableBackedList reads it through listModel, whose elements are the same column-0 values. setRows
 * swaps in a new list and notifies both views, so it is the one way to change the rows. Every
 * index is offset by one for the way-up row. value and compare turn an entry into each column's
 * value and sort order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

import resources.bundle.StringUtil;

/**
 * The rows of a remote panel: row 0 is the way up (its values are null), the others are the
 * RemoteFiles of the listing as DirectoryController filtered and sorted them. listModel is the
 * same rows for TableBackedList.
 */
public class FileTableModel extends RemoteTableModel {
	static final String[] COLUMNS = { "Name", "Size", "Type", "Modified", "Permissions", "Owner",
			"Group", "Path" };
	private static final Class[] CLASSES = { RemoteFile.class, Long.class, String.class,
			Date.class, String.class, String.class, String.class, String.class };

	public ListModel listModel = new Rows();
	/**
	 * Kept as given, not copied; it starts empty, so the table shows only the way-up row.
	 */
	private List rows = new ArrayList();

	public FileTableModel(RemoteDirectoryPanel panel) {
		// The panel's listener hears every change, including the one setRows fires.
		addTableModelListener(panel.getTableModelListener());
	}

	private class Rows extends AbstractListModel {
		public int getSize() {
			return getRowCount();
		}

		public Object getElementAt(int index) {
			return getValueAt(index, 0);
		}

		void changed() {
			// Integer.MAX_VALUE as the end index covers any number of rows.
			fireContentsChanged(this, 0, Integer.MAX_VALUE);
		}
	}

	void setRows(List rows) {
		this.rows = rows;
		fireTableDataChanged();
		((Rows) listModel).changed();
	}

	public int getRowCount() {
		// One more than the entries, for the way-up row; an empty listing still has one row.
		return rows.size() + 1;
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public Class getColumnClass(int column) {
		return CLASSES[column];
	}

	public Object getValueAt(int row, int column) {
		// Row 3 reads rows.get(2), and row 0 is null in every column.
		return row == 0 ? null : value((RemoteFile) rows.get(row - 1), column);
	}

	static Object value(RemoteFile file, int column) {
		switch (column) {
		case 0:
			return file;
		case 1:
			return file.isDirectory() ? null : Long.valueOf(file.getSize());
		case 2:
			return StringUtil.tran(file.isDirectory() ? "Folder" : file.hasSiteRoot() ? "Link" : "File");
		case 3:
			// A time of 0 shows as blank.
			return file.getLastModified() == 0 ? null : new Date(file.getLastModified());
		case 7:
			return file.getPath();
		default:
			return file.getAttribute(column);
		}
	}

	/** Compares two entries by the value of one column (names and texts without case). */
	static int compare(RemoteFile x, RemoteFile y, int column) {
		switch (column) {
		case 1:
			// Folders sort by getSize, although their Size column shows blank.
			return Long.compare(x.getSize(), y.getSize());
		case 3:
			return Long.compare(x.getLastModified(), y.getLastModified());
		default:
			Object a = column == 0 ? x.getName() : value(x, column);
			Object b = column == 0 ? y.getName() : value(y, column);
			return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
		}
	}
}
