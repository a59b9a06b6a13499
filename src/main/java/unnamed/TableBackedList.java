/*
 * Presents the panel's table as a JList. Hit-testing, cell bounds, the selected value, repaints,
 * drag and transfer handling are all answered by the table or its first column. The list model
 * keeps list-based code working.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.TransferHandler;

// a JList view backed by the panel's table
final class TableBackedList extends JList {

  private JTable table;
  private RemoteDirectoryPanel owner;

  TableBackedList(RemoteDirectoryPanel panel, ListModel listModel) {
    super(listModel);
    owner = panel;
    // The table field stays null until this assignment, so any overridden call made during JList
    // construction falls back to JList behaviour.
    table = owner.table;
  }

  @Override
  public final int locationToIndex(Point location) {
    return table.rowAtPoint(location);
  }

  @Override
  public final Rectangle getCellBounds(int index1, int index2) {
    // Bounds span from row index1 to row index2 in column 0; rows 2 and 4 give the union of both
    // rectangles, which also covers row 3.
    Rectangle rect = table.getCellRect(index1, 0, false);

    return table.getCellRect(index2, 0, false).union(rect);
  }

  @Override
  public final Object getSelectedValue() {
    int row = table.getSelectedRow();
    return row < 0 ? null : table.getValueAt(row, 0);
  }

  @Override
  public final Component add(Component component) {
    // Text fields are added to the table instead of the list, so they share the table's coordinate
    // space.
    if (component instanceof JTextField) {
      return table.add(component);
    }
    return super.add(component);
  }

  @Override
  public final void repaint() {
    if (table != null) {
      table.repaint();
    }
  }

  @Override
  public final TransferHandler getTransferHandler() {
    if (table != null) {
      return table.getTransferHandler();
    }
    return super.getTransferHandler();
  }

  @Override
  public final void setTransferHandler(TransferHandler newHandler) {
    if (table != null) {
      table.setTransferHandler(newHandler);
      return;
    }
    super.setTransferHandler(newHandler);
  }

  @Override
  public final boolean getDragEnabled() {
    if (table != null) {
      return table.getDragEnabled();
    }
    return super.getDragEnabled();
  }

  @Override
  public final void setDragEnabled(boolean enable) {
    if (table != null) {
      table.setDragEnabled(enable);
      return;
    }
    super.setDragEnabled(enable);
  }
}
