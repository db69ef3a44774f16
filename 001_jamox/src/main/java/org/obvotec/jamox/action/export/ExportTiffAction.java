/*
 * Configures the shared SVG-based export pipeline for TIFF output.
 */
package org.obvotec.jamox.action.export;

import org.apache.batik.transcoder.image.TIFFTranscoder;

/**
 * JamoxModelをTIFFファイルとしてエクスポートする。
 */
public class ExportTiffAction extends AbstractExportAction {

	/**
	 * コンストラクタ
	 * @param name アクション名
	 * @param iconFile アイコン
	 */
	public ExportTiffAction(String name, String iconFile) {
		super(name, iconFile);
	}

	/**
	 * @see org.obvotec.jamox.action.export.AbstractExportAction#prepareTrancoder()
	 */
	@Override
	public void prepareTrancoder() {
		transcoder = new TIFFTranscoder();
		// A path ending in ".tiff" does not end in ".tif", so "scan.tiff" is saved as
		// "scan.tiff.tif".
		suffix = "tif";
	}
}
