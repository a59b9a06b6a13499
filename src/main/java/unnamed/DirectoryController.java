/*
 * Runs a remote panel's server work off the event thread and shows the results in its table.
 * Public calls arrive on the event thread; submit queues a Job on a single daemon worker and posts
 * the outcome back through invokeLater to a Done handler, or to a failure handler that reports the
 * exception. Each submit makes a new ViewHolder, and emptying it drops that job's result. The raw
 * listing (files) is turned into table rows by showRows, which filters, counts, sorts and restores
 * the selection. Table row 0 is the way-up entry, so listing index i is table row i + 1.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Owns a remote panel's connection and its listing. Logins, listings and new folders run on one
 * worker thread, a job at a time (isBusy() tells); each result comes back on the event thread,
 * where the listing is filtered (hidden names, the panel's filter text) and sorted (the SortSpec),
 * handed to the FileTableModel, and the panel is told with changeDirectory(dir, true). FTP-family
 * sites (protocol types 1 to 4) go through FtpConnection, S3 sites (8, 9) through S3Connection;
 * any other type is refused with a message in the message area.
 */
public class DirectoryController implements PropertyChangeListener {
	/**
	 * Failures are logged at debug level with the stack trace; the user sees only the message.
	 */
	static Log log = LogFactory.getLog(DirectoryController.class);

	/** Work for the worker thread. */
	private interface Job {
		/**
		 * The return value goes to the job's Done; any exception is routed to the failure handler
		 * instead.
		 */
		Object run() throws Exception;
	}

	/** What the event thread does with a job's result (or its exception); null: nothing. */
	private interface Done {
		void run(Object result);
	}

	private final RemoteDirectoryPanel panel;
	private final SortSpec spec;
	/**
	 * Created lazily by submit and created again after release has shut it down.
	 */
	private ExecutorService worker;
	// used on the worker thread only
	private FtpConnection ftp;
	/**
	 * After a login at most one of ftp and s3 is set; close() sets both back to null.
	 */
	private S3Connection s3;
	/**
	 * Replaced by every submit; disconnectPanel and release empty it so the latest job's result is
	 * dropped when it arrives.
	 */
	private ViewHolder view;
	/**
	 * Counts jobs queued or running. It is incremented on the event thread before queueing and
	 * decremented in the invokeLater callback; volatile so isBusy reads a current value.
	 */
	private volatile int busy;
	/**
	 * Changed only on the event thread: set after a login succeeds and cleared on disconnect or
	 * release; display logs in whenever it is false.
	 */
	private boolean open;
	private boolean showHidden = true;
	/**
	 * When true, the next showRows keeps the keys of the panel's selection map instead of the
	 * table's selected rows, then clears this flag.
	 */
	private boolean selectionChanged;
	/**
	 * files is the unfiltered listing; rows is what the table shows, filtered and sorted, with
	 * rows.get(i) at table row i + 1.
	 */
	private List files = new ArrayList();
	private List rows = new ArrayList();
	/**
	 * Counted over the shown rows only, so hidden and filtered-out entries are left out.
	 */
	private long folderCount, fileCount, totalSize;

	public DirectoryController(RemoteDirectoryPanel panel, Comparator comparator) {
		this.panel = panel;
		// A comparator that is not a SortSpec is ignored and replaced by sorting on column 0,
		// ascending.
		spec = comparator instanceof SortSpec ? (SortSpec) comparator : new SortSpec(0, true);
	}

	public boolean isBusy() {
		return busy > 0;
	}

	/** The holder of the view that the latest job updates. */
	public ViewHolder getView() {
		return view;
	}

	public Comparator getSortSpec() {
		return spec;
	}

	public long getFolderCount() {
		return folderCount;
	}

	public long getFileCount() {
		return fileCount;
	}

	public long getTotalSize() {
		return totalSize;
	}

	/**
	 * Lists dir, logging in first when connect is set or no connection is open; a login at the
	 * site root goes on to the start directory (the site's remote path, else the FTP home). A
	 * failed login is reported and disconnects the panel.
	 */
	public void display(RemoteFile dir, boolean connect) {
		// Whether to log in is decided on the event thread when the call is made, not when the job
		// runs.
		boolean login = connect || !open;
		SiteSettings site = (SiteSettings) dir.getMetadata();
		submit(() -> {
			if (login) {
				login(site);
			}
			// Only the root, listed right after a fresh login, is redirected to the start
			// directory; any other directory is listed as asked.
			RemoteFile target = login && dir.getParent() == null ? start(dir) : dir;
			// Directory and listing travel as a pair because a Done handler takes one object.
			return new Object[] { target, list(target) };
		}, result -> {
			if (login) {
				open = true;
				message("Connected to " + site.getHost() + ":" + site.getPort());
			}
			panel.setConnected(true);
			if (login) {
				// The panel is registered with the event dispatcher only on a login, so once per
				// connection.
				AppContext.getInstance().getEventDispatcher().register(panel);
			}
			show((RemoteFile) ((Object[]) result)[0], (List) ((Object[]) result)[1]);
		}, error -> {
			report("Cannot open " + site.getHost() + ":" + site.getPort(), error);
			// A failed login leaves no connection open (login closes it), and the panel is
			// disconnected to match.
			panel.disconnect();
		});
	}

