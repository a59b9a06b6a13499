/*
 * Shows a remote directory as a file table with an editable path combo box, and hands listing,
 * sorting, selection and connection work to a DirectoryController it creates in the constructor.
 * Navigation goes through setCurrentDirectory, which either redraws the directory offline or asks
 * the controller to load it. changeDirectory records a new directory and, directly or through a
 * property-change event, runs onDirectoryChanged to sync the path box, actions and counts. bundle
 * ties the panel to a queue executor and unbundle releases it. The table is swapped for a loading
 * panel while disconnected or before a first directory is shown.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import resources.bundle.StringUtil;

public class RemoteDirectoryPanel extends AbstractFilePanel implements
		DirectoryView {
	static Log log = LogFactory.getLog(RemoteDirectoryPanel.class);
	
	/**
	 * True while the panel is bound to a queue executor: bundle sets it, and unbundle clears it
	 * only when called with shouldCheck false.
	 */
	boolean bundled = false;
	private QueueExecutor queueExecutor = null;

	private LoadingPanel loadingPanel = new LoadingPanel(this);

	private PropertyChangeListener propertyListener = null;
	JList list;

	DirectoryController controller = null;

	/**
	 * Counters for the status line. onTableUpdate refreshes all of them from the controller, and
	 * onDirectoryChanged refreshes the folder and file counts.
	 */
	long folderCount = 0;
	long fileCount = 0;
	long selectedCount = 0;
	long selectedSize = 0;
	long totalSize = 0;

	/**
	 * The directory the panel currently shows; null before the first display or after
	 * setCurrentDirectory(null).
	 */
	RemoteFile currentDirectory = null;
	
	private RemoteFile initialDirectory = null;
	/**
	 * Set by moveToParent to the child being left; takePendingDirectory hands it out once and then
	 * clears it.
	 */
	private RemoteFile pendingDirectory = null;

	PathComboModel pathModel = null;

	/**
	 * Passed to the row editor so that a permanent focus loss ends the edit.
	 */
	private FocusListener focusListener = new FocusLossHandler(this);
	
	// accessors

	public final DirectoryController getController() {
		return controller;
	}

	public final void setPendingDirectory(RemoteFile pendingDirectory) {
		this.pendingDirectory = pendingDirectory;
	}

	public final RemoteFile takePendingDirectory() {
		RemoteFile file = pendingDirectory;
		pendingDirectory = null;
		return file;
	}

	@Override
	public final boolean isBundled() {
		return bundled;
	}

	// methods

	public final boolean bundle(QueueExecutor executor) {
		// Refuses while already bundled or while the controller reports busy. On success it
		// detaches any previous view from the controller and keeps the executor, whose index later
		// appears in the status line.
		if (bundled) {
			log.debug("already bundled");
			return false;
		}
		if (controller.isBusy()) {
			return false;
		}
		ViewHolder oldView;
		if ((oldView = controller.getView()) != null) {
			oldView.setDirectoryView(null);
		}
		this.queueExecutor = executor;
		bundled = true;
		AppContext.getInstance().getEventDispatcher().register(this);
		return true;
	}

	public final synchronized void unbundle(boolean shouldCheck) {
		if (!bundled) {
			ErrorReporter
					.report("Try to unbundle but already unbundeled.");
			return;
		}
		// With shouldCheck set, only the executor is shut down and the panel stays bundled; the
		// state below is cleared only when shouldCheck is false.
		if (shouldCheck) {
			if(queueExecutor != null)
				queueExecutor.shutdown();
			else
				ErrorReporter.report("The bundled Queue Executor is null!");
			return;
		}
		bundled = false;

		TransferThread thread = AppContext.getInstance().getTransferThread(this);
		// Thread numbers are shown one-based, so executor index 0 is logged as thread 1.
		thread.logMessage("Unbundled from the Queue transfer thread "
				+ (queueExecutor.getIndex() + 1));
		queueExecutor = null;

		setConnected(false);
		AppContext.getInstance().getEventDispatcher().register(this);
	}

	private void moveToParent() {
		// Records the directory being left before switching to its parent; the cast requires that
		// parent to be a RemoteFile.
		pendingDirectory = currentDirectory;
		setCurrentDirectory((RemoteFile) currentDirectory.getParent());
	}

	@Override
	public final FileNode getCurrentNode() {
		return currentDirectory;
	}

	public final RemoteFile getInitialDirectory() {
		return initialDirectory;
	}

	@Override
	protected final void navigateTo(String path) {
		// The typed path is resolved against the current directory; nothing happens when no
		// directory is set.
		if (currentDirectory != null) {
			RemoteFile file = RemoteFile.resolve(currentDirectory, path);
			setCurrentDirectory(file);
		}
	}

	public final void setCurrentDirectory(RemoteFile dir) {
		// Null clears the controller's listing and forgets the directory.
		if (dir == null) {
			controller.clear();
			currentDirectory = null;
			return;
		}
		// When offline, the directory is drawn through displayDirectory, including the directory
		// itself, and controller.setDirectory is not called.
		if (!isConnected()) {
			currentDirectory = dir;
			displayDirectory(dir, true);
			return;
		}

		log.info("Set current directory:"
				+ (dir == null ? "NULL" : dir.getFullPath()));

		// Reset the dirty status of the path editor
		if (pathComboBox != null) {
			if (pathComboBox.getEditor() instanceof PathEditor) {
				PathEditor editor = ((PathEditor) pathComboBox.getEditor());
				editor.setDirty(false);
			}
		}

		// Only a real change clears the filter and calls controller.setDirectory. Passing the
		// current directory again, as refresh does, only resets the path editor's dirty flag.
		if (!dir.equals(currentDirectory)) {
			setFilterText("");
			switchDirectory(currentDirectory, dir);
			controller.setDirectory(dir);
		}

	}

	private void showLoadingPanel() {
		// Replaces the table area with the loading panel and hides the toolbar; displayDirectory
		// reverses this.
		remove(tableContainer);
		toolBar.setVisible(false);
		add(loadingPanel, BorderLayout.CENTER);

	}

	@Override
	public final void displayDirectory(RemoteFile dir,
			boolean includeThisDirectory) {
		if (dir == null)
			return;

		if (dir.isDirectory()) {

			// Put the table back in place of the loading panel
			Component[] components = this.getComponents();
			// The table container is re-added only when it is not already a child, so repeated
			// calls never add it twice.
			boolean exist = false;
			for (int i = 0; i < components.length; i++) {
				if (components[i] == tableContainer) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				remove(loadingPanel);
				add(tableContainer, java.awt.BorderLayout.CENTER);
				toolBar.setVisible(true);
			}

			// The controller receives the inverse flag, so includeThisDirectory true passes false.
			controller.display(dir, !includeThisDirectory);

			SiteSettings site = (SiteSettings) dir.getMetadata();
			this.applySite(site);
			FileNode fileNode;
			// A private key is loaded only when the display excludes the directory itself and the
			// site names a non-empty key path that parses to a node with a site. The active view
			// is tried first, then the passive view, and only a QueuePanel receives the key.
			if (!includeThisDirectory && !site.getPrivateKeyPath().equals("")
					&& (fileNode = FileNode.fromString(site
							.getPrivateKeyPath())) != null
					&& fileNode.getSite() != null) {

				DirectoryView activeView = AppContext.getInstance()
						.getActiveView();
				if (activeView instanceof QueuePanel) {
					((QueuePanel) activeView).loadPrivateKey(fileNode);
				} else {
					DirectoryView passiveView = AppContext.getInstance()
							.getPassiveView();
					if (passiveView instanceof QueuePanel) {
						((QueuePanel) passiveView).loadPrivateKey(fileNode);
					}
				}
			}
		}
	}

	@Override
	public final void refresh() {

		// When connected, the current directory is reapplied and the selection map is rebuilt from
		// the selected table rows; when offline, the current directory is simply redrawn.
		if (isConnected()) {
			setCurrentDirectory(currentDirectory);

			int[] rows = table.getSelectedRows();
			Map sels = getSelection();
			sels.clear();

			for (int i = 0; i < rows.length; i++) {
				FileNode actual;
				// Rows whose first column is null are skipped, and a failing put is logged while
				// the loop continues.
				if ((actual = (FileNode) table.getValueAt(rows[i], 0)) != null) {
					try {
						sels.put(actual, actual);
					} catch (Exception ex) {
						log.error(ex.getMessage());
					}

				}
			}
			controller.setSelectionChanged(true);
		} else {
			displayDirectory(currentDirectory, true);
		}
	}

	@Override
	protected final void createFolder() {
		table.requestFocus();
		RemoteFile currentDir;
		if ((currentDir = currentDirectory) != null) {
			String s3location = null;
			String name;
			// At the root of an S3 site a new folder is a bucket, so a bucket dialog asks for a
			// name and a location; everywhere else a plain name prompt is used.
			if (((SiteSettings) currentDir.getMetadata()).isS3()
					&& currentDir.getPath().equals(currentDir.getRootPath())) {
				// The first entry of each BucketOptions row becomes a location label.
				String[] labels = new String[BucketOptions.options.length];
				for (int i = 0; i < labels.length; i++) {
					labels[i] = BucketOptions.options[i][0];
				}
				NewBucketDialog dialog = new NewBucketDialog(AppContext
						.getInstance().getParentFrame(),
						StringUtil.tran("Input"),
						StringUtil.tran("Bucket Name"),
						StringUtil.tran("S3 Location"), labels);
				dialog.setSize(400, 250);
				String info = "<HTML>Hint: Bucket names are globally unique. Try to"
						+ "<BR>choose a bucket name like a valid host name and"
						+ "<BR>everything should be lower case.</HTML>";
				dialog.hintLabel.setText(info);
				dialog.hintLabel.setVisible(true);
				ErrorDialog.centerOn(AppContext.getInstance()
						.getParentFrame(), dialog);
				dialog.setVisible(true);
				// A null bucket name means the dialog was dismissed, so focus goes back to the
				// table.
				if (dialog.bucketName == null) {
					table.requestFocus();
					return;
				}

				name = dialog.bucketName;
				s3location = dialog.location;
			} else {
				// show a simple dialog for user to input the folder name.
				name = JOptionPane.showInputDialog(StringUtil
						.tran("New directory name")
						+ ":");
				// Cancelled or blank input stops here, with focus back on the table.
				if (name == null || name.trim().equals("")) {
					table.requestFocus();
					return;
				}
			}
			RemoteFile folder;
			(folder = (RemoteFile) RemoteFile.createChild(currentDir, name))
					.setKind(RemoteFile.DIRECTORY);

			// Transfer options are created only for buckets and carry the chosen location; plain
			// folders pass null.
			TransferOptions options = null;
			if (s3location != null) {
				options = new TransferOptions();
				options.location = s3location;
			}

			controller.create(folder, options);
		}
	}

	@Override
	protected final void reload() {
		controller.reload();
	}

	@Override
	protected final void setViewFlag(boolean flag) {
		controller.setViewFlag(flag);
	}

	protected final void setFiles(List files, FilterSpec spec, boolean forSave) {
		controller.setFiles(files, spec, forSave);
	}

	protected final void setFilesAndMaps(List files, Map rowKeyMap,
			Map badNameGoodNameMap, ColumnMap columnMap, boolean forSave, boolean matchCase) {
		controller.setFilesAndMaps(files, rowKeyMap, badNameGoodNameMap,
				columnMap, forSave, matchCase);
	}

	protected final void selectByName(String start, FilterListener listener,
			boolean quick) {
		controller.selectByName(start, listener, quick);
	}

	// events

	@Override
	public final void onFocus() {
		controller.refresh();
	}

	@Override
	protected final void resetView() {

		// The controller is refreshed before it is reset.
		onFocus();
		controller.reset();
	}

	@Override
	protected final void disconnect() {

		// A bundled panel first shuts down its executor. If the configured queue count is anything
		// other than one, it stops there and only shows the loading panel.
		if (bundled) {
			unbundle(true);
			if (AppContext.getInstance().getSettings().getQueueSettings()
					.getQueueCount() != 1) {
				showLoadingPanel();
				return;
			}
		}

		RemoteFile oldDir = currentDirectory;

		ElapsedTimer timer = null;
		if ("true".equals("false")) {
			timer = new ElapsedTimer();
			timer.startTime = System.currentTimeMillis();
		}

		// The controller disconnects the panel from its old directory before the panel marks
		// itself disconnected and swaps in the loading panel.
		controller.disconnectPanel(this, oldDir); 

		if (timer != null)
			log
					.info("Timer--RemoteDirectoryPanel:doDisconnectCommand:getRemoteBasicDirectoryModel().disconnect: "
							+ timer.elapsedMillis());

		if (timer != null) {
			timer.startTime = System.currentTimeMillis(); // reset the timer
		}

		setConnected(false);

		if (timer != null)
			log
					.info("Timer--RemoteDirectoryPanel:doDisconnectCommand:getRemoteBasicDirectoryModel().setConnected: "
							+ timer.elapsedMillis());
		showLoadingPanel();
	}

	@Override
	protected final void goUp() {
		KeyboardFocusManager m = KeyboardFocusManager
				.getCurrentKeyboardFocusManager();
		Component focusOwner;
		// Skipped while a text component owns focus. Otherwise it moves up one level
		// when a parent exists.
		if ((focusOwner = m.getFocusOwner()) == null
				|| !(focusOwner instanceof JTextComponent)) {
			if (currentDirectory != null
					&& currentDirectory.getParent() != null) {
				moveToParent();
			}
		}
	}

	@Override
	protected final boolean canGoUp() {
		// With no directory, going up depends only on being connected; otherwise a parent is
		// required.
		if (currentDirectory == null)
			return isConnected();
		if (currentDirectory.getParent() != null)
			return true;

		return false;
	}

	@Override
	public final FileMetadata getCurrentMetadata() {
		if (currentDirectory != null)
			return currentDirectory.getMetadata();
		return null;
	}

	@Override
	public final boolean isRemote() {
		return true;
	}

	@Override
	public final Comparator getComparator() {
		return controller.getSortSpec();
	}

	public RemoteDirectoryPanel(FileNode node, Comparator comparator,
			boolean isLoading) {
		initialize(isLoading);

		AppContext.getInstance().getMainComponent().getFileSystemView();

		// The controller must exist before the property listeners are added and before createTable
		// reads its sort spec.
		this.controller = new DirectoryController(this, comparator);

		propertyListener = new DirectoryPropertyListener(this);
		if (propertyListener != null) {
			addPropertyChangeListener(propertyListener);
		}

		addPropertyChangeListener(controller);
		ActionMap map = new ActionMap();
		map.put("Go Up", getGoUpAction());
		// The panel's UI action map is replaced by one that holds just Go Up.
		SwingUtilities.replaceUIActionMap(this, map);

		controller.clear();

		pathComboBox = new JComboBox();
		pathComboBox.putClientProperty("JComboBox.lightweightKeyboardNavigation",
				"Lightweight");
		pathComboBox.setEditable(true);
		pathModel = new PathComboModel(this);
		pathComboBox.setModel(pathModel);
		pathComboBox.setRenderer(new PathRenderer(this));
		// The editor receives currentDirectory, which is still null at this point.
		pathComboBox.setEditor(new PathEditor(this, currentDirectory));
		pathComboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		pathComboBox.setAlignmentY(Component.CENTER_ALIGNMENT);
		pathComboBox.setMaximumRowCount(8);

		table = createTable();

		super.initLayout();
		
		// A starting directory is shown at once and remembered as the initial directory; otherwise
		// the loading panel is shown.
		if(node != null && node.isDirectory()){
			initialDirectory = (RemoteFile) node;
			this.applyMetadata(node.getMetadata());
			displayDirectory((RemoteFile) node, false);
		}else{
			showLoadingPanel();
		}
	}
	
	protected final DirectoryView getSelf() {
		return this;
	}

	/** run once */
	private FileTable createTable() {
		FileTableModel model = new FileTableModel(this);
		table = new FileTable(model);
		Action action = getGoUpAction();
		// Go Up and Refresh fire by accelerator only while the table has focus.
		table.getInputMap(JComponent.WHEN_FOCUSED).put(
				(KeyStroke) action.getValue(Action.ACCELERATOR_KEY),
				action.getValue(Action.NAME));
		table.getActionMap().put(action.getValue(Action.NAME), action);
		action = getRefreshAction();
		table.getInputMap(JComponent.WHEN_FOCUSED).put(
				(KeyStroke) action.getValue(Action.ACCELERATOR_KEY),
				action.getValue(Action.NAME));
		table.getActionMap().put(action.getValue(Action.NAME), action);
		table.setComponentOrientation(AppContext.getInstance()
				.getMainComponent().getComponentOrientation());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setShowGrid(false);
		// The table and the TableBackedList share this selection model, and SelectionHandler
		// watches it to update the status label.
		table.setSelectionModel(selectionModel);
		selectionModel.addListSelectionListener(
				new SelectionHandler(this, statusLabel, selectionModel));

		// Keystrokes alone do not start a cell edit.
		table.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);

		Font font = AppSettings.getInstance().getFont();
		// Rows are at least 19 pixels high: a 12-point font gives max(12, 17) + 2 = 19, and a
		// 20-point font gives 22.
		int size = Math.max(font.getSize(), 17);
		table.setRowHeight(size + 2);
		table.setRowMargin(0);

		table.setColumnModel(getColumnModel());
		SortSpec spec = (SortSpec) controller.getSortSpec();
		// The header starts from the controller's sort column and direction, and column reordering
		// is turned off.
		ColumnState colState = new ColumnState(spec.column, spec.ascending);

		JTableHeader header;
		header = table.getTableHeader();
		header.setReorderingAllowed(false);
		header.addMouseListener(new HeaderMouseListener(this, header, colState));
		CellRenderer renderer = new CellRenderer(this, true);
		// One renderer is registered for the classes of columns 0 through 7.
		for (int i = 0; i <= 7; i++) {
			table.setDefaultRenderer(model.getColumnClass(i), renderer);
		}

		// Column 0 is edited in place, and the focus listener ends edits on a permanent focus
		// loss.
		rowEditor = new RowEditor(table, focusListener);
		getColumnModel().getColumn(0).setCellEditor(rowEditor);

		// The list wraps the model's list model and reuses the table's selection model, so
		// list-based mouse handling sees the same selection.
		TableBackedList tlist = new TableBackedList(this, model.listModel);
		tlist.setSelectionModel(selectionModel);

		table.addMouseListener(new RowMouseListener(this, tlist));
		list = tlist;
		return table;
	}

	// ----
	// ---- events
	// ----

	@Override
	public final void openSelectedRow() {
		int row;
		// A row is opened only when exactly one row is selected.
		if ((row = table.getSelectedRow()) >= 0) {
			if (table.getSelectedRowCount() == 1)
				openRow(row);
		}
	}

	@Override
	public final void openRow(int row) {
		// Row 0 acts as the parent entry and moves up when a parent exists; negative rows do
		// nothing.
		if (row == 0) {
			if (currentDirectory.getParent() != null)
				moveToParent();
		} else if (row > 0) {
			RemoteFile node;
			if (!((node = (RemoteFile) table.getModel().getValueAt(row, 0))
					.isNavigable())) {
				if (node.hasSiteRoot()
						&& ((SiteSettings) node.getMetadata())
								.isVerifyServer()) {
					RemoteFile parent;
					RemoteFile target;
					if ((target = RemoteFile
							.resolve((parent = (RemoteFile) node.getParent()) == null ? node : parent,
									node.getName())) != null) {
						list.clearSelection();
						setCurrentDirectory(target);
					}
				} else if (AppSettings.getInstance().getPathStyle() == 1) {
					goUpDirectory();
				} else if (AppSettings.getInstance().getDoubleClickAction() == 0) {
					openDirectory(false);
				} else {
					log.debug("#2. Not traversable.");
				}
				return;
			}
			// The selection is cleared before switching to the new directory.
			list.clearSelection();
			setCurrentDirectory(node);
		}
	}

	final void stopEditing() {
		// Stopping the editor commits the edit; if the editor refuses and is still editing, the
		// edit is cancelled instead.
		if(this.table != null && this.table.isEditing()) {
			this.table.getCellEditor().stopCellEditing();
		}
		
		if(table != null && table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}

	}
	
	// ----
	// ---- helpers
	// ----

	public final TableModelListener getTableModelListener() {
		// Each call creates a new listener bound to this panel.
		return new TableChangeListener(this);
	}

	public final void changeDirectory(RemoteFile newDir, boolean sendEvent) {
		RemoteFile oldDir;
		// For the same directory nothing changes, except that the path editor is marked dirty when
		// its text resolves to a different directory.
		if ((oldDir = currentDirectory) != null && newDir.equals(oldDir)) {
			// Directory not changed: mark the path editor dirty if its text
			// differs from the current directory
			if (!newDir.equals(RemoteFile
					.resolve(newDir, (String) ((PathEditor) pathComboBox
							.getEditor()).getItem()))) {
				((PathEditor) pathComboBox.getEditor()).setDirty(true);
				log
						.info("ComboBox's show text is not same to the current directory");
			}
			return;
		}
		// A non-navigable target is only logged, and currentDirectory stays unchanged.
		if (newDir.isNavigable()) {

			currentDirectory = newDir;

			Action action;
			action = getNavigateAction();
			action.setEnabled(action.isEnabled());
			AppContext.getInstance().getEventDispatcher().register(this);
			// With sendEvent, the change goes through firePropertyChange, which
			// DirectoryPropertyListener routes to onDirectoryChanged; otherwise onDirectoryChanged
			// is called directly with an equivalent event.
			if (sendEvent) {
				firePropertyChange("directoryChanged", oldDir, currentDirectory);
				return;
			}
			onDirectoryChanged(new PropertyChangeEvent(this,
					"directoryChanged", oldDir, currentDirectory));
			return;
		}
		log
				.error("The existed dir is not a directory. May need to put it in queue and switch the directory to its father.");

	}

	final void onDirectoryChanged(PropertyChangeEvent event) {
		log.debug("Do directory changed");

		// Any open cell edit is ended before the listing changes.
		stopEditing();

		RemoteFile newDir = (RemoteFile) event.getNewValue();

		// Transfer the metadata of the current node to the new node
		if (currentDirectory != null) {
			// The old directory's metadata takes on the new directory's identity.
			currentDirectory.getMetadata().setIdentity(newDir);
		}
		// currentDirectory is replaced here only when none was set or the site root path differs;
		// otherwise the existing value is kept.
		if ((currentDirectory == null)
				|| (currentDirectory != null && !currentDirectory.getMetadata()
						.getRootPath()
						.equals(newDir.getMetadata().getRootPath()))) {
			currentDirectory = newDir;
		}

		selectionModel.clearSelection();

		// After the selection is cleared, the first row is selected.
		if (table != null)
			ErrorDialog.selectRow(table, 0);
		// The path box, folder action, counts and metadata are synced only when the new directory
		// differs from the box's selected item; otherwise an error is logged.
		if (pathModel != null && newDir != null
				&& !newDir.equals(pathModel.getSelectedItem())) {
			pathModel.setSelectedDirectory(newDir);
			getFolderAction().setEnabled(newDir.canCreate());
			getGoUpAction().setEnabled(getGoUpAction().isEnabled());
			folderCount = controller.getFolderCount();
			fileCount = controller.getFileCount();
			applyMetadata(getCurrentMetadata());
			AppContext.getInstance().getEventDispatcher().register(this);
		} else {
			log.error("#3 Error: Current Directory is null");
		}
	}

	@Override
	public final void release() {
		controller.release();

	}

	void onTableUpdate(TableModelEvent tableModelEvent) {
		if (list != null) {

			// Counts and total size are read from the controller on each model change.
			folderCount = controller.getFolderCount();
			fileCount = controller.getFileCount();
			totalSize = controller.getTotalSize();

			int selections[] = list.getSelectedIndices();
			StringBuffer buffer = new StringBuffer();
			// More than one selected row switches the model to multi-selection mode.
			if (selections.length > 1)
				((RemoteTableModel) table.getModel()).setMultiSelected(true);
			else
				((RemoteTableModel) table.getModel()).setMultiSelected(false);
			selectedCount = selections.length;
			selectedSize = 0;
			// Only files and site roots add to selectedSize; selected folders still count toward
			// selectedCount but add no bytes.
			for (int i = 0; i < selections.length; i++) {
				FileNode actual;
				if ((actual = (FileNode) table.getModel().getValueAt(
						selections[i], 0)) != null
						&& (actual.isFile() || actual.hasSiteRoot())) {
					selectedSize += actual.getSize();
				}
			}

			// For example, 3 folders, 10 files and 2 selected rows give "3 Folders, 10 Files, 2
			// Selected (a / b)", with both sizes formatted by ErrorDialog.formatSize.
			buffer.append(folderCount + " "
					+ StringUtil.tran("Folders") + ", " + fileCount
					+ " " + StringUtil.tran("Files") + ", "
					+ selectedCount + " "
					+ StringUtil.tran("Selected") + " (" + ErrorDialog.formatSize(selectedSize) + " / "
					+ ErrorDialog.formatSize(totalSize) + ")");
			
			// A bundled panel appends its one-based thread number, so index 1 shows as Thread 2.
			if (bundled) {
				buffer.append("[" + StringUtil.tran("Thread") + " " + (queueExecutor.getIndex() + 1) + "]");
			}
			statusLabel.setText(buffer.toString());
		}
	}

	void onFileFilterChanged(PropertyChangeEvent pce) {
		// A filter change ends editing and drops the selection.
		stopEditing();
		selectionModel.clearSelection();
	}

	void onFileSelectionChanged(PropertyChangeEvent pce) {
		// A file selection change also ends editing and clears the table selection.
		stopEditing();
		selectionModel.clearSelection();
	}
	
}
