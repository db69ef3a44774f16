/*
 * Evaluates a console line with MMEngine and prints what it produced. Before evaluation a memento
 * action is passed to asyncExec. After a successful evaluation a notification to global parameter
 * observers is passed to asyncExec as well. The engine's output and error text are printed next,
 * then the result value, formatted with the preferred real-number format.
 */
package org.obvotec.jamox.swt.ui.console.command;

import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.block.parameter.GlobalParameterObservableHelper;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.swt.ui.console.Console;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxArray;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

public class MaTXCommand implements ConsoleCommand {

	@Override
	public void execute(Console console, String cmd) {
		JamoxUIUtilities.asyncExec(new Runnable() {

			@Override
			public void run() {
				AllAction.ADD_MEMENTO.run();
			}
		});

		Object mmResult;

		try {
			mmResult = MMEngine.eval(cmd);
			JamoxUIUtilities.asyncExec(new Runnable() {

				@Override
				public void run() {
					try {
						GlobalParameterObservableHelper.getInstance().notifyObservers();
					} catch (InvalidElementStateException ex) {
						MsgUtil.showException(ex);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Only the first line of the message is shown, falling back to the exception's own
			// text when it has no message. For example, "parse error\n at ..." prints "parse
			// error".
			final String message = String.valueOf(e.getMessage() != null ? e.getMessage() : e).split(System.getProperty("line.separator"))[0];
			console.printErrorln(message);
			return;
		}

		String standardOutputMessage = MMEngine.getOutput();
		// Engine output and error text are printed only when non-empty, so an evaluation that
		// produces neither adds no blank lines.
		if (standardOutputMessage.length() != 0) {
			console.println(standardOutputMessage);
		}
		String errorOutputMessage = MMEngine.getError();
		if (errorOutputMessage.length() != 0) {
			console.printErrorln(errorOutputMessage);
		}

		// if there is some output, print it
		if (mmResult != null && !cmd.trim().endsWith(";")) {
			// format of real numbers
			String format = JamoxPreferences.getRealFormat();

			// print the result
			printMMObject(console, mmResult, format);
			// Reached only for a non-null result when the trimmed line does not end in ";", so "a
			// = 1;" prints nothing here while "a = 1" prints the value. printMMObject adds no line
			// break, hence this println.
			console.println();

		}
	}

	/**
	 * Chooses a printout by the result's runtime type and applies format to the real-valued types.
	 * Unmatched types print a fixed message. Any exception while printing shows an error message
	 * and is logged.
	 */
	private void printMMObject(Console console, Object mmObject, String format) {

		try {
			if (mmObject instanceof Integer) {
				Integer result = (Integer) mmObject;
				console.print(result.toString());
			} else if (mmObject instanceof Double) {
				// A plain Double is wrapped in DoubleNumber so it can be printed with format.
				DoubleNumber result = new DoubleNumber((Double) mmObject);
				console.print(result.toString(format));
			} else if (mmObject instanceof DoubleComplexNumber) {
				DoubleComplexNumber result = (DoubleComplexNumber) mmObject;
				console.print(result.toString(format));
			} else if (mmObject instanceof String) {
				String result = (String) mmObject;
				console.print(String.format("%s", result.toString()));
			} else if (mmObject instanceof Polynomial) {
				DoublePolynomial result = (DoublePolynomial) mmObject;
				console.print(result.toString(format));
			} else if (mmObject instanceof RationalPolynomial) {
				DoubleRationalPolynomial result = (DoubleRationalPolynomial) mmObject;
				console.print(result.getPrintingString("", format));
			} else if (mmObject instanceof MatxArray) {
				// MatxArray is tested before Matrix and printed like a matrix, with the word
				// "Matrix" replaced by "Array".
				Matrix result = (Matrix) mmObject;
				result.setElementFormat(format);
				console.print(result.getPrintingString("").replace("Matrix", "Array"));
			} else if (mmObject instanceof Matrix) {
				Matrix result = (Matrix) mmObject;
				result.setElementFormat(format);
				console.print(result.getPrintingString(""));
			} else if (mmObject instanceof MatxList) {
				MatxList result = (MatxList) mmObject;
				result.setFormat(format);
				console.print(result.toString());
			} else {
				console.print(Messages.getString("MaTXCommand.0")); //$NON-NLS-1$
			}
		} catch (Exception ex) {
			String errorDescription = Messages.getString("MaTXCommand.1"); //$NON-NLS-1$
			console.printError(errorDescription);
			JamoxLogger.error(errorDescription, ex);
			ex.printStackTrace();
		}
	}
}
