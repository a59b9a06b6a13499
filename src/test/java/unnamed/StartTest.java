package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The program's start on an empty config folder. */
class StartTest {

	@Test
	void firstStartShowsTheDefaultSitesByNameAndWritesThem() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("start").toString());
		MainFrame.main(new String[0]);
		List rows = new ArrayList();
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = ((MainFrame) AppContext.getInstance().getMainFrame()).siteTree;
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
				Object node = tree.getPathForRow(row).getLastPathComponent();
				rows.add(((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true,
						tree.getModel().isLeaf(node), row, false)).getText());
			}
		});
		assertTrue(AppContext.getInstance().getMainFrame().isShowing());
		assertEquals(List.of("Quick History", "Sites", "Default", "Firefox", "Linux Kernel", "Microsoft Windows"), rows);
		assertTrue(new File(AppDirs.getConfigDir(), "sites.xml").isFile());
	}
}
