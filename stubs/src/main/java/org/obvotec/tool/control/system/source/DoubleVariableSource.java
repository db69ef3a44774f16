/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.tool.control.system.parameter.Parameter;

/** Source playing a workspace variable (row 1 time, rows 2.. signals), which the application hands over with setData. */
public class DoubleVariableSource extends DoubleDataSource {
    @Parameter(description = "Variable name")
    private String variableName = "u";

    public String getVariableName() {
        return this.variableName;
    }
}
