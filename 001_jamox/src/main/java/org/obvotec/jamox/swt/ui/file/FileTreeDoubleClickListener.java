package org.obvotec.jamox.swt.ui.file;

import java.io.File;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.program.Program;
import org.obvotec.jamox.action.operation.Operations;

/**
 * ツリーをダブルクリックした時の処理を担当するクラス
 */
public class FileTreeDoubleClickListener implements IDoubleClickListener {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void doubleClick(DoubleClickEvent event) {
		File file = (File) ((StructuredSelection) event.getSelection()).getFirstElement();

		if (file == null) {
			return;
		}

		String fileName = file.getAbsolutePath();

		if (file.getAbsolutePath().endsWith(".jamox")) {
			Operations.OPEN_JAMOX.exec(file);
		} else {
			if (file.getAbsolutePath().endsWith(".pdf")) {
				Program program = Program.findProgram(".pdf");
				if (program != null) {
					program.execute(fileName);
				}
			}
		}
	}

}
