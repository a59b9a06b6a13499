/*
 * Feeds the path combo and turns the user's picks into navigation. setSelectedDirectory rebuilds
 * the list under the updating flag, so its own selection is not taken as a request.
 * setSelectedItem sends any other pick of a different directory to panel.navigateTo.
 */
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

	private boolean updating = false;

	public void setSelectedDirectory(RemoteFile dir) {
		updating = true;
		List items = new ArrayList();
		// Walking up the parents and inserting each at the front gives the root first; /a/b, for
		// example, yields /, /a, /a/b.
		for (FileNode node = dir; node != null; node = node.getParent()) {
			items.add(0, node);
		}
		if (panel.getInitialDirectory() != null && !items.contains(panel.getInitialDirectory())) {
			items.add(panel.getInitialDirectory());
		}
		removeAllElements();
		addAll(items);
		setSelectedItem(dir);
		updating = false;
	}

	/**
	 * A directory picked from the list is a request: the panel goes there, and the combo shows it
	 * once the panel has changed to it.
	 */
	@Override
	public void setSelectedItem(Object item) {
		// Text typed in the editor arrives as a String, not a RemoteFile, so it is selected as it
		// is.
		if (!updating && item instanceof RemoteFile && !item.equals(panel.getCurrentNode())) {
			panel.navigateTo(((RemoteFile) item).getPath());
			return;
		}
		super.setSelectedItem(item);
	}
}
