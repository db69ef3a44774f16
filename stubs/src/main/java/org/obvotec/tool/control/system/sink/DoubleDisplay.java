/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;

/** Receiver of the values of a {@link DoubleDisplaySink}. */
public interface DoubleDisplay {

    /** @param port input size of the sink */
    void open(int port);

    void display(double t, DoubleMatrix u);

    void close();
}
