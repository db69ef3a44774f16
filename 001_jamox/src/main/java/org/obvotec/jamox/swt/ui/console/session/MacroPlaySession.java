/*
 * Console session that asks for a macro file path, reads a serialized Macro from that file, asks
 * whether to show the mouse pointer, and plays the macro on the active block diagram canvas. Every
 * path returns null, and failures are only written to the console.
 */
package org.obvotec.jamox.swt.ui.console.session;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import org.obvotec.jamox.core.recorder.Macro;
import org.obvotec.jamox.core.recorder.MacroPlayer;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;

public class MacroPlaySession extends Session {

	@Override
	protected Object execute() throws InterruptedException {
		write("Please input a macro file path");

		String path = readLine();
		File file = new File(path);

		// A missing path ends the session before any stream is opened.
		if (!file.exists()) {
			writeErrorln("file not exists!");
			return null;
		}

		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
			// The filter must be set before readObject; the trailing !* rejects any class not
			// listed.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("org.obvotec.jamox.core.recorder.Macro;org.obvotec.jamox.core.event.MouseEvent;org.obvotec.jamox.core.event.KeyEvent;java.util.ArrayList;java.lang.Long;java.lang.Number;java.lang.Object;!*"));
			final Macro macro = (Macro) ois.readObject();
			final MacroPlayer player = new MacroPlayer(RecordSession.getActiveBlockDiagramCanvas());

			write("Show mouse pointer?");

			player.setMousePointerVisible(readBoolean());

			JamoxUIUtilities.syncExec(new Runnable() {
				@Override
				public void run() {
					player.execute(macro);
				}
			});

		} catch (Exception ex) {
			writeException(ex);
			return null;
		}
		return null;
	}
}
