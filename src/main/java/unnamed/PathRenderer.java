/*
 * Renders path combo entries. The default rendering runs first, then a FileNode value gets its
 * path, the look and feel's folder icon, and bold type when it equals the panel's current node;
 * other values keep the default look.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Draws a path combo item as its path with a folder icon; the panel's current directory is bold.
 */
public class PathRenderer extends DefaultListCellRenderer {
	private final RemoteDirectoryPanel panel;

	public PathRenderer(RemoteDirectoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean selected, boolean focused) {
		// The super call sets the selection and focus colours, which the changes below keep.
		super.getListCellRendererComponent(list, value, index, selected, focused);
		if (value instanceof FileNode) {
			setText(((FileNode) value).getPath());
			setIcon(UIManager.getIcon("FileView.directoryIcon"));
			setFont(list.getFont().deriveFont(value.equals(panel.getCurrentNode()) ? Font.BOLD : Font.PLAIN));
		}
		return this;
	}
}
