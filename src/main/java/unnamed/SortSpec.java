/*
 * Orders two RemoteFile rows of a file table: directories always come before files, then
 * FileTableModel.compare on the chosen column decides, and column 0 breaks ties.
 */
package unnamed;

import java.util.Comparator;

/**
 * The order of a listing: folders first, then by the value of one column of FileTableModel,
 * ascending or not. Names compare without case.
 */
public class SortSpec implements Comparator {
	public int column;
	public boolean ascending;

	public SortSpec(int column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	public int compare(Object a, Object b) {
		RemoteFile x = (RemoteFile) a, y = (RemoteFile) b;
		if (x.isDirectory() != y.isDirectory()) {
			return x.isDirectory() ? -1 : 1;
		}
		int result = FileTableModel.compare(x, y, column);
		if (result == 0 && column != 0) {
			result = FileTableModel.compare(x, y, 0);
		}
		// Only the column result is negated; the directory check returned earlier, so folders stay
		// on top in a descending sort too.
		return ascending ? result : -result;
	}
}
