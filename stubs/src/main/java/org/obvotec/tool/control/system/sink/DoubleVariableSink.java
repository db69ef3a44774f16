/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import org.obvotec.tool.control.system.parameter.Parameter;

/** Sink whose data go to a workspace variable; the application overrides {@link #exportData()} to store them. */
public class DoubleVariableSink extends DoubleMatrixExportSink {
    @Parameter(description = "Variable name")
    private String variableName = "y";

    public String getVariableName() {
        return this.variableName;
    }

    /** Does nothing here: this library has no workspace. */
    @Override
    public void exportData() {
        // the application stores getData() under getVariableName()
    }
}
