package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.*;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The remote panel against Apache FtpServer on 127.0.0.1, opened through the main window. */
class RemotePanelFtpTest {
	static FtpServer server;
	static int port;
	static File home;
	static MainFrame frame;

	@BeforeAll
	static void start() throws Exception {
		File tmp = Files.createTempDirectory("h3").toFile();
		System.setProperty("user.home", new File(tmp, "user").getPath());
		home = new File(tmp, "ftp");
		new File(home, "alpha/inner").mkdirs();
		new File(home, "beta").mkdirs();
		write("a.txt", 100);
		write("b.bin", 1000);
		write("c.log", 129);
		write(".hidden", 5);
		write("alpha/x.txt", 3);
		write("beta/y.txt", 1);
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		factory.addListener("default", listener.createListener());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		factory.setUserManager(users.createUserManager());
		BaseUser user = new BaseUser();
		user.setName("joe");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		user.setAuthorities(List.of(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		port = ((DefaultFtpServer) server).getListener("default").getPort();
		edt(() -> {
			SiteManager.createInstance().loadBookmarks();
			SiteManager.getInstance().rebuildTree();
			return frame = new MainFrame();
		});
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@AfterEach
	void closeTabs() throws Exception {
		edt(() -> {
			while (frame.tabs.getTabCount() > 0) {
				frame.tabs.setSelectedIndex(0);
				frame.closeTab();
			}
			return null;
		});
	}

	static void write(String name, int size) throws Exception {
		Files.write(new File(home, name).toPath(), new byte[size]);
	}

	static <T> T edt(Callable<T> work) throws Exception {
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = work.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return (T) result[0];
	}

	/** Runs work on the event thread, then waits until the panel's controller is idle. */
	static void run(RemoteDirectoryPanel panel, Runnable work) throws Exception {
		edt(() -> {
			work.run();
			return null;
		});
		for (int i = 0; i < 400 && edt(() -> panel.getController().isBusy()); i++) {
			Thread.sleep(25);
		}
		edt(() -> null);
	}

	static SiteSettings site(String password) {
		SiteSettings site = SiteSettings.createNewSite();
		site.setName("test");
		site.setHost("127.0.0.1");
		site.setPort(port);
		site.setAnonymous(false);
		site.setUserName("joe");
		site.setPassword(password);
		site.setPassive(true);
		return site;
	}

	static RemoteDirectoryPanel open(SiteSettings site) throws Exception {
		RemoteDirectoryPanel[] panel = new RemoteDirectoryPanel[1];
		edt(() -> panel[0] = frame.openSite(site));
		run(panel[0], () -> {});
		return panel[0];
	}

	static String names(RemoteDirectoryPanel panel) throws Exception {
		return edt(() -> {
			List names = new ArrayList();
			for (int row = 1; row < panel.table.getRowCount(); row++) {
				names.add(((RemoteFile) panel.table.getValueAt(row, 0)).getName());
			}
			return String.join(",", names);
		});
	}

	static String messages() {
		return AppContext.getInstance().getMessageArea(null).getText();
	}

	static int sessions(int expected) throws Exception {
		for (int i = 0; i < 100 && sessions() != expected; i++) {
			Thread.sleep(50);
		}
		return sessions();
	}

	static int sessions() {
		return ((DefaultFtpServer) server).getListener("default").getActiveSessions().size();
	}

	static void act(RemoteDirectoryPanel panel, Action action) throws Exception {
		run(panel, () -> action.actionPerformed(null));
	}

	static void key(RemoteDirectoryPanel panel, int key) throws Exception {
		run(panel, () -> panel.table.getActionMap().get(panel.table.getInputMap(0)
				.get(KeyStroke.getKeyStroke(key, 0))).actionPerformed(null));
	}

	static String path(RemoteDirectoryPanel panel) {
		return panel.currentDirectory.getPath();
	}

	@Test
	void quickConnectUrlListsTheStartDirectoryAndItsPath() throws Exception {
		RemoteDirectoryPanel[] panel = new RemoteDirectoryPanel[1];
		edt(() -> panel[0] = frame.openUrl("ftp://joe:secret@127.0.0.1:" + port + "/alpha"));
		run(panel[0], () -> {});
		assertEquals("/alpha", path(panel[0]));
		assertEquals("inner,x.txt", names(panel[0]));
		assertEquals("[/, /alpha]", edt(() -> {
			List items = new ArrayList();
			for (int i = 0; i < panel[0].pathModel.getSize(); i++) {
				items.add(panel[0].pathModel.getElementAt(i).toString());
			}
			return items.toString();
		}));
		assertEquals("/alpha", edt(() -> panel[0].pathComboBox.getEditor().getItem()));
	}

	@Test
	void doubleClickOnASiteInTheTreeOpensIt() throws Exception {
		SiteSettings site = site("secret");
		site.setName("tree site");
		int tabs = frame.tabs.getTabCount();
		edt(() -> {
			SiteManager m = SiteManager.getInstance();
			m.addSiteTo((javax.swing.tree.MutableTreeNode) ((javax.swing.tree.TreeNode) m.getRoot()).getChildAt(1), site);
			for (int row = 0; row < frame.siteTree.getRowCount(); row++) {
				frame.siteTree.expandRow(row);
				Object node = ((javax.swing.tree.DefaultMutableTreeNode) frame.siteTree.getPathForRow(row).getLastPathComponent()).getUserObject();
				if (node instanceof Site && ((Site) node).getName().equals("tree site")) {
					java.awt.Rectangle r = frame.siteTree.getRowBounds(row);
					frame.siteTree.dispatchEvent(new java.awt.event.MouseEvent(frame.siteTree,
							java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
				}
			}
			return null;
		});
		assertEquals(tabs + 1, frame.tabs.getTabCount());
		RemoteDirectoryPanel panel = (RemoteDirectoryPanel) frame.tabs.getSelectedComponent();
		run(panel, () -> {});
		assertEquals("tree site", frame.tabs.getTitleAt(tabs));
		assertEquals("alpha,beta,a.txt,b.bin,c.log", names(panel));
	}

	@Test
	void openedSiteCountsFoldersFilesAndSizesWithoutHiddenNames() throws Exception {
		RemoteDirectoryPanel panel = open(site("secret"));
		assertTrue(messages().contains("Connected to 127.0.0.1:" + port));
		assertEquals("/", path(panel));
		assertEquals("alpha,beta,a.txt,b.bin,c.log", names(panel));
		assertEquals("2 Folders, 3 Files, 0 Selected (0 B / 1.2 KB)", panel.statusLabel.getText());
		assertNull(edt(() -> panel.list.getSelectedValue()));
		assertTrue(edt(() -> {
			for (Component c : ((JToolBar) panel.toolBar).getComponents())
				if (c instanceof AbstractButton && ((AbstractButton) c).getAction() == panel.getDisconnectAction())
					return c.isEnabled();
			return false;
		}));
		AppSettings.getInstance().setShowHiddenRemote(true);
		act(panel, panel.getReloadAction());
		assertEquals(".hidden,a.txt,b.bin,c.log", names(panel).substring(11));
		AppSettings.getInstance().setShowHiddenRemote(false);
		run(panel, () -> panel.setCurrentDirectory(RemoteFile.resolve(panel.currentDirectory, "beta")));
		act(panel, panel.getGoUpAction());
		assertEquals("alpha,beta,a.txt,b.bin,c.log", names(panel));
	}

	@Test
	void rowsOpenAndGoUpByRowZeroTheGoUpActionAndBackspace() throws Exception {
		RemoteDirectoryPanel panel = open(site("secret"));
		run(panel, () -> panel.table.setRowSelectionInterval(1, 1));
		key(panel, java.awt.event.KeyEvent.VK_ENTER);
		assertEquals("/alpha", path(panel));
		run(panel, () -> panel.table.setRowSelectionInterval(1, 1));
		java.awt.Rectangle cell = panel.table.getCellRect(1, 0, true);
		run(panel, () -> panel.table.dispatchEvent(new java.awt.event.MouseEvent(panel.table,
				java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 2, false,
				java.awt.event.MouseEvent.BUTTON1)));
		assertEquals("/alpha/inner", path(panel));
		assertEquals(3, panel.pathModel.getSize());
		run(panel, () -> panel.table.setRowSelectionInterval(0, 0));
		key(panel, java.awt.event.KeyEvent.VK_ENTER);
		assertEquals("/alpha", path(panel));
		assertEquals("inner", ((RemoteFile) panel.table.getValueAt(panel.table.getSelectedRow(), 0)).getName());
		act(panel, panel.getGoUpAction());
		assertEquals("/", path(panel));
		assertFalse(panel.getGoUpAction().isEnabled());
		run(panel, () -> panel.setCurrentDirectory(RemoteFile.resolve(panel.currentDirectory, "beta")));
		key(panel, java.awt.event.KeyEvent.VK_BACK_SPACE);
		assertEquals("/", path(panel));
		run(panel, () -> panel.setCurrentDirectory(RemoteFile.resolve(panel.currentDirectory, "/alpha/inner")));
		run(panel, () -> panel.pathComboBox.setSelectedIndex(1));
		assertEquals("/alpha", path(panel));
		assertEquals(2, panel.pathModel.getSize());
	}

	@Test
	void typedPathsResolveAndAMissingOneIsReported() throws Exception {
		RemoteDirectoryPanel panel = open(site("secret"));
		PathEditor editor = (PathEditor) panel.pathComboBox.getEditor();
		for (String[] step : new String[][] { { "alpha/inner", "/alpha/inner" }, { "../..", "/" },
				{ "/beta", "/beta" }, { "/nope", "/beta" } }) {
			run(panel, () -> {
				editor.setItem(step[0]);
				((JTextField) editor.getEditorComponent()).postActionEvent();
			});
			assertEquals(step[1], path(panel), step[0]);
		}
		assertTrue(messages().contains("Error: Cannot open /nope"), messages());
		assertTrue(editor.isDirty());
		assertEquals("/nope", editor.getItem());
		run(panel, () -> { // a click on Go takes the focus from the typed path: one listing
			editor.setItem("/nosuch");
			for (java.awt.event.FocusListener l : editor.getEditorComponent().getFocusListeners())
				l.focusLost(new java.awt.event.FocusEvent(editor.getEditorComponent(), java.awt.event.FocusEvent.FOCUS_LOST));
			panel.getNavigateAction().actionPerformed(null);
		});
		assertEquals(1, messages().split("Cannot open /nosuch").length - 1, messages());
	}

	@Test
	void reloadShowsNewFilesAndRefreshKeepsTheSelection() throws Exception {
		RemoteDirectoryPanel panel = open(site("secret"));
		run(panel, () -> panel.setCurrentDirectory(RemoteFile.resolve(panel.currentDirectory, "beta")));
		write("beta/z.txt", 2);
		run(panel, () -> panel.table.setRowSelectionInterval(1, 1));
		act(panel, panel.getRefreshAction());
		assertEquals("y.txt", names(panel));
		assertEquals(1, panel.table.getSelectedRow());
		act(panel, panel.getReloadAction());
		assertEquals("y.txt,z.txt", names(panel));
		assertEquals("0 Folders, 2 Files, 1 Selected (1 B / 3 B)", panel.statusLabel.getText());
	}

	@Test
	void selectedRowsAreCountedAndHeaderClicksSortAndReverse() throws Exception {
		RemoteDirectoryPanel panel = open(site("secret"));
		run(panel, () -> panel.table.setRowSelectionInterval(1, 4));
		assertEquals("2 Folders, 3 Files, 4 Selected (1.1 KB / 1.2 KB)", panel.statusLabel.getText());
		java.awt.Rectangle size = panel.table.getTableHeader().getHeaderRect(1);
		Runnable click = () -> panel.table.getTableHeader().dispatchEvent(new java.awt.event.MouseEvent(
				panel.table.getTableHeader(), java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0,
				size.x + 2, size.y + 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
		run(panel, click);
		assertEquals("alpha,beta,a.txt,c.log,b.bin", names(panel));
		run(panel, click);
		assertEquals("beta,alpha,b.bin,c.log,a.txt", names(panel));
		assertEquals("2 Folders, 3 Files, 4 Selected (1.1 KB / 1.2 KB)", panel.statusLabel.getText());
	}

	/** Answers the next input dialog with text (null: Cancel). */
	static void answer(String text) {
		new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						SwingUtilities.invokeLater(() -> {
							if (text != null) {
								((JTextField) find(window, JTextField.class, null)).setText(text);
							}
							((JButton) find(window, JButton.class, UIManager.getString(
									text == null ? "OptionPane.cancelButtonText" : "OptionPane.okButtonText"))).doClick();
						});
						return;
					}
				}
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	static Component find(Container parent, Class type, String text) {
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText()))) {
				return child;
			}
			Component found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void newFolderIsMadeOnTheServerAndShownUnlessCancelledOrBlank() throws Exception {
		RemoteDirectoryPanel panel = open(site("secret"));
		run(panel, () -> panel.setCurrentDirectory(RemoteFile.resolve(panel.currentDirectory, "/alpha/inner")));
		for (String text : new String[] { null, "  ", "made" }) {
			answer(text);
			act(panel, panel.getFolderAction());
		}
		assertArrayEquals(new String[] { "made" }, new File(home, "alpha/inner").list());
		assertEquals("made", names(panel));
		assertEquals(1, panel.table.getSelectedRow());
	}

	@Test
	void disconnectShowsTheLoadingPanelAndClosingTheTabReleases() throws Exception {
		RemoteDirectoryPanel panel = open(site("secret"));
		assertEquals(1, sessions(1));
		act(panel, panel.getDisconnectAction());
		assertEquals(0, sessions(0));
		assertTrue(List.of(panel.getComponents()).stream().anyMatch(c -> c instanceof LoadingPanel));
		assertFalse(panel.isConnected());
		run(panel, () -> ((JButton) find(panel, JButton.class, "Connect")).doClick());
		assertTrue(panel.isConnected());
		assertEquals("alpha,beta,a.txt,b.bin,c.log", names(panel));
		assertEquals(1, sessions(1));
		edt(() -> {
			frame.tabs.setSelectedComponent(panel);
			frame.closeTab();
			return null;
		});
		assertEquals(0, sessions(0));
	}

	@Test
	void failedLoginsAndOtherProtocolsAreReportedAndTheProgramGoesOn() throws Exception {
		SiteSettings closed = site("secret");
		closed.setPort(1);
		SiteSettings sftp = site("secret");
		sftp.setProtocolType(5);
		for (SiteSettings site : new SiteSettings[] { site("wrong"), closed, sftp }) {
			RemoteDirectoryPanel panel = open(site);
			assertFalse(panel.isConnected());
			assertTrue(List.of(panel.getComponents()).contains(find(panel, LoadingPanel.class, null)));
		}
		assertTrue(messages().contains("Error: Cannot open 127.0.0.1:" + port + ": 530"), messages());
		assertTrue(messages().contains("Error: Cannot open 127.0.0.1:1: Connection refused"), messages());
		assertTrue(messages().contains("protocol type 5 is not supported"), messages());
		assertTrue(open(site("secret")).isConnected());
	}

	@Test
	void selectByNameSelectsTheFirstMatchWhenQuickElseAll() throws Exception {
		RemoteDirectoryPanel panel = open(site("secret"));
		int[] matches = new int[1];
		run(panel, () -> panel.selectByName("B", (text, count) -> matches[0] = count, false));
		assertArrayEquals(new int[] { 2, 4 }, panel.table.getSelectedRows());
		assertEquals(2, matches[0]);
		run(panel, () -> panel.selectByName("B", null, true));
		assertArrayEquals(new int[] { 2 }, panel.table.getSelectedRows());
	}

	@Test
	void pathsResolveAbsoluteAndRelative() {
		RemoteFile root = new RemoteFile(site("x"), "/");
		assertEquals("/a/c", RemoteFile.resolve(root, "a/./b/../c/").getPath());
		assertEquals("/", RemoteFile.resolve(RemoteFile.resolve(root, "/a"), "../..").getPath());
		assertEquals("/b", RemoteFile.resolve(RemoteFile.resolve(root, "/a"), "/b").getPath());
		assertSame(root, RemoteFile.resolve(root, " "));
		assertEquals("/a", RemoteFile.resolve(root, "/a/b").getParent().getPath());
		assertNull(root.getParent());
		assertEquals(RemoteFile.resolve(root, "/a"), RemoteFile.createChild(root, "a"));
		assertNotEquals(RemoteFile.resolve(root, "/a"), RemoteFile.resolve(new RemoteFile(site("x"), "/"), "/a"));
	}
}
