/*
 * Supplies MaTJ with constants and variables, filling the variables from MMEngine's external
 * variable table so that compiled MM code can see parameter values stored there.
 */
package org.obvotec.jamox.core.model.block.parameter;

import java.util.Set;

import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.matj.jparser.JConstants;
import org.obvotec.matj.jparser.JVariables;
import org.obvotec.matj.modelfactory.MaTJModelFactory;
import org.obvotec.matj.parser.Constants;
import org.obvotec.matj.parser.Variables;
import org.obvotec.matj.parser.statement.symbol.Constant;
import org.obvotec.matj.parser.statement.symbol.Variable;

/**
 * The factory to create the model with MMEngine's variables.
 * 
 */
public class JamoxModelFactory extends MaTJModelFactory {

	/**
	 * {@inheritDoc}
	 */
	public Constants createConstants() {
		Constants constants = new JConstants();
		return constants;
	}

	/**
	 * {@inheritDoc}
	 */
	public Variables createVariables() {
		JVariables variables = new JVariables();
		Set<Variable> engineVariables = MMEngine.getExternalVariableTable();
		for (Variable variable : engineVariables) {
			String name = variable.getName();
			// Only names holding "_dot_" or "Jamox_Global_" pass, e.g. "Jamox_Global_k" is kept
			// while "k" is skipped; entries with a null value are dropped too, so add never
			// receives null.
			if (name.indexOf("_dot_") == -1 && name.indexOf("Jamox_Global_") == -1) {
				continue;
			}
			Constant constant = variable.getValue();
			if (constant == null) {
				continue;
			}
			variables.add(name, constant);
		}

		return variables;
	}
}
