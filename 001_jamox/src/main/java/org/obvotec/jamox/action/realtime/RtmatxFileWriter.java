/*
 * Assembles one MaTX source file from code parts handed in through the setters. save writes the
 * global variables and external code as given, wraps the matrix and variable initialization parts
 * in matrixInit and variablesInit functions, and adds a fixed setTask function. It then wraps the
 * output and state equations in onlineTask and appends a controller template read from the
 * classpath. Every part stays in a field until save runs, so all setters should be called before
 * it.
 */
package org.obvotec.jamox.action.realtime;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * １つのMatX関数を構成する各パートを，最終的に１つのファイルに記述する．
 * 
 */
public class RtmatxFileWriter {

	/**
	 * Target of save; FileWriter creates or truncates this file on every call.
	 */
	private File file;
	/**
	 * Parts used by save. A part still null at save time is written as the text null, because
	 * println prints a null String that way.
	 */
	private String glovalVariables;
	private String externalCode;
	private String initialize;
	private String variablesInitialize;
	private String outputEquation;
	private String stateEquation;

	/**
	 * @param file
	 */
	public RtmatxFileWriter(File file) {
		this.file = file;
	}

	/**
	 * @param code
	 */
	public void setGlovalVariablesPart(String code) {
		this.glovalVariables = code;
	}

	/**
	 * @param code
	 */
	public void setExternalCodePart(String code) {
		this.externalCode = code;
	}

	/**
	 * @param code
	 */
	public void setMatrixInitializePart(String code) {
		this.initialize = code;
	}

	/**
	 * Set
	 * 
	 * @param code
	 */
	public void setInitializeVariablesPart(String code) {
		// Writes the same field as setVariablesInitializePart, so whichever of the two is called
		// last wins.
		this.variablesInitialize = code;
	}

	/**
	 * @param code
	 */
	public void setOutputFunctionPart(String code) {
		this.outputEquation = code;
	}

	/**
	 * @param code
	 */
	public void setStateFunctionPart(String code) {
		this.stateEquation = code;
	}

	/**
	 * @param variableInitialize
	 */
	public void setVariablesInitializePart(String variableInitialize) {
		this.variablesInitialize = variableInitialize;
	}

	/**
	 * Writes the parts in a fixed order: globals, external code, matrixInit, variablesInit,
	 * setTask, onlineTask, then the controller template. Any IOException, including failure to
	 * open the file, is rethrown unchecked.
	 */
	public void save() {
		try {
			final PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(this.file)));

			try {
				out.println(this.glovalVariables);
				out.println(this.externalCode);
				out.println(createMatrixInitializePart());
				out.println(createVariablesInitializePart());
				out.println(createSetTaskMethodsPart());
				out.println(createOnlineTaskPart());
				out.println(createRtMatXControllerPart());

				out.close();
			} finally {
				if (out != null) {
					out.close();
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private String createOnlineTaskPart() {
		final StringWriter stringWriter = new StringWriter();
		final PrintWriter out = new PrintWriter(stringWriter);

		try {
			out.println("Func void onlineTask()");
			out.println("{");
			out.println();

			// Output equations are emitted ahead of the state equations, so they come first in the
			// generated onlineTask body.
			out.println(this.outputEquation);

			out.println(this.stateEquation);

			out.println("}");

			final String mmCode = stringWriter.toString();
			out.close();

			return mmCode;
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	private String createMatrixInitializePart() {
		final StringWriter stringWriter = new StringWriter();
		final PrintWriter out = new PrintWriter(stringWriter);

		try {
			out.println("Func void matrixInit()");
			out.println("{");
			out.println("");
			out.println(this.initialize);
			out.println("");
			out.println("}");

			final String mmCode = stringWriter.toString();
			out.close();

			return mmCode;
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Static because its body is fixed text that uses no stored part. It refers to onlineTask,
	 * breakTask and samplingTime by name only.
	 */
	private static String createSetTaskMethodsPart() {
		final StringWriter stringWriter = new StringWriter();
		final PrintWriter out = new PrintWriter(stringWriter);

		try {
			out.println("Func void setTask()");
			out.println("{");
			out.println("void onlineTask();");
			out.println("void breakTask();");
			out.println("rtSetTask(onlineTask);");
			out.println("rtSetBreak(breakTask);");
			out.println("rtSetClock(samplingTime);");
			out.println("");
			out.println("}");

			final String mmCode = stringWriter.toString();
			out.close();

			return mmCode;
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	private String createVariablesInitializePart() {
		final StringWriter stringWriter = new StringWriter();
		final PrintWriter out = new PrintWriter(stringWriter);

		try {
			out.println("Func void variablesInit()");
			out.println("{");
			out.println("");
			out.println(this.variablesInitialize);
			out.println("");
			out.println("}");

			final String mmCode = stringWriter.toString();
			out.close();

			return mmCode;
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Copies the controller template file line by line.
	 * 
	 * @return code
	 */
	public static String createRtMatXControllerPart() {
		final StringWriter stringWriter = new StringWriter();
		final PrintWriter out = new PrintWriter(stringWriter);

		try {
			try {
				// The resource is looked up relative to this class's package and decoded as UTF-8.
				// println rewrites each line with the platform line separator.
				final BufferedReader br = new BufferedReader(new InputStreamReader(RtmatxFileWriter.class.getResourceAsStream("rtMaTX_Controller.txt"), "UTF-8"));
				try {
					String str;
					while ((str = br.readLine()) != null) {
						out.println(str);
					}
					br.close();
				} finally {
					if (br != null) {
						br.close();
					}
				}
			} catch (FileNotFoundException e) {
				// A read failure is only printed, so the method returns whatever lines were copied
				// before it, which may be an empty string.
				System.out.println(e);
			} catch (IOException e) {
				System.out.println(e);
			}

			final String mmCode = stringWriter.toString();
			out.close();

			return mmCode;
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
