/*
 * Renders each list value, which must be a Color, as the background of a label that reads "Thread"
 * plus the entry's one-based position.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import resources.bundle.StringUtil;

/**
 * Draws one queue thread's colour in the Display tab's list: "Thread n" on that colour, the
 * selected entry framed.
 */
public class QueueColorRenderer extends DefaultListCellRenderer {
	public QueueColorRenderer(GlobalOptionsDialog dialog) {
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
		// Passing false for selected stops the default selection colours from replacing the queue
		// colour; index 0 shows "Thread 1".
		super.getListCellRendererComponent(list, StringUtil.tran("Thread") + " " + (index + 1), index, false, focused);
		setBackground((Color) value);
		// The empty border is as thick as the frame, so selecting an entry never changes its size.
		setBorder(selected ? BorderFactory.createLineBorder(list.getSelectionBackground(), 2) : BorderFactory.createEmptyBorder(2, 2, 2, 2));
		return this;
	}
}
