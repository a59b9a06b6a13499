/*
 * A lazily created singleton that holds the program's shared UI objects and tables, reached
 * through getInstance from everywhere. Several getters return the same object under different
 * names: one MessageArea serves as message area, status view and console, and one frame serves as
 * main frame, parent and window. The inner EventDispatcher tracks the active and passive directory
 * views and may bundle a connected remote panel to the first queue executor. TransferQueue owns
 * the executors, indexed from 0.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import resources.bundle.StringUtil;

/**
 * The program's shared parts: the site and category tables, the message area, the active and
 * passive views, the transfer queue and the main frame. One instance, made on first use.
 */
public class AppContext {
	static Log log = LogFactory.getLog(AppContext.class);

	/** Names of the JVM's charsets, cached by the options dialog. */
	public static Set<String> charsetNames = null;
	public static Icon defaultSiteIcon = UIManager.getIcon("FileView.computerIcon");
	/** The help page that ships with the program. */
	public static String helpUrl = String.valueOf(AppContext.class.getResource("/resources/help.html"));

	/** The free edition: these stay false. */
	public final boolean advancedFeaturesEnabled = false;
	public final boolean proEdition = false;

	private static AppContext instance = null;

	private final Hashtable categoryTable = new Hashtable();
	private final Hashtable siteTable = new Hashtable();
	private final MessageArea messageArea = new MessageArea();
	private final EventDispatcher eventDispatcher = new EventDispatcher();
	private final TransferQueue transferQueue = new TransferQueue();
	private final Settings settings = new Settings();
	private final IconProvider iconProvider = new IconProvider();
	private final DisplayManager displayManager = new DisplayManager();
	private JFileChooser mainComponent = null;
	private MainFrame mainFrame = null;
	private DirectoryView activeView = null;
	private DirectoryView passiveView = null;

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public boolean isEnterprise() {
		return false;
	}

	public Hashtable getCategoryTable() {
		return categoryTable;
	}

	/** Site id to its SiteSettings. */
	public Hashtable getSiteTable() {
		return siteTable;
	}

	public SiteSettings getSiteSettings(String id) {
		// A null id gives null instead of reaching Hashtable.get, which throws on a null key.
		return id == null ? null : (SiteSettings) siteTable.get(id);
	}

	/** The one message area; the status view and the console are the same. */
	public MessageArea getMessageArea(Object view) {
		return messageArea;
	}

	public MessageArea getStatusView(Object view) {
		return messageArea;
	}

	public MessageArea getConsole(DirectoryView view) {
		return messageArea;
	}

	public EventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	public DirectoryView getActiveView() {
		return activeView;
	}

	public DirectoryView getPassiveView() {
		return passiveView;
	}

	public TransferQueue getTransferQueue() {
		return transferQueue;
	}

	/** The thread of the queue executor that serves the panel. */
	public TransferThread getTransferThread(RemoteDirectoryPanel panel) {
		return transferQueue.getExecutorOf(panel).getThread();
	}

	public Settings getSettings() {
		return settings;
	}

	public IconProvider getIconProvider() {
		return iconProvider;
	}

	public JFrame getMainFrame() {
		return mainFrame;
	}

	public JFrame getParentFrame() {
		return mainFrame;
	}

	public MainFrame getMainWindow() {
		return mainFrame;
	}

	void setMainFrame(MainFrame frame) {
		mainFrame = frame;
	}

	public DisplayManager getDisplayManager() {
		return displayManager;
	}

	/** The file chooser whose file system view and orientation the panels follow. */
	public synchronized JFileChooser getMainComponent() {
		// Made on the first call; the method is synchronized so two threads cannot each make a
		// chooser.
		if (mainComponent == null) {
			mainComponent = new JFileChooser();
		}
		return mainComponent;
	}

