/*
 * Renders each cell of the proxy table from the row's ProxyInfo, which is always taken from column
 * 0. A ProxyInfo value is drawn as its name, and every cell of the row whose name equals the
 * dialog's activeProxy is bold.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the proxy table of the Global Options dialog: a proxy by its name, the default proxy's row
 * in bold.
 */
public class TableRenderer extends DefaultTableCellRenderer {
	private final GlobalOptionsDialog dialog;

	public TableRenderer(GlobalOptionsDialog dialog) {
		this.dialog = dialog;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		ProxyInfo proxy = (ProxyInfo) table.getValueAt(row, 0);
		super.getTableCellRendererComponent(table, value instanceof ProxyInfo ? proxy.getName() : value, selected, focused, row, column);
		// super has just set the table's font, so deriveFont gives the bold form of that font; a
		// null activeProxy matches no row.
		setFont(proxy.getName().equals(dialog.activeProxy) ? getFont().deriveFont(java.awt.Font.BOLD) : table.getFont());
		return this;
	}
}
