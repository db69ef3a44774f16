package org.obvotec.jamox.action.export;

import org.apache.batik.transcoder.image.PNGTranscoder;

/**
 * JamoxModelをPNGファイルとしてエクスポートする。
 */
public class ExportPngAction extends AbstractExportAction {

	/**
	 * コンストラクタ
	 * @param name アクション名
	 * @param iconFile アイコン
	 */
	public ExportPngAction(String name, String iconFile) {
		super(name, iconFile);
	}

	/**
	 * @see org.obvotec.jamox.action.export.AbstractExportAction#prepareTrancoder()
	 */
	@Override
	public void prepareTrancoder() {
		// Sets both fields that execute relies on. Output names end in ".png".
		transcoder = new PNGTranscoder();
		suffix = "png";
	}
}
