/*
 * Dispatches the panel's property-change events by property name. Directory, filter and selection
 * changes go to the panel's matching handlers. An orientation change is pushed to the event
 * source, the panel's table and the container two levels above that table. Names that match no
 * branch do nothing.
 */
package unnamed;

import java.awt.ComponentOrientation;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFileChooser;

final class DirectoryPropertyListener implements PropertyChangeListener {

  private RemoteDirectoryPanel owner;

  DirectoryPropertyListener(RemoteDirectoryPanel panel) {
    owner = panel;
  }

  // interface PropertyChangeListener

  public final void propertyChange(PropertyChangeEvent event) {
    String prop;
    if ((prop = event.getPropertyName()).equals("directoryChanged")) {
      owner.onDirectoryChanged(event);
      return;
    }
    if (prop.equals("fileFilterChanged")) {
      owner.onFileFilterChanged(event);
      return;
    }
    if (prop.equals("fileSelectionChanged")) {
      owner.onFileSelectionChanged(event);
      return;
    }
    if (prop.equals("componentOrientation")) {
      ComponentOrientation orientation = (ComponentOrientation) event.getNewValue();
      JFileChooser chooser = (JFileChooser) event.getSource();
      // The orientation is reapplied to the source's children only when it actually changed, but
      // the table is updated either way.
      if (orientation != event.getOldValue()) {
        chooser.applyComponentOrientation(orientation);
      }
      // The table is created after this listener is registered, so it can still be null here.
      if (owner.table != null) {
        owner.table.setComponentOrientation(orientation);
        owner.table.getParent().getParent().setComponentOrientation(
            orientation);
      }
      return;
    }
    if (prop.equals("ancestor") && event.getOldValue() == null) {// the component has received a parent ancestor
      event.getNewValue();
    }
  }
}
