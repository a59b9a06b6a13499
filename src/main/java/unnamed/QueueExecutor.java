/*
 * Pairs a queue index with a TransferThread built for the same index, plus an optional remote
 * panel that setPanel attaches and shutdown releases.
 */
package unnamed;

/**
 * One executor of the transfer queue, numbered from 0. A remote panel may be bundled to it; shutting
 * the executor down lets that panel go.
 */
public class QueueExecutor {
	private final int index;
	private final TransferThread thread;
	private RemoteDirectoryPanel panel = null;

	public QueueExecutor(int index) {
		this.index = index;
		this.thread = new TransferThread(index);
	}

	public int getIndex() {
		return index;
	}

	public TransferThread getThread() {
		return thread;
	}

	public RemoteDirectoryPanel getPanel() {
		return panel;
	}

	void setPanel(RemoteDirectoryPanel panel) {
		this.panel = panel;
	}

	/**
	 * Unbundles the panel this executor serves, if any.
	 */
	public synchronized void shutdown() {
		// Clearing the field after unbundle(false) makes a second shutdown do nothing, and
		// synchronized stops two concurrent shutdowns from both unbundling the panel.
		if (panel != null) {
			panel.unbundle(false);
			panel = null;
		}
	}
}
