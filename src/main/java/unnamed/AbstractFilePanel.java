/*
 * Builds the shared frame of a file browser panel and sends every user gesture to an abstract hook
 * that a subclass fills in. A subclass calls initialize first, then creates table and
 * pathComboBox, then calls initLayout, because initLayout puts the actions on the tool bar and
 * binds keys on the table. Actions whose enabled state depends on the connection compute it on
 * each isEnabled call, and setConnected makes their buttons read it again. The filter text and the
 * selection map are kept here for subclasses to read.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import resources.bundle.StringUtil;

/**
 * A file panel: the tool bar with the path combo and the actions (north), the table's scroll
 * pane (centre) and the status line (south). Each hook of the subclass is called from the one
 * place where its work belongs: the Go Up action and the Backspace key of the table
 * (goUp), Refresh, Reload (setViewFlag, reload), New Folder, Disconnect, the path
 * combo's Enter (navigateTo), Enter or a double-click on a row (openSelectedRow), Escape (resetView)
 * and the panel being shown (onFocus).
 */
public abstract class AbstractFilePanel extends JPanel {
	protected JComboBox pathComboBox;
	protected Component tableContainer;
	protected Component toolBar;
	protected FileTable table;
	protected ListSelectionModel selectionModel;
	protected JLabel statusLabel;
	protected RowEditor rowEditor;

	/**
	 * Read by the enabled checks of Go, Reload and Disconnect; change it only through setConnected
	 * so that their buttons are told.
	 */
	private boolean connected;
	private String filterText = "";
	private final Map selection = new HashMap();
	private TableColumnModel columnModel;
	private Action goUpAction, refreshAction, navigateAction, folderAction, reloadAction,
			disconnectAction;

	/** Makes the selection model, the status line, the columns and the actions. */
	protected void initialize(boolean isLoading) {
		selectionModel = new DefaultListSelectionModel();
		statusLabel = new JLabel(isLoading ? StringUtil.tran("Loading") : " ");
		columnModel = new DefaultTableColumnModel();
		for (int i = 0; i < FileTableModel.COLUMNS.length; i++) {
			// Column 0 starts 240 wide and every other column 100; the model index equals the
			// position, so the header at position i is the translated COLUMNS[i].
			TableColumn column = new TableColumn(i, i == 0 ? 240 : 100);
			column.setHeaderValue(StringUtil.tran(FileTableModel.COLUMNS[i]));
			columnModel.addColumn(column);
		}
		// Go Up is enabled only while canGoUp() says so, and that is asked again each time a
		// button checks isEnabled.
		goUpAction = action("Go Up", KeyEvent.VK_BACK_SPACE, () -> goUp(),
				() -> canGoUp());
		refreshAction = action("Refresh", KeyEvent.VK_F5, () -> refresh(), null);
		// Only Go Up and Refresh have keys: RemoteDirectoryPanel.createTable binds those two.
		navigateAction = action("Go", 0,
				() -> navigateTo((String) pathComboBox.getEditor().getItem()), () -> isConnected());
		folderAction = action("New Folder", 0, () -> createFolder(), null);
		// Reload first re-reads the hidden-files option, so the reloaded listing follows the
		// current Global Options value; Reload, Go and Disconnect are enabled only while
		// connected.
		reloadAction = action("Reload", 0, () -> {
			setViewFlag(AppSettings.getInstance().isShowHiddenRemote());
			reload();
		}, () -> isConnected());
		disconnectAction = action("Disconnect", 0,
				() -> disconnect(), () -> isConnected());
	}

