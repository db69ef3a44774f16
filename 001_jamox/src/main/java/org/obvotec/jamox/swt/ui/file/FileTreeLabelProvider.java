package org.obvotec.jamox.swt.ui.file;

import java.io.File;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.program.Program;
import org.obvotec.jamox.classic.util.ImageManager;

/**
 * ファイルツリー用ラベルプロバイダ
 *
 */
public class FileTreeLabelProvider extends LabelProvider {

	private static Image directoryImage = getImage("icon/view/fldr_obj.gif");
	private static Image jamoxFileImage= getImage("jamox.gif");
	private static Image pdfFileImage;
	private static Image otherFileImage;

	static {
		Program program = Program.findProgram(".pdf");
		// PDFに関連付けられたプログラムがない場合はアイコンなし
		if (program != null && program.getImageData() != null) {
			pdfFileImage = new Image(null, program.getImageData());
		}

		otherFileImage = getImage("icon/view/file_obj.gif");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param element File
	 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(Object element) {
		return ((File) element).getName();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param element File
	 * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
	 */
	@Override
	public Image getImage(Object element) {
		File file = (File) element;
		String filePath = file.getAbsolutePath();

		if (file.isDirectory()) {
			return directoryImage;
		} else if (filePath.endsWith(".jamox")) {
			return jamoxFileImage;
		} else if (filePath.endsWith(".pdf")) {
			return pdfFileImage;
		} else {
			return otherFileImage;
		}
	}

	private static Image getImage(String name){
		return ImageManager.getImage(name);
	}
}
