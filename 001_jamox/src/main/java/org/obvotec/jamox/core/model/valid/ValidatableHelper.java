/*
 * Keeps a mutable list of Status entries for an object that hands its status calls to it, and
 * works out the overall level from the list.
 */
package org.obvotec.jamox.core.model.valid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.obvotec.jamox.core.model.Status;

public final class ValidatableHelper {

  private List<Status> statusList;

  public ValidatableHelper() {
    this.statusList = new ArrayList<Status>();
  }

  public void addStatus(Status status) {
    // Duplicates are kept, and removeStatus drops only the first equal entry.
    this.statusList.add(status);
  }

  public boolean containStatus(Status status) {
    return this.statusList.contains(status);
  }

  /**
   * Starts from NORMAL and keeps whichever level has the larger intValue, so an empty list yields
   * NORMAL.
   */
  public Status.Level getStateLevel() {
    Status.Level maximum = Status.Level.NORMAL;
    for(Status status : this.statusList) {
      Status.Level level = status.getLevel();
      if(maximum.intValue() < level.intValue()) {
        maximum = level;
      }
    }

    return maximum;
  }

  /**
   * Read-only view over the live list, so later adds and removes show through it.
   */
  public List<Status> getStatusList() {
    return Collections.unmodifiableList(this.statusList);
  }

  public void initStatus() {
    this.statusList.clear();
  }

  public void removeStatus(Status status) {
    this.statusList.remove(status);
  }
}
