/*
 * Shows a list of ProxyInfo objects as table rows. Column names come from
 * GlobalOptionsDialog.proxyColumns, and the second column marks the entry whose name equals the
 * dialog's activeProxy.
 */
package unnamed;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import resources.bundle.StringUtil;

/**
 * The Global Options dialog's working proxy list as a table: column 0 the ProxyInfo, column 1 its
 * status ("Default" for the dialog's active proxy).
 */
public class ProxyTableModel extends AbstractTableModel {
	private final GlobalOptionsDialog dialog;
	/**
	 * The constructor stores the list it is given, not a copy, so rows follow the dialog's edits;
	 * whoever changes the list must fire the table events.
	 */
	private final List proxies;

	public ProxyTableModel(GlobalOptionsDialog dialog, List proxies) {
		this.dialog = dialog;
		this.proxies = proxies;
	}

	public int getRowCount() {
		return proxies.size();
	}

	public int getColumnCount() {
		return GlobalOptionsDialog.proxyColumns.length;
	}

	public String getColumnName(int column) {
		return GlobalOptionsDialog.proxyColumns[column];
	}

	public Object getValueAt(int row, int column) {
		ProxyInfo proxy = (ProxyInfo) proxies.get(row);
		if (column == 0)
			return proxy;
		// activeProxy is read on every call, so after the dialog changes it the next repaint moves
		// the marker without any change to the list.
		return proxy.getName().equals(dialog.activeProxy) ? StringUtil.tran("Default") : "";
	}
}
