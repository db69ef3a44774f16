package org.obvotec.jamox.swt.ui.wizard.library.exporter;

import org.obvotec.jamox.swt.ui.wizard.library.CreateLibraryWizard;

/**
 * ファイル出力のクラスは全てこのインターフェースを実装する。
 */
public interface ILibararyExporter {
	
	/** 
	 * ダイアログの値をもとにファイルを出力する。
	 */
	public void export(CreateLibraryWizard parentWizard);
}
