/*
 * Generates the MaTX code sections for one subsystem block by delegating to a BlockLinkSolver
 * built from the block's subsystem data. The constructor runs the solver's two preparation steps
 * once. Most getters then return one solver result as text: initialization, declarations, external
 * code or state equations. The output function part places the solver's output functions inside
 * fixed sensor, actuator-limit, actuator-mode and logging code.
 */
package org.obvotec.jamox.action.realtime;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.obvotec.jamox.action.realtime.subsystem.BlockLinkSolver;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;

/**
 * 各サブシステムの各パートを生成するクラス
 * 
 */
public class SubSystemCodeGenerator extends AbstractCodeGenerator {

	private BlockLinkSolver solver;

	/**
	 * @param model
	 */
	public SubSystemCodeGenerator(ISubSystemBlock model) {
		// The block must also be a BlockModel, or this cast throws ClassCastException.
		super((BlockModel)model);
		final SystemData systemData = model.getSubSystem();
		this.solver = new BlockLinkSolver(systemData);

		// Both solver steps run once here, before any getter is called, so every getter works from
		// the same prepared solver.
		this.solver.calcNodeValue();
		this.solver.setNodeNameList();
	}

	/**
	 * @see org.obvotec.jamox.action.realtime.AbstractCodeGenerator#getInitializePart()
	 */
	@Override
	public String getInitializePart() {
		return this.solver.getStateInitialize();
	}

	/**
	 * @see org.obvotec.jamox.action.realtime.AbstractCodeGenerator#getOutputFunctionPart()
	 */
	@Override
	public String getOutputFunctionPart() {

		try {
			final StringWriter strWriter = new StringWriter();
			final PrintWriter prtWriter = new PrintWriter(strWriter);
			try {
				prtWriter.println("Matrix sensor();");
				prtWriter.println("void actuator();");
				prtWriter.println();
				prtWriter.println("input = sensor();");
				prtWriter.println();
				prtWriter.println(this.solver.getOutputFunctions());
				prtWriter.println();
				// Clamps output(1,1) to the range -15 to 15. For example, 20 becomes 15, -18
				// becomes -15 and 3 passes through unchanged.
				prtWriter.println("if (output(1,1) >= 15 ) { output(1,1) = 15;}");
				prtWriter.println("if (output(1,1) <= -15) { output(1,1) = -15;}");
				// The actuator gets the clamped output only when actuator_mode is 1. Mode 0 sends
				// [0], and any other value sends nothing.
				prtWriter.println("if (actuator_mode == 1) {");
				prtWriter.println("actuator(output(1, 1));");
				prtWriter.println("}");
				prtWriter.println("else if (actuator_mode == 0) {");
				prtWriter.println("actuator([0]);");
				prtWriter.println("}");
				prtWriter.println();
				// With logging on, count rises on every call, but a column is written only on
				// every tenth call. Count 10 fills column 1 and count 20 fills column 2, with row
				// 1 holding count times samplingTime.
				prtWriter.println("if (logging_mode == 1) {");
				prtWriter.println("count++;");
				prtWriter.println("if(rem(count,10)==0) {");
				prtWriter.println("lc++;");
				prtWriter.println("logdata(1, lc) = count * samplingTime;");
				prtWriter.println("logdata(2, lc) = input(1, 1);");
				prtWriter.println("logdata(3, lc) = input(2, 1);");
				prtWriter.println("logdata(4, lc) = output(1, 1);");
				prtWriter.println("}");
				prtWriter.println("}");
				prtWriter.println();
				final String outputFunction = strWriter.toString();
				// StringWriter.close declares IOException, which the outer catch rethrows
				// unchecked.
				strWriter.close();

				return outputFunction;
			} finally {
				if (strWriter != null) {
					strWriter.close();
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @see org.obvotec.jamox.action.realtime.AbstractCodeGenerator#getStateFunctionPart()
	 */
	@Override
	public String getStateFunctionPart() {
		return this.solver.getStateEquations();
	}

	/**
	 * @see org.obvotec.jamox.action.realtime.AbstractCodeGenerator#getGlobalVariablePart()
	 */
	@Override
	public String getGlobalVariablePart() {
		return this.solver.getStateDecralations();
	}

	/**
	 * @see org.obvotec.jamox.action.realtime.AbstractCodeGenerator#getExternalCodePart()
	 */
	@Override
	public String getExternalCodePart() {
		return this.solver.getExternalCode();
	}
}