	private Action action(String name, int key, Runnable work,
			BooleanSupplier when) {
		// Wraps a Runnable as a Swing Action with a translated name; with a null when, the enabled
		// state is the ordinary stored flag, otherwise it is computed on every call.
		Action action = new AbstractAction(StringUtil.tran(name)) {
			public void actionPerformed(ActionEvent event) {
				work.run();
			}

			@Override
			public boolean isEnabled() {
				return when == null ? super.isEnabled() : when.getAsBoolean();
			}

			/** A computed state is not stored: the buttons are told to read it again. */
			@Override
			public void setEnabled(boolean enabled) {
				if (when == null) {
					super.setEnabled(enabled);
				} else {
					// Old is passed as !enabled so that old and new always differ and the change
					// event is never dropped; bound buttons then call isEnabled, which reads when.
					firePropertyChange("enabled", !enabled, enabled);
				}
			}
		};
		// A key of 0 means no key, so no accelerator is set.
		if (key != 0) {
			action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, 0));
		}
		return action;
	}

	/** Lays out the parts; the table and the path combo must exist. */
	protected void initLayout() {
		setLayout(new BorderLayout());
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.add(goUpAction);
		bar.add(pathComboBox);
		bar.add(navigateAction);
		bar.add(refreshAction);
		bar.add(reloadAction);
		bar.add(folderAction);
		bar.add(disconnectAction);
		toolBar = bar;
		add(bar, BorderLayout.NORTH);
		// Wrapping the table in a JScrollPane makes its header row show.
		tableContainer = new JScrollPane(table);
		add(tableContainer, BorderLayout.CENTER);
		add(statusLabel, BorderLayout.SOUTH);

		// Enter opens the selected row only when the panel has a current node, so nothing happens
		// before a directory is shown.
		bind(KeyEvent.VK_ENTER, "Open", () -> {
			if (getCurrentNode() != null) {
				openSelectedRow();
			}
		});
		bind(KeyEvent.VK_ESCAPE, "Reset", () -> resetView());
		// A directory picked from the list goes through PathComboModel; typed text through Go or
		// Enter in the editor (the combo's "comboBoxEdited" also comes when the editor loses focus).
		pathComboBox.getEditor().addActionListener(navigateAction);
		// Calls onFocus each time the panel becomes showing; hiding also sets SHOWING_CHANGED, but
		// isShowing() is false then, so hides are ignored.
		addHierarchyListener(event -> {
			if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
				onFocus();
			}
		});
		// Sets the first view flag from the saved option, so the first listing matches Global
		// Options.
		setViewFlag(AppSettings.getInstance().isShowHiddenRemote());
	}

	private void bind(int key, String name, Runnable work) {
		// WHEN_FOCUSED makes these keys act only while the table itself has focus, so Enter in the
		// path combo still goes to Go.
		table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), name);
		// The Action is stored under the same name that the input map entry points to.
		table.getActionMap().put(name, action(name, key, work, null));
	}

	protected Action getGoUpAction() {
		return goUpAction;
	}

	protected Action getRefreshAction() {
		return refreshAction;
	}

	protected Action getNavigateAction() {
		return navigateAction;
	}

	protected Action getFolderAction() {
		return folderAction;
	}

	protected Action getReloadAction() {
		return reloadAction;
	}

	protected Action getDisconnectAction() {
		return disconnectAction;
	}

	protected TableColumnModel getColumnModel() {
		return columnModel;
	}

	/** The selected entries, each mapped to itself, as refresh() last kept them. */
	protected Map getSelection() {
		return selection;
	}

	String getFilterText() {
		return filterText;
	}

	/** Only names that contain the text (without case) are listed; "" lists all. */
	protected void setFilterText(String text) {
		String old = filterText;
		// A null is kept as "", so getFilterText never returns null.
		filterText = text == null ? "" : text;
		// firePropertyChange sends nothing when old and new are equal, so listeners hear only real
		// changes.
		firePropertyChange("fileFilterChanged", old, filterText);
	}

	/**
	 * The status line says which directory is on its way until its listing arrives, which follows
	 * the hidden-files option of Global Options.
	 */
	protected void switchDirectory(RemoteFile from, RemoteFile to) {
		setViewFlag(AppSettings.getInstance().isShowHiddenRemote());
		statusLabel.setText(StringUtil.tran("Loading") + " " + to.getPath());
	}

	/** A site's colour, if it has one, marks the status line. */
	protected void applySite(SiteSettings site) {
		// Falls back to the look and feel's label colour, so a site without a colour undoes the
		// previous site's mark.
		statusLabel.setForeground(site.getColor() != null ? site.getColor()
				: UIManager.getColor("Label.foreground"));
	}

	/** The panel takes the name of the site it shows. */
	protected void applyMetadata(FileMetadata metadata) {
		if (metadata != null) {
			setName(metadata.getName());
		}
	}

	protected boolean isConnected() {
		return connected;
	}

	protected void setConnected(boolean connected) {
		this.connected = connected;
		// Refresh and New Folder are not listed because their enabled state is stored rather than
		// derived from connected. Calling setEnabled with the computed value makes each listed
		// action fire a change, so its buttons read isEnabled again.
		Action[] actions = { goUpAction, navigateAction, reloadAction, disconnectAction };
		for (int i = 0; i < actions.length; i++) {
			actions[i].setEnabled(actions[i].isEnabled());
		}
	}

	protected void goUpDirectory() {
		if (getCurrentNode() != null) {
			// Going up is done by opening the table's first row; nothing happens while no node is
			// current.
			openRow(0);
		}
	}

	/**
	 * Entries that are not folders cannot be browsed: the selected one (all selected ones with
	 * all set) is named in the message area.
	 */
	protected void openDirectory(boolean all) {
		// With all false, only the lead row is checked; getSelectedRow gives -1 when nothing is
		// selected, and the next line turns that into null.
		int[] rows = all ? table.getSelectedRows() : new int[] { table.getSelectedRow() };
		for (int i = 0; i < rows.length; i++) {
			FileNode node = rows[i] < 0 ? null : (FileNode) table.getValueAt(rows[i], 0);
			// Folders and empty rows are skipped silently; this method only reports and never
			// opens anything.
			if (node != null && !node.isDirectory()) {
				AppContext.getInstance().getMessageArea(null)
						.showMessage(node.getPath() + " " + StringUtil.tran("is not a folder"));
			}
		}
	}

	public abstract boolean isBundled();

	public abstract FileNode getCurrentNode();

	protected abstract void navigateTo(String path);

	public abstract void displayDirectory(RemoteFile dir, boolean includeThisDirectory);

	public abstract void refresh();

	protected abstract void createFolder();

	protected abstract void reload();

	protected abstract void setViewFlag(boolean flag);

	public abstract void onFocus();

	protected abstract void resetView();

	protected abstract void disconnect();

	protected abstract void goUp();

	protected abstract boolean canGoUp();

	public abstract FileMetadata getCurrentMetadata();

	public abstract boolean isRemote();

	public abstract Comparator getComparator();

	public abstract void openSelectedRow();

	public abstract void openRow(int row);

	public abstract void release();
}
