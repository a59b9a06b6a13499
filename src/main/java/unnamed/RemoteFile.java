/*
 * Identifies a remote entry by its SiteSettings object and a normalized absolute path, and records
 * the kind, size, time and listing attributes that listing code sets. Every path goes through
 * normalize, so relative input, doubled slashes and dot segments all reduce to one form. A parent
 * is built lazily from the path unless createChild recorded the directory. Equality uses the site
 * object's identity plus the path, so entries of two distinct SiteSettings objects never match,
 * even when those objects hold the same values.
 */
package unnamed;

import java.util.Objects;

/**
 * One path on one site: "/" at the site root, "/a/b" below it (no trailing slash). Its metadata
 * is the site's SiteSettings; its kind says whether it is a file, a directory or a link.
 */
public class RemoteFile extends FileNode {
	public static final short FILE = 1, DIRECTORY = 2, LINK = 3;

	private final SiteSettings site;
	private final String path;
	private RemoteFile parent;
	private short kind = FILE;
	private long size;
	private long lastModified;
	private String permissions = "";
	private String owner = "";
	private String group = "";

	/**
	 * The directory at path on the site; new RemoteFile(site, "/") is the site's root.
	 */
	public RemoteFile(SiteSettings site, String path) {
		this.site = site;
		this.path = normalize(path);
		// This overrides the field's FILE default; createChild sets FILE back for children.
		this.kind = DIRECTORY;
	}

	/**
	 * An absolute path, or one relative to base ("." and ".." allowed), as a directory of base's
	 * site; a blank path is base itself.
	 */
	public static RemoteFile resolve(RemoteFile base, String path) {
		if (path == null || path.trim().equals("")) {
			return base;
		}
		path = path.trim();
		// Example: base "/a" with "b/../c" joins to "/a/b/../c", which normalize reduces to
		// "/a/c".
		return new RemoteFile(base.site, path.startsWith("/") ? path : base.path + "/" + path);
	}

	/** A file named name in dir; setKind(DIRECTORY) makes it a directory. */
	public static FileNode createChild(RemoteFile dir, String name) {
		// At the root this joins "//name", which normalize turns into "/name".
		RemoteFile child = new RemoteFile(dir.site, dir.path + "/" + name);
		child.parent = dir;
		child.kind = FILE;
		return child;
	}

	/** The same entry under another name in the same directory. */
	RemoteFile copyAs(String name) {
		// The child is made under getParent(), so the copy sits beside this entry in the same
		// directory.
		RemoteFile copy = (RemoteFile) createChild((RemoteFile) getParent(), name);
		copy.kind = kind;
		copy.size = size;
		copy.lastModified = lastModified;
		copy.setAttributes(permissions, owner, group);
		return copy;
	}

	/** "/a/./b/../c/" gives "/a/c"; ".." above the root stays at the root. */
	static String normalize(String path) {
		StringBuilder result = new StringBuilder();
		for (String part : path.split("/")) {
			if (part.equals("..")) {
				// Cutting back to the last "/" drops one segment; with nothing left, lastIndexOf
				// gives -1, which is clamped to 0, so "/../x" gives "/x".
				result.setLength(Math.max(result.lastIndexOf("/"), 0));
			} else if (!part.equals("") && !part.equals(".")) {
				result.append('/').append(part);
			}
		}
		// Every kept segment is prefixed with "/", so relative input such as "a/b" also comes out
		// as "/a/b".
		return result.length() == 0 ? "/" : result.toString();
	}

	@Override
	public Object getSite() {
		return site;
	}

	@Override
	public FileMetadata getMetadata() {
		return site;
	}

	@Override
	public String getPath() {
		return path;
	}

	public String getFullPath() {
		// Example: host "h", port 21 and path "/a" give "h:21/a".
		return site.getHost() + ":" + site.getPort() + path;
	}

	public String getRootPath() {
		return "/";
	}

	@Override
	public String getName() {
		// Example: "/a/b" gives "b".
		return path.equals("/") ? "/" : path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	public FileNode getParent() {
		if (parent == null && !path.equals("/")) {
			// Cutting after the last slash turns "/a/b" into "/a/", which normalizes to "/a", and
			// turns "/a" into "/"; the root keeps a null parent.
			parent = new RemoteFile(site, path.substring(0, path.lastIndexOf('/') + 1));
		}
		return parent;
	}

	public void setKind(short kind) {
		this.kind = kind;
	}

	@Override
	public boolean isDirectory() {
		return kind == DIRECTORY;
	}

	@Override
	public boolean isFile() {
		return kind == FILE;
	}

	@Override
	public boolean hasSiteRoot() {
		// True only for entries whose kind is LINK.
		return kind == LINK;
	}

	public boolean isNavigable() {
		return isDirectory();
	}

	public boolean canCreate() {
		return isDirectory();
	}

	@Override
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	/** Permissions ("rwxr-xr-x"), owner and group as the server lists them. */
	public void setAttributes(String permissions, String owner, String group) {
		this.permissions = permissions;
		this.owner = owner;
		this.group = group;
	}

	/** Column text of the listing: 4 permissions, 5 owner, 6 group. */
	String getAttribute(int column) {
		// Any column other than 4 or 5 gets the group.
		return column == 4 ? permissions : column == 5 ? owner : group;
	}

	@Override
	public boolean equals(Object other) {
		// Sites are compared by reference, not by value; hashCode matches this by hashing the
		// site's identity.
		return other instanceof RemoteFile && ((RemoteFile) other).site == site
				&& ((RemoteFile) other).path.equals(path);
	}

	@Override
	public int hashCode() {
		return Objects.hash(System.identityHashCode(site), path);
	}

	@Override
	public String toString() {
		return path;
	}
}