	/** Lists dir on the open connection; a failure is reported and the listing stays. */
	public void setDirectory(RemoteFile dir) {
		// On failure the panel re-announces its current directory, so the table keeps showing the
		// old listing.
		submit(() -> list(dir), result -> show(dir, (List) result), error -> {
			report("Cannot open " + dir.getPath(), error);
			if (panel.currentDirectory != null) {
				panel.changeDirectory(panel.currentDirectory, true);
			}
			panel.onTableUpdate(null);
		});
	}

	/** Lists the current directory again from the server. */
	public void reload() {
		// Does nothing when not connected or before any directory has been shown.
		if (open && panel.currentDirectory != null) {
			setDirectory(panel.currentDirectory);
		}
	}

	/** Makes the folder (a bucket at an S3 root, in options.location), then lists and selects it. */
	public void create(RemoteFile folder, TransferOptions options) {
		// The folder's parent must be a RemoteFile; it is both where the folder is made and the
		// directory listed afterwards.
		RemoteFile dir = (RemoteFile) folder.getParent();
		submit(() -> {
			create(dir, folder.getName(), options);
			return list(dir);
		}, result -> {
			show(dir, (List) result);
			// The new folder is selected only if it survives the hidden-name and filter-text
			// rules; rows.contains relies on RemoteFile equality.
			if (rows.contains(folder)) {
				int row = rows.indexOf(folder) + 1;
				panel.table.setRowSelectionInterval(row, row);
				ErrorDialog.selectRow(panel.table, row);
			}
		}, error -> report("Cannot create " + folder.getPath(), error));
	}

	/** Closes the connection and empties the listing; a running job's result is dropped. */
	public void disconnectPanel(RemoteDirectoryPanel owner, RemoteFile oldDir) {
		// Empties the latest job's holder first, so a listing still in flight cannot refill the
		// table after the disconnect.
		if (view != null) {
			view.setDirectoryView(null);
		}
		if (open) {
			message("Disconnected from " + (oldDir == null ? owner.getName() : oldDir.getFullPath()));
		}
		open = false;
		// close runs on the worker, so it waits behind any running job and touches ftp and s3 only
		// from that thread; there are no result handlers.
		submit(() -> {
			close();
			return null;
		}, null, null);
		// The table is emptied at once on the event thread, without waiting for close.
		clear();
	}

	/** The panel is gone: the connection is closed and the worker ends. */
	public void release() {
		if (view != null) {
			view.setDirectoryView(null);
		}
		open = false;
		// The close is queued before shutdown, so it runs after the jobs already queued; the
		// isShutdown check makes a second release do nothing.
		if (worker != null && !worker.isShutdown()) {
			worker.execute(this::close);
			worker.shutdown();
		}
		panel.setConnected(false);
	}

	public void clear() {
		// Replaces the listing instead of emptying it, then redraws the table with no rows.
		files = new ArrayList();
		showRows();
	}

	/** Filters and sorts the listing again (no server work). */
	public void refresh() {
		showRows();
	}

	/** Forgets the kept selection and the filter text. */
	public void reset() {
		panel.getSelection().clear();
		selectionChanged = false;
		panel.selectionModel.clearSelection();
		panel.setFilterText("");
	}

	/** Show names that start with a dot (Global Options' "Show hidden files in the remote browser"). */
	public void setViewFlag(boolean showHidden) {
		this.showHidden = showHidden;
		showRows();
	}

	/** The panel's selection map holds the selection to keep: the rows are shown again with it. */
	public void setSelectionChanged(boolean changed) {
		selectionChanged = changed;
		if (changed) {
			showRows();
		}
	}

	public void sortBy(int column, boolean ascending) {
		// The shared spec is changed in place, so anyone holding getSortSpec() sees the new order.
		spec.column = column;
		spec.ascending = ascending;
		showRows();
	}

