/*
 * Sets the shared gnuplot environment's working directory to the workspace temporary directory
 * once per class load, guarded by a static flag.
 */
package org.obvotec.jamox.core.model.block.sinks;

import java.io.File;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.tool.graph.gnuplot.Environment;

class BLGnuplotHelper {

	private BLGnuplotHelper() {
	}

	private static boolean environmentSetupDone = false;


	static void setupGnuplotEnvironment() {
		if (environmentSetupDone) {
			return;
		}

		final Environment gnuplotEnvironment = Environment.getSharedEnvironment();
		gnuplotEnvironment.setWorkingDirectory(createGnuplotWorkingDirectory());

		// Set even when the directory came back null, so later calls do not try again.
		environmentSetupDone = true;
	}


	private static File createGnuplotWorkingDirectory() {
		final Jamox instance = Jamox.getInstance();
		if (instance != null) {
			final File tmpDir =
					(File) instance.getResources().getWorkspace().getTemporaryDirectory().getSource();
			return tmpDir;
		}
		// Returned when no Jamox instance exists.
		return null;
	}

}