	/** Shows the hint text of kind n from the strings bundle. */
	public void showHint(int n) {
		// Example: showHint(3) shows the text of key Hint_3, or "Hint 3" when the bundle lacks
		// that key.
		JOptionPane.showMessageDialog(mainFrame, StringUtil.tran("Hint_" + n), StringUtil.tran("Hint"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The message area under the main window's tabs: every message is one line.
	 */
	public static class MessageArea extends JTextArea {
		public MessageArea() {
			setEditable(false);
			setRows(6);
		}

		private void line(String text) {
			log.info(text);
			// The visible append is queued on the event thread, where Swing text changes belong;
			// the log gets the text at once.
			SwingUtilities.invokeLater(() -> append(text + "\n"));
			// The text is also kept at once, so a reader on any thread sees it.
			synchronized (lines) {
				lines.add(text);
			}
		}

		/**
		 * Every line ever shown, in order; the shown code only ever adds to it.
		 */
		private final Vector lines = new Vector();

		@Override
		public String getText() {
			synchronized (lines) {
				// Joins the kept lines and adds a trailing newline to match what append writes:
				// lines a and b give "a\nb\n", and no lines give "" rather than "\n".
				return String.join("\n", lines) + (lines.isEmpty() ? "" : "\n");
			}
		}

		public void showMessage(String text) {
			line(text);
		}

		public void showInfo(String text) {
			line(text);
		}

		public void println(String text) {
			line(text);
		}

		public void showWarning(String text) {
			line("Warning: " + text);
		}

		public void showError(String text) {
			line("Error: " + text);
		}
	}

	/**
	 * Keeps the active and passive views. A panel that has connected is bundled to the first
	 * queue executor when "Bundle main window" is on.
	 */
	public class EventDispatcher {
		public void register(Object view) {
			// A view that is already active is not shifted, so registering it twice never makes it
			// its own passive view. Example: with A active, registering B gives active B and
			// passive A, and registering B again leaves that as it is.
			if (view != activeView && view instanceof DirectoryView) {
				passiveView = activeView;
				activeView = (DirectoryView) view;
			}
			if (view instanceof RemoteDirectoryPanel) {
				RemoteDirectoryPanel panel = (RemoteDirectoryPanel) view;
				// Bundling happens only with the Bundle main window option on, the panel connected
				// and not yet bundled; the result of bundle is ignored here.
				if (AppSettings.getInstance().isBundleWindow() && panel.isConnected()
						&& !panel.isBundled()) {
					transferQueue.bundle(panel);
				}
			}
		}
	}

	/**
	 * The transfer queue: executors numbered from 0, as many as the concurrent limit.
	 */
	public static class TransferQueue {
		private final Vector executors = new Vector();

		public TransferQueue() {
			setConcurrentLimit(1);
		}

		public synchronized void setConcurrentLimit(int count) {
			// Each new executor gets the next index as its number, so the numbers stay 0..size-1.
			// Example: starting from one executor, count 3 adds executors 1 and 2; count 2 then
			// removes and shuts down executor 2.
			while (executors.size() < count) {
				executors.add(new QueueExecutor(executors.size()));
			}
			// Math.max keeps at least one executor, so a count of 0 or less leaves executor 0 in
			// place and getExecutor(0) always works.
			while (executors.size() > Math.max(count, 1)) {
				((QueueExecutor) executors.remove(executors.size() - 1)).shutdown();
			}
		}

		public synchronized QueueExecutor getExecutor(int index) {
			return (QueueExecutor) executors.get(index);
		}

		/** The executor the panel is bundled to, else the first. */
		synchronized QueueExecutor getExecutorOf(RemoteDirectoryPanel panel) {
			// A linear scan by identity; a panel bundled to no executor is served by executor 0.
			for (Object executor : executors) {
				if (((QueueExecutor) executor).getPanel() == panel) {
					return (QueueExecutor) executor;
				}
			}
			return getExecutor(0);
		}

		/** Bundles the panel to executor 0; false when it serves another panel or the panel refuses. */
		public boolean bundle(RemoteDirectoryPanel panel) {
			QueueExecutor executor = getExecutor(0);
			// Executor 0 is refused only while its current panel still reports that it is bundled;
			// a panel that no longer does can be replaced.
			if (executor.getPanel() != null && executor.getPanel().isBundled()) {
				return false;
			}
			// The panel is asked first, and the executor records the panel only if the panel
			// accepts.
			if (panel.bundle(executor)) {
				executor.setPanel(panel);
				return true;
			}
			return false;
		}
	}

	/** What the remote panel reads of the settings. */
	public static class Settings {
		public QueueSettings getQueueSettings() {
			// Returns a fresh object on each call whose getter reads AppSettings live, so the
			// count is never cached.
			return new QueueSettings();
		}
	}

	public static class QueueSettings {
		/** The concurrent transfer count of Global Options. */
		public int getQueueCount() {
			return AppSettings.getInstance().getConcurrentTransfers();
		}
	}

	/** The tree icon of a site: storage sites and the other protocols differ. */
	public static class IconProvider {
		public Icon getIcon(SiteSettings site) {
			return site.isS3() ? UIManager.getIcon("FileView.hardDriveIcon") : defaultSiteIcon;
		}
	}

	/** Applies display settings to the main window at once. */
	public class DisplayManager {
		public void setTabPosition(int position) {
			if (mainFrame != null) {
				mainFrame.setTabPosition(position);
			}
		}
	}
}
