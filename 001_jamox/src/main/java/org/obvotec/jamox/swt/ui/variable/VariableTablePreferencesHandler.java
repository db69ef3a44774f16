/*
 * Keeps the engine's variables in a Configuration as text under the key "variables". Storing
 * writes the output of MMEngine.storeVariables. Loading feeds that text back through MMEngine.load
 * and then refreshes the owning table.
 */
package org.obvotec.jamox.swt.ui.variable;

import java.io.StringReader;
import java.io.StringWriter;

import org.apache.commons.configuration.Configuration;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.resource.ConfigurationClient;
import org.obvotec.jmatx.matxengine.ParseException;

class VariableTablePreferencesHandler implements ConfigurationClient {

  private VariableTable variableTable;

  VariableTablePreferencesHandler(VariableTable variableTable) {
    this.variableTable = variableTable;
  }

  public void loadConfiguration(Configuration configuration) {
    String varText = configuration.getString("variables", null); //$NON-NLS-1$
    // A missing or empty key leaves the engine and the table untouched.
    if (varText != null && varText.length() > 0) {
      StringReader sr = new StringReader(varText);
      try {
        MMEngine.load(sr);
      } catch (ParseException e) {
        // A parse failure becomes an unchecked exception whose message quotes the whole stored
        // text.
        throw new IllegalStateException("For \"" + varText + "\"", e);
      }
      this.variableTable.update();
    }
  }

  public void storeConfiguration(Configuration configuration) {
    StringWriter variablesWriter = new StringWriter();
    MMEngine.storeVariables(variablesWriter);
    configuration.setProperty("variables", variablesWriter.toString());
  }
}
