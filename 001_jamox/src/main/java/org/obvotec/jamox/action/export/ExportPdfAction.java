package org.obvotec.jamox.action.export;

import org.apache.fop.svg.PDFTranscoder;

/**
 * JamoxModelをPDFファイルとしてエクスポートする。
 */
public class ExportPdfAction extends AbstractExportAction {

	/**
	 * コンストラクタ
	 * @param name アクション名
	 * @param iconFile アイコン
	 */
	public ExportPdfAction(String name, String iconFile) {
		super(name, iconFile);
	}

	/**
	 * @see org.obvotec.jamox.action.export.AbstractExportAction#prepareTrancoder()
	 */
	@Override
	public void prepareTrancoder() {
		// Sets both fields that execute relies on. Output names end in ".pdf".
		transcoder = new PDFTranscoder();
		suffix = "pdf";
	}
}
