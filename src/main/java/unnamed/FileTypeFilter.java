/*
 * Accepts folders and any file whose name ends in one of the added extensions, ignoring case, and
 * lists those extensions in its description.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter by file name extension; folders always pass, so that one can browse.
 */
public class FileTypeFilter extends FileFilter {
	private final List<String> extensions = new ArrayList<>();
	private String description = "";

	public void addExtension(String extension) {
		extensions.add(extension.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		// E.g. "Sites" with the extension xml gives "Sites [*.xml]".
		return description + " " + extensions.stream().map(e -> "*." + e).toList();
	}

	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		// Both sides are lower-cased, so "A.XML" matches the extension xml.
		return file.isDirectory() || extensions.stream().anyMatch(e -> name.endsWith("." + e));
	}
}
