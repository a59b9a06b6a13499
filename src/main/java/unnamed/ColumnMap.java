/*
 * A raw map of Integer column numbers to header titles; applyTo copies them onto a
 * TableColumnModel's headers.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.table.TableColumnModel;

/**
 * Column titles by model column (Integer to String), put on a table's columns by
 * DirectoryController.setFilesAndMaps.
 */
public class ColumnMap extends HashMap {
	void applyTo(TableColumnModel columns) {
		for (Iterator it = entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Keys must be Integer; any other key type throws ClassCastException here.
			int column = ((Integer) entry.getKey()).intValue();
			// Entries outside 0 to count-1 are ignored; for example, key 5 on a four-column table
			// changes nothing.
			if (column >= 0 && column < columns.getColumnCount()) {
				columns.getColumn(column).setHeaderValue(entry.getValue());
			}
		}
	}
}
