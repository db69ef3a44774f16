/*
 * Contract for block diagram observables that carry a list of Status entries and report one
 * overall level derived from them.
 */
package org.obvotec.jamox.core.model.valid;

import java.util.List;

import org.obvotec.jamox.core.model.BlockDiagramEventObservable;
import org.obvotec.jamox.core.model.Status;

public interface Validatable extends BlockDiagramEventObservable {

  public Status.Level getStateLevel();

  public void clearStatus();

  public void addStatus(Status status);

  public void removeStatus(Status status);

  public boolean containStatus(Status status);

  public List<Status> getStatusList();
}
