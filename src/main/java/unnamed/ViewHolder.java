/*
 * Wraps the DirectoryView that a controller job reports to, so the view can be swapped or cleared
 * while the job runs.
 */
package unnamed;

/**
 * Holds the view that one job of a DirectoryController updates when it ends. Detaching the view
 * (setDirectoryView(null): a disconnect, a release, or the panel bundled to the queue) drops the
 * result of that job.
 */
public class ViewHolder {
	private DirectoryView view;

	public ViewHolder(DirectoryView view) {
		this.view = view;
	}

	/**
	 * Both accessors are synchronized, so a job thread reading the view sees a change made on
	 * another thread.
	 */
	public synchronized DirectoryView getDirectoryView() {
		return view;
	}

	public synchronized void setDirectoryView(DirectoryView view) {
		this.view = view;
	}
}
