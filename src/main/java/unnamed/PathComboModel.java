package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The items of the path combo: the current directory and its parents from the site root down,
 * then the panel's start directory when it is not among them.
 */
public class PathComboModel extends DefaultComboBoxModel {
	private final RemoteDirectoryPanel panel;

	public PathComboModel(RemoteDirectoryPanel panel) {
		this.panel = panel;
	}

	public void setSelectedDirectory(RemoteFile dir) {
		List items = new ArrayList();
		for (FileNode node = dir; node != null; node = node.getParent()) {
			items.add(0, node);
		}
		if (panel.getInitialDirectory() != null && !items.contains(panel.getInitialDirectory())) {
			items.add(panel.getInitialDirectory());
		}
		removeAllElements();
		addAll(items);
		setSelectedItem(dir);
	}
}
