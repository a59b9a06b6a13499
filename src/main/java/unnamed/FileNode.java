/*
 * Forwards names, sizes, dates and streams to the wrapped java.io.File. It answers the remote-only
 * questions about site, metadata and link with null or false, so callers can treat both sides
 * alike. The no-argument constructor leaves file null, so a subclass built that way must override
 * the forwarding methods or set file.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A node of a file tree. This base class is the local side: it wraps a java.io.File (sites.xml,
 * its backup, an import file). RemoteFile extends it for a path on a site.
 */
public class FileNode {
	protected File file;

	protected FileNode() {
	}

	protected FileNode(File file) {
		this.file = file;
	}

	public static FileNode of(File file) {
		return new FileNode(file);
	}

	/**
	 * A node for a path text, or null for a blank one.
	 */
	public static FileNode fromString(String text) {
		// Trims the text, so " a.xml " names a.xml.
		if (text == null || text.trim().equals("")) {
			return null;
		}
		return new FileNode(new File(text.trim()));
	}

	/**
	 * The site of a remote node; a local node has none.
	 */
	public Object getSite() {
		return null;
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}

	public boolean isFile() {
		return file.isFile();
	}

	/**
	 * Entries that count like files in the selected size and are entered by resolving their name
	 * (links); a local node is none.
	 */
	public boolean hasSiteRoot() {
		return false;
	}

	public FileMetadata getMetadata() {
		return null;
	}

	public long getSize() {
		// File.length gives 0 for a missing file.
		return file.length();
	}

	public FileNode getParent() {
		// A root or a bare file name has no parent and gives null; each call builds a new node.
		File parent = file.getParentFile();
		return parent == null ? null : new FileNode(parent);
	}

	public String getName() {
		return file.getName();
	}

	public String getPath() {
		return file.getPath();
	}

	public long getLastModified() {
		return file.lastModified();
	}

	public InputStream openInputStream() throws IOException {
		return new FileInputStream(file);
	}

	public OutputStream openOutputStream() throws IOException {
		// FileOutputStream creates the file, or truncates an existing one.
		return new FileOutputStream(file);
	}

	@Override
	public String toString() {
		return getPath();
	}
}
