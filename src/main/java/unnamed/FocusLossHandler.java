/*
 * Ends the panel's cell edit on a permanent focus loss, while a temporary loss keeps the edit
 * open.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusLossHandler extends FocusAdapter {

  private RemoteDirectoryPanel owner;

  FocusLossHandler(RemoteDirectoryPanel panel) {
    owner = panel;
  }

  @Override
  public final void focusLost(FocusEvent event) {
    if (!event.isTemporary()) {
    	owner.stopEditing();
    }
  }
}
