/*
 * Warns when one port has no link. On ADD or REMOVE events, and only if link checking is enabled
 * in preferences, it adds a WARNING status to the port while getLink returns null and removes it
 * once a link exists.
 */
package org.obvotec.jamox.action.event;

import java.util.EnumSet;

import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.Status;

/**
 * ポートにリンクが接続されているかどうかを調べるValidatorクラスです。 このValidatorでは未接続ポートがあることを警告します。
 */
public class LinkConnectionValidator implements IValidator {
  private Port targetPort;

  /**
   * コンストラクタ
   * 
   * @param port target port
   */
  public LinkConnectionValidator(Port port) {
    targetPort = port;
  }

  //
  // @see org.obvotec.jamox.action.event.BlockDiagramEventListener#getType()
  //
  public EnumSet<EventType> getType() {
    return EnumSet.of(EventType.ADD, EventType.REMOVE);
  }

  //
  // @see org.obvotec.jamox.action.event.BlockDiagramEventListener#update(org.obvotec.jamox.action.event.IEvent)
  //
  public void update(IEvent e) {
    if (!JamoxPreferences.getDoCheckLinked()) {
      return;
    }
    Status status = Status.create(targetPort, Status.Level.WARNING, Messages.getString("LinkValidator.0")); //$NON-NLS-1$
    // The link is read fresh on each event, so removing a link brings the warning back at the next
    // ADD or REMOVE.
    if (targetPort.getLink() == null) {
      if (!targetPort.containStatus(status)) {
        targetPort.addStatus(status);
      }
    } else {
      if (targetPort.containStatus(status)) {
        targetPort.removeStatus(status);
      }
    }
  }
}
