/*
 * A placeholder shown in place of the directory table, with a label and a Connect button that asks
 * the panel to display a directory again. Its add and remove hooks make the parent lay out and
 * repaint, so the swap shows at once.
 */
package unnamed;

import java.awt.Container;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import resources.bundle.StringUtil;

/**
 * Stands in for the table while the panel is not connected; Connect logs in again on the
 * directory the panel was on (or its start directory) and puts the table back.
 */
public class LoadingPanel extends JPanel {
	public LoadingPanel(RemoteDirectoryPanel panel) {
		super(new GridBagLayout());
		JButton connect = new JButton(StringUtil.tran("Connect"));
		connect.addActionListener(e -> {
			// The directory the panel last showed wins, then its start directory; with neither,
			// the click does nothing.
			RemoteFile dir = panel.currentDirectory != null ? panel.currentDirectory
					: panel.getInitialDirectory();
			if (dir != null) {
				panel.displayDirectory(dir, false);
			}
		});
		add(new JLabel(StringUtil.tran("Not connected") + "  "));
		add(connect);
	}

	// The panel swaps this and the table without laying itself out again.
	@Override
	public void addNotify() {
		super.addNotify();
		relayout(getParent());
	}

	@Override
	public void removeNotify() {
		// The layout runs while the parent is still attached, before the superclass detaches this
		// panel.
		relayout(getParent());
		super.removeNotify();
	}

	private static void relayout(Container parent) {
		if (parent != null) {
			parent.revalidate();
			parent.repaint();
		}
	}
}
