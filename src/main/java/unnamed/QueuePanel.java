/*
 * Keeps the last private key handed in, replacing any earlier one, and reports the key's path in
 * the message area.
 */
package unnamed;

/**
 * The view of the transfer queue. A remote panel hands it the private key of the site it displays,
 * for the transfers of that site.
 */
public class QueuePanel implements DirectoryView {
	private FileNode privateKey = null;

	public void loadPrivateKey(FileNode key) {
		privateKey = key;
		AppContext.getInstance().getMessageArea(null).showMessage("Private key loaded: " + key.getPath());
	}
}
