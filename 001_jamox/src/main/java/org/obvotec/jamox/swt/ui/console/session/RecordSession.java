/*
 * Records events on the active block diagram canvas between two prompts and serializes the
 * resulting Macro to a file the user names. MacroPlaySession also uses getActiveBlockDiagramCanvas
 * to find its playback target.
 */
package org.obvotec.jamox.swt.ui.console.session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.recorder.EventRecorder;
import org.obvotec.jamox.core.recorder.Macro;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;

public class RecordSession extends Session {

	static IBlockDiagramCanvas getActiveBlockDiagramCanvas() {
		final IBlockDiagramCanvas[] res = new IBlockDiagramCanvas[1];
		// The canvas is fetched inside syncExec, and the one-element array carries the result out
		// of the Runnable.
		JamoxUIUtilities.syncExec(new Runnable() {
			@Override
			public void run() {
				res[0] = Jamox.getInstance().getUI().getActiveBlockDiagramCanvas();
			}
		});
		return res[0];
	}

	@Override
	protected Object execute() throws InterruptedException {

		final EventRecorder recorder = new EventRecorder();
		final IBlockDiagramCanvas canvas = getActiveBlockDiagramCanvas();
		JamoxUIUtilities.syncExec(new Runnable() {
			@Override
			public void run() {
				recorder.record(canvas);
			}
		});

		// The lines read after the start and stop prompts are discarded; only their arrival starts
		// and stops the recorder.
		writeLine("Record target : " + canvas);
		write("Press enter key to start");
		readLine();
		recorder.start();

		write("Press enter key to stop");
		readLine();
		recorder.stop();

		write("Please input destination file");
		String destinationText = readLine();
		File destination = new File(destinationText);

		Macro macro = recorder.getRecordedMacro();

		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(destination))) {
			oos.writeObject(macro);
			oos.close();
			writeLine("Finished successfly!");
			writeLine("Output : " + destination.getAbsolutePath());
		} catch (Exception ex) {
			writeException(ex);
		}
		// The macro is returned even when writing the file failed.
		return macro;
	}

}
