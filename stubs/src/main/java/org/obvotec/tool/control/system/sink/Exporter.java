/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import java.io.IOException;

/** A sink that hands its recorded data to the outside world after a run. */
public interface Exporter {

    /** @return whether its output window or file is open */
    boolean isActive();

    /** Prepares the output (clears the recorded data). */
    void open();

    /** Outputs the recorded data (called after a run). */
    void exportData() throws IOException;

    /** @return whether data has been recorded */
    boolean isExportable();

    void close();
}