	/** Shows files as the listing; with forSave, spec becomes the site's transfer settings. */
	public void setFiles(List files, FilterSpec spec, boolean forSave) {
		// Copied so later changes to the caller's list do not change the listing.
		this.files = new ArrayList(files);
		showRows();
		// Settings are saved only when forSave is set, spec is non-null and a directory is shown;
		// setFilesAndMaps passes null, so it never saves them.
		if (forSave && spec != null && panel.currentDirectory != null) {
			((SiteSettings) panel.currentDirectory.getMetadata()).setTransportSettings(spec);
		}
	}

	/**
	 * Like setFiles, with each file whose name is a key of names (matched with or without case)
	 * shown under that key's value; rowKeyMap then maps each shown name to its row, and columnMap
	 * gives column titles.
	 */
	public void setFilesAndMaps(List files, Map rowKeyMap, Map names, ColumnMap columnMap,
			boolean forSave, boolean matchCase) {
		List shown = new ArrayList();
		for (Iterator it = files.iterator(); it.hasNext();) {
			RemoteFile file = (RemoteFile) it.next();
			// Every key is tried in turn, and later keys are compared against the name already
			// given by an earlier match.
			for (Iterator keys = names.keySet().iterator(); keys.hasNext();) {
				String name = (String) keys.next();
				if (matchCase ? name.equals(file.getName()) : name.equalsIgnoreCase(file.getName())) {
					file = file.copyAs((String) names.get(name));
				}
			}
			shown.add(file);
		}
		setFiles(shown, null, forSave);
		// Maps each shown name to its table row after filtering and sorting; for example, the
		// first sorted row maps to 1.
		for (int i = 0; i < rows.size(); i++) {
			rowKeyMap.put(((RemoteFile) rows.get(i)).getName(), Integer.valueOf(i + 1));
		}
		if (columnMap != null) {
			columnMap.applyTo(panel.table.getColumnModel());
		}
	}

	/** Selects the rows whose names start with start (without case): only the first when quick. */
	public void selectByName(String start, FilterListener listener, boolean quick) {
		panel.selectionModel.clearSelection();
		int matches = 0;
		// In quick mode the loop stops after the first match; otherwise every matching row is
		// added.
		for (int i = 0; i < rows.size() && !(quick && matches > 0); i++) {
			// Case-insensitive prefix test; an empty start selects every row.
			if (((RemoteFile) rows.get(i)).getName().toLowerCase().startsWith(start.toLowerCase())) {
				panel.selectionModel.addSelectionInterval(i + 1, i + 1);
				matches++;
			}
		}
		if (listener != null) {
			listener.filterApplied(start, matches);
		}
	}

	/** After going up, the folder just left is selected; a new filter text filters the rows. */
	public void propertyChange(PropertyChangeEvent event) {
		if ("directoryChanged".equals(event.getPropertyName())) {
			// A pending directory that is not among the rows gives indexOf -1, hence row 0, and
			// nothing is selected.
			int row = rows.indexOf(panel.takePendingDirectory()) + 1;
			if (row > 0) {
				panel.table.setRowSelectionInterval(row, row);
				ErrorDialog.selectRow(panel.table, row);
			}
		} else if ("fileFilterChanged".equals(event.getPropertyName())) {
			showRows();
		}
	}

	// ---- event thread

	private void submit(Job job, Done done, Done failed) {
		// A missing or shut-down worker is replaced, so calls after release still run.
		if (worker == null || worker.isShutdown()) {
			// A daemon thread, so a connection that stays open does not keep the JVM running.
			worker = Executors.newSingleThreadExecutor(work -> {
				Thread thread = new Thread(work, "Remote panel");
				thread.setDaemon(true);
				return thread;
			});
		}
		// The holder is captured per job; the check before running the handler reads this job's
		// holder, not whatever view holds later.
		ViewHolder holder = view = new ViewHolder(panel);
		// Incremented before the job is queued, so isBusy is already true when submit returns.
		busy++;
		worker.execute(() -> {
			Object result;
			Done next = done;
			try {
				result = job.run();
			} catch (Exception e) {
				// The exception becomes the result and the failure handler is chosen, so a failing
				// job still posts back to the event thread.
				result = e;
				next = failed;
			}
			Object value = result;
			Done then = next;
			// Handlers touch Swing, so they run on the event thread.
			SwingUtilities.invokeLater(() -> {
				// Decremented even when the result is dropped, so isBusy drops back to false once
				// all jobs have finished.
				busy--;
				// No handler, or a holder whose view was cleared, means the result is thrown away.
				if (then != null && holder.getDirectoryView() != null) {
					then.run(value);
				}
			});
		});
	}

