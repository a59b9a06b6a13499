/*
 * Shows a path combo item as text and returns the raw text, so the combo gets exactly what was
 * typed. The panel sets the dirty flag; the editor clears it only on Escape, together with
 * restoring the current directory's path.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The text field of the path combo: a directory shows as its path and the item is always the
 * text. Dirty text (typed, but not where the panel is) shows in red; Escape puts the current
 * directory back.
 */
public class PathEditor extends BasicComboBoxEditor {
	private boolean dirty;

	public PathEditor(RemoteDirectoryPanel panel, RemoteFile dir) {
		setItem(dir);
		editor.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
					setItem(panel.getCurrentNode());
					setDirty(false);
				}
			}
		});
	}

	@Override
	public void setItem(Object item) {
		// Null shows as empty, a FileNode as its path and anything else as its toString.
		editor.setText(item == null ? "" : item instanceof FileNode ? ((FileNode) item).getPath()
				: item.toString());
	}

	@Override
	public Object getItem() {
		return editor.getText();
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		// Clean text goes back to the look and feel's field colour, not to a fixed colour.
		editor.setForeground(dirty ? Color.RED : UIManager.getColor("TextField.foreground"));
	}
}
