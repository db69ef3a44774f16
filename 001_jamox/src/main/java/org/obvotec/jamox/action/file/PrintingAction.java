/*
 * Prints the active block diagram through a BlockDiagramPrinterJob whose page, diagram and printer
 * setup steps run in order, each able to stop the job. execute starts a thread that passes
 * handlePrint to the Swing event thread with invokeAndWait, so the action returns at once. The
 * printing flag turns away a second request while a job runs and is reset in a finally block.
 */
package org.obvotec.jamox.action.file;

import java.awt.print.PrinterException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.print.BlockDiagramPrinterJob;

public class PrintingAction extends AbstractAction {

  static Log log = LogFactory.getLog(PrintingAction.class);

  private boolean printing = false;

  public PrintingAction(String title) {
    super(title);
  }

  void handlePrint(BlockDiagramPrinterJob job, SystemData systemData) {
    log.debug("setup page format...");
    // A false result from any setup step ends printing quietly; the system data is attached after
    // the page format and before the diagram-specific settings.
    if (!job.setupPageFormat()) {
      return;
    }

    job.setSystemData(systemData);

    log.debug("setup block diagram settings...");
    if (!job.setupBlockDiagramSpecific()) {
      return;
    }

    log.debug("setup printing...");
    if (!job.setupPrinting()) {
      return;
    }

    try {
      log.debug("printing...");
      job.print();
      log.debug("done!");
    } catch (PrinterException e) {
      // Wrapping lets the exception leave the Runnable; invokeAndWait then reports it as an
      // InvocationTargetException, which the thread logs.
      throw new RuntimeException(e);
    }
  }

  void setPrinting(boolean printing) {
    this.printing = printing;
  }

  boolean isPrinting() {
    return this.printing;
  }

  @Override
  protected void execute() {
    if (isPrinting()) {
      log.info("another printer job is working now.");
      return;
    }

    setPrinting(true);
    final BlockDiagramPrinterJob job = new BlockDiagramPrinterJob();
    final SystemData systemData = getActiveBlockSystem();

    new Thread() {

      @Override
      public void run() {
        try {
          SwingUtilities.invokeAndWait(new Runnable() {

            public void run() {
              try {
                handlePrint(job, systemData);
              } finally {
                setPrinting(false);
              }
            }
          });

        } catch (InterruptedException e) {
          log.error("PrintingAction was interrupted", e);

        } catch (InvocationTargetException e) {
          log.error("Unexpected exception", e);
        }
      }
    }.start();
  }
}