	private void show(RemoteFile dir, List files) {
		this.files = files;
		showRows();
		panel.changeDirectory(dir, true);
	}

	/** Filters, counts and sorts the listing into the table, keeping the selected entries. */
	private void showRows() {
		// The table may not exist yet; then only the rows and counts are computed.
		FileTableModel model = panel.table == null ? null : (FileTableModel) panel.table.getModel();
		Collection keep = new ArrayList();
		// Entries to reselect: the kept selection map's keys, or the RemoteFile in column 0 of
		// each selected row.
		if (selectionChanged) {
			keep.addAll(panel.getSelection().keySet());
		} else if (model != null) {
			int[] selected = panel.table.getSelectedRows();
			for (int i = 0; i < selected.length; i++) {
				keep.add(model.getValueAt(selected[i], 0));
			}
		}
		// An empty filter text is contained in every name, so it lets everything through.
		String filter = panel.getFilterText().toLowerCase();
		rows = new ArrayList();
		folderCount = fileCount = totalSize = 0;
		for (Iterator it = files.iterator(); it.hasNext();) {
			RemoteFile file = (RemoteFile) it.next();
			String name = file.getName();
			// Hidden names start with a dot; the filter is a case-insensitive substring, so "log"
			// shows "Catalog.txt".
			if ((showHidden || !name.startsWith(".")) && name.toLowerCase().contains(filter)) {
				rows.add(file);
				if (file.isDirectory()) {
					folderCount++;
				} else {
					fileCount++;
					totalSize += file.getSize();
				}
			}
		}
		Collections.sort(rows, spec);
		selectionChanged = false;
		if (model != null) {
			model.setRows(rows);
			for (Iterator it = keep.iterator(); it.hasNext();) {
				// Kept entries are looked up in the new rows; ones that are gone give row 0 and
				// are not selected.
				int row = rows.indexOf(it.next()) + 1;
				if (row > 0) {
					panel.table.addRowSelectionInterval(row, row);
				}
			}
		}
	}

	private void message(String text) {
		AppContext.getInstance().getMessageArea(null).showMessage(text);
	}

	private void report(String what, Object error) {
		// submit always passes an Exception to the failure handler, so this cast holds.
		Exception e = (Exception) error;
		// A null message falls back to the exception's toString, so the user never sees "null".
		log.debug(what, e);
		AppContext.getInstance().getMessageArea(null).showError(
				what + ": " + (e.getMessage() == null ? e.toString() : e.getMessage()));
	}

	// ---- worker thread

	private synchronized void login(SiteSettings site) throws Exception {
		// Any earlier connection is closed first, so a reconnect does not leave two open.
		close();
		try {
			if (site.isFtp()) {
				ftp = new FtpConnection(site);
				ftp.connect();
			} else if (site.isS3()) {
				s3 = new S3Connection(site);
				s3.connect();
			} else {
				// Protocols that are neither FTP nor S3 are refused here.
				throw new IOException("protocol type " + site.getProtocolType()
						+ " is not supported (FTP: 1 to 4, S3: 8 and 9)");
			}
		} catch (Exception e) {
			// A connection that fails halfway is closed, so ftp and s3 are not left set to a
			// half-open connection.
			close();
			throw e;
		}
	}

	private RemoteFile start(RemoteFile root) {
		String path = ((SiteSettings) root.getMetadata()).getRemotePath();
		// A blank remote path falls back to the FTP home directory, or to "/" for S3.
		if (path == null || path.trim().equals("")) {
			path = ftp != null ? ftp.getHome() : "/";
		}
		return RemoteFile.resolve(root, path);
	}

	private synchronized List list(RemoteFile dir) throws Exception {
		// ftp is tried first; with neither connection set, the call fails as not connected.
		if (ftp != null) {
			return ftp.list(dir);
		}
		if (s3 != null) {
			return s3.list(dir);
		}
		throw new IOException("not connected");
	}

	private synchronized void create(RemoteFile dir, String name, TransferOptions options)
			throws Exception {
		if (ftp != null) {
			ftp.create(dir, name, options);
		} else if (s3 != null) {
			s3.create(dir, name, options);
		} else {
			throw new IOException("not connected");
		}
	}

	/**
	 * Safe to call when nothing is open, and both fields are null afterwards.
	 */
	private synchronized void close() {
		if (ftp != null) {
			ftp.close();
		}
		if (s3 != null) {
			s3.close();
		}
		ftp = null;
		s3 = null;
	}
}
