/*
 * Forwards each table model change to the panel, which recomputes its counts and status line.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableChangeListener implements TableModelListener {

  private RemoteDirectoryPanel owner;

  TableChangeListener(RemoteDirectoryPanel panel) {
    owner = panel;
  }

  public final void tableChanged(TableModelEvent event) {
    owner.onTableUpdate(event);
  }
}
