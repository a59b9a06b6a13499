/*
 * Starts the program and builds its single window. main applies the saved transfer limit, locale
 * and look and feel. It then loads the bookmarks, exiting with status 1 if that fails, rebuilds
 * the site tree and shows the frame on the event thread, opening a URL given as the first
 * argument. The frame shows SiteManager's tree on the left, site tabs on the right and the message
 * area below. Double-clicking a site, or a quick-connect URL, goes through openSite, which adds a
 * RemoteDirectoryPanel tab and registers it with the event dispatcher; closeTab removes the
 * selected one again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The main window and the program's start: the sites tree, one tab per opened site, the message
 * area, and a menu with Global Options.
 */
public class MainFrame extends JFrame {
	static Log log = LogFactory.getLog(MainFrame.class);

	final JTree siteTree;
	final JTabbedPane tabs;

	public MainFrame() {
		super("FTP/S3 Client");
		AppContext.getInstance().setMainFrame(this);
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// The tree uses SiteManager's instance directly as its model, so main creates and fills it
		// before building the frame.
		siteTree = new JTree(SiteManager.getInstance());
		siteTree.setRootVisible(false);
		siteTree.setShowsRootHandles(true);
		siteTree.setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
					boolean expanded, boolean leaf, int row, boolean focus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focus);
				// Every node is treated as a DefaultMutableTreeNode. Categories and sites get
				// their own names, and any other user object keeps the default text.
				Object item = ((DefaultMutableTreeNode) value).getUserObject();
				if (item instanceof BookmarkCategory) {
					setText(SiteManager.getDisplayName((BookmarkCategory) item));
				} else if (item instanceof Site) {
					setText(((Site) item).getName());
				}
				return this;
			}
		});
		siteTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TreePath path = siteTree.getPathForLocation(e.getX(), e.getY());
				// Only a double click on a row opens it; a click on empty space gives a null path.
				if (e.getClickCount() == 2 && path != null) {
					openNode(path.getLastPathComponent());
				}
			}
		});
		// getRowCount grows as rows expand, so this loop also opens the children it uncovers.
		for (int i = 0; i < siteTree.getRowCount(); i++) {
			siteTree.expandRow(i);
		}

		tabs = new JTabbedPane(AppSettings.getInstance().getTabPosition());
		JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(siteTree), tabs);
		top.setDividerLocation(220);
		JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top,
				new JScrollPane(AppContext.getInstance().getMessageArea(null)));
		// The top split gets 80% of any extra height when the window is resized.
		main.setResizeWeight(0.8);
		getContentPane().add(main, BorderLayout.CENTER);

		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("File");
		JMenuItem options = new JMenuItem("Global Options...");
		options.addActionListener(e -> new GlobalOptionsDialog(this).setVisible(true));
		JMenuItem close = new JMenuItem("Close Tab");
		close.addActionListener(e -> closeTab());
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(e -> System.exit(0));
		menu.add(options);
		menu.add(close);
		menu.add(exit);
		bar.add(menu);
		setJMenuBar(bar);
		setSize(new Dimension(1000, 700));
	}

	/**
	 * Opens a site node of the tree; other nodes are ignored.
	 */
	void openNode(Object node) {
		Object item = ((DefaultMutableTreeNode) node).getUserObject();
		if (item instanceof Site) {
			// A site that has no settings in AppContext is ignored.
			SiteSettings settings = AppContext.getInstance().getSiteSettings(((Site) item).getSiteId());
			if (settings != null) {
				openSite(settings);
			}
		}
	}

	/**
	 * Opens a remote panel on the site's root in a new tab and makes it the active view.
	 */
	public RemoteDirectoryPanel openSite(SiteSettings settings) {
		// Every tab starts at "/", whatever the server's home. A new panel is made on each call,
		// so one site can be open in several tabs.
		RemoteFile root = new RemoteFile(settings, "/");
		RemoteDirectoryPanel panel = new RemoteDirectoryPanel(root, null, false);
		tabs.addTab(settings.getName(), panel);
		tabs.setSelectedComponent(panel);
		AppContext.getInstance().getEventDispatcher().register(panel);
		return panel;
	}

	/**
	 * Quick connect: the URL becomes a new site in Quick History, saved, and is opened.
	 */
	public RemoteDirectoryPanel openUrl(String url) {
		SiteSettings settings = SiteSettings.createNewSite();
		try {
			settings.parseUrl(url);
		} catch (Exception e) {
			AppContext.getInstance().getMessageArea(null).showError("Malformed URL " + url);
			// A URL that does not parse is reported in the message area, nothing is saved and null
			// is returned.
			return null;
		}
		// A URL without a name takes the host as the site's name.
		if (settings.getName() == null || settings.getName().equals("")) {
			settings.setName(settings.getHost());
		}
		SiteManager.getInstance().addSite(settings);
		SiteManager.getInstance().save(false);
		return openSite(settings);
	}

	/** Closes the selected tab; its panel lets its queue executor go and releases its connection. */
	void closeTab() {
		// Only a RemoteDirectoryPanel tab is closed; any other selected component, or none, is
		// left as it is.
		if (tabs.getSelectedComponent() instanceof RemoteDirectoryPanel) {
			RemoteDirectoryPanel panel = (RemoteDirectoryPanel) tabs.getSelectedComponent();
			tabs.remove(panel);
			if (panel.isBundled()) {
				panel.unbundle(true);
			}
			panel.release();
		}
	}

	/** A pack (after a new look and feel) lays the window out again at the size it has. */
	@Override
	public void pack() {
		// super.pack would shrink or grow the window to its preferred size. Restoring the saved
		// size keeps the user's size while the layout is still redone.
		Dimension size = getSize();
		super.pack();
		setSize(size);
	}

	public void setTabPosition(int position) {
		tabs.setTabPlacement(position);
	}

	public void refresh() {
		revalidate();
		repaint();
	}

	public static void main(String[] args) throws Exception {
		AppSettings settings = AppSettings.getInstance();
		// the free edition runs one transfer at a time, whatever the settings file holds
		AppContext.getInstance().getTransferQueue().setConcurrentLimit(
				AppContext.getInstance().proEdition ? settings.getConcurrentTransfers() : 1);
		// the locale of Global Options (the JVM's own when none is saved), before any window
		Locale.setDefault(new Locale(settings.getLocaleLanguage(), settings.getLocaleCountry()));
		// invokeAndWait makes main wait until the window is built, with all Swing work done on the
		// event thread.
		SwingUtilities.invokeAndWait(() -> {
			try {
				// A null class keeps the default look and feel; one that fails to load is logged
				// and startup goes on.
				if (settings.getLookAndFeelClass() != null) {
					UIManager.setLookAndFeel(settings.getLookAndFeelClass());
				}
			} catch (Exception e) {
				log.warn("Look and feel not applied", e);
			}
			SiteManager manager = SiteManager.createInstance();
			// A false result ends the program before any window exists.
			if (!manager.loadBookmarks()) {
				System.exit(1);
			}
			manager.rebuildTree();
			MainFrame frame = new MainFrame();
			frame.setVisible(true);
			// Only the first argument is used, as a quick-connect URL.
			if (args.length > 0) {
				frame.openUrl(args[0]);
			}
		});
	}
}
