/*
 * Configures the shared SVG-based export pipeline for JPEG output.
 */
package org.obvotec.jamox.action.export;

import org.apache.batik.transcoder.image.JPEGTranscoder;

/**
 * JamoxModelをJPEGファイルとしてエクスポートする。
 */
public class ExportJpgAction extends AbstractExportAction {

	/**
	 * コンストラクタ
	 * @param name アクション名
	 * @param iconFile アイコン
	 */
	public ExportJpgAction(String name, String iconFile) {
		super(name, iconFile);
	}

	/**
	 * @see org.obvotec.jamox.action.export.AbstractExportAction#prepareTrancoder()
	 */
	@Override
	public void prepareTrancoder() {

		transcoder = new JPEGTranscoder();
		// Batik's JPEG quality hint ranges from 0 to 1; 1.0F requests the highest quality.
		transcoder.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, 1.0F);
		suffix = "jpg";
	}
}
