package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The program's start on a config folder that holds only Global Options. */
class StartTest {

	@Test
	void firstStartAppliesTheSavedLocaleWithinTheEditionAndShowsAndWritesTheDefaultSites() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("start").toString());
		Files.writeString(new File(AppDirs.getConfigDir(), "settings.properties").toPath(),
				"localeLanguage=fr\nlocaleCountry=CA\nconcurrentTransfers=3\n");
		MainFrame.main(new String[0]);
		assertEquals(Locale.CANADA_FRENCH, Locale.getDefault());
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> AppContext.getInstance().getTransferQueue().getExecutor(1));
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
