/*
 * Saves the active block diagram directly as an SVG file drawn through the PDF-specific SVG
 * adapter, with no transcoding step. execute asks for a path, clears the selection, draws all
 * blocks and then all links into a Batik SVG document, and streams it as UTF-8 to the chosen file;
 * once drawing has begun, the shell and adapter are released on each exit.
 */
package org.obvotec.jamox.action.export;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.batik.dom.GenericDOMImplementation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.classic.graphics.SvgGraphicsAdapter;
import org.obvotec.jamox.classic.graphics.SvgGraphicsAdapter4Pdf;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * JamoxModelをSVGファイルとしてエクスポートする。(PDF用)
 */
public class ExportSvg4PdfAction extends AbstractAction {

	/**
	 * コンストラクタ
	 * @param name アクション名
	 * @param iconFile アイコン
	 */
	public ExportSvg4PdfAction(String name, String iconFile) {
		super(name, iconFile);
	}

	/**
	 * @see org.obvotec.jamox.action.AbstractAction#execute()
	 */
	@Override
	protected void execute() {
		Shell shell = new Shell();
		FileDialog saveDialog = new FileDialog(shell, SWT.SAVE);
		// Only an SVG filter is offered; a name without ".svg" gets it appended before writing, so
		// "chart" is written as "chart.svg".
		saveDialog.setFilterExtensions(new String[] { '*' + ".svg" });
		String saveFile = saveDialog.open();

		// ダイアログでキャンセル or 無指定
		if (saveFile == null) {
			shell.dispose();
			return;
		}

		// 描画に必要
		DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
		Document document = domImpl.createDocument(null, "svg", null);

		GraphicsAdapter svgGenerator = new SvgGraphicsAdapter4Pdf(document);

		SystemData blockSystem = getActiveBlockSystem();
		blockSystem.selectNone();

		// 描画
		try {
			for (Figure blockFigure : blockSystem.getBlockFigureList()) {
				blockFigure.draw(svgGenerator);
			}
			for (BlockLinkFigure lkFigure : blockSystem.getLinkFigureList()) {
				lkFigure.draw(svgGenerator);
			}
		} catch (NullPointerException e) {
			// A null reference while drawing aborts before any file is opened, after releasing the
			// shell and adapter.
			MsgUtil.showException(e);
			shell.dispose();
			svgGenerator.dispose();
			return;
		}

		// 出力
		boolean useCSS = false;
		if (!saveFile.endsWith(".svg")) saveFile = saveFile + "." + "svg";

		// The cast to SvgGraphicsAdapter requires the PDF adapter created above to be that type or
		// a subclass; useCSS=false writes presentation attributes.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(saveFile), "UTF-8")) { //$NON-NLS-1$
			((SvgGraphicsAdapter) svgGenerator).getGc().stream(out, useCSS);
			out.close();
			MsgUtil.showMessage(Messages.getString("ExportSvgAction.5") + saveFile); //$NON-NLS-1$
		} catch (IOException e) {
			MsgUtil.showException(e);
		} finally {
			shell.dispose();
			svgGenerator.dispose();
		}
	}
}
