/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import java.io.IOException;

/** A source that reads its data from the outside world before each run. */
public interface Importer {

    boolean isActive();

    void open();

    /** Reads the data. */
    void importData() throws IOException;

    void close();
}
