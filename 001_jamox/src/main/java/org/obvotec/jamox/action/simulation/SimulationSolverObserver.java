/*
 * Turns solver time notifications into progress-monitor units and converts a user cancel request
 * into an InterruptedException that interrupts the solver.
 */
package org.obvotec.jamox.action.simulation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.obvotec.nfc.ode.DoubleEquationSolverObserver;

/**
 * シミュレーション中のオブザーバークラスです。<br>
 */
public class SimulationSolverObserver implements DoubleEquationSolverObserver {

  private IProgressMonitor monitor;

  private int allWork;

  private int lastWork = 0;

  private double t0;

  private double t1;


  /**
   * {@link SimulationSolverObserver} オブジェクトを構築します。
   * 
   * @param monitor 進行状況を報告するモニタ
   * @param allWork 全体の作業量
   * @param t0 開始時間
   * @param t1 終了時間
   */
  public SimulationSolverObserver(IProgressMonitor monitor, int allWork, double t0, double t1) {
    this.monitor = monitor;
    this.allWork = allWork;
    this.t0 = t0;
    this.t1 = t1;
  }

  @Override
  public void notify(double t) throws InterruptedException {
    if (this.monitor.isCanceled()) {
      // The cancel flag is reset before throwing, so a later run on the same monitor does not stop
      // at its first step.
      this.monitor.setCanceled(false);
      throw new InterruptedException("Cancel has been requested");
    }

    // Example: allWork 50, t0 0, t1 10 and t 3 give 15 units. Only increases are reported, so the
    // monitor never moves backwards.
    int doneWork = (int) (this.allWork * (t - this.t0) / (this.t1 - this.t0));
    if (this.lastWork < doneWork) {
      this.monitor.worked(doneWork - this.lastWork);
      this.lastWork = doneWork;
    }
  }
}
