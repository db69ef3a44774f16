/*
 * Exports the active block diagram to PDF through an SVG-then-transcode path, with a fixed PDF
 * transcoder and the PDF-specific SVG adapter, all in one class. execute asks for a target path,
 * stores it in saveFile and passes this object to a non-cancelable progress dialog that calls run
 * on the UI thread. run draws blocks and links into a Batik SVG document, streams it to a
 * temporary file, transcodes that file into the target, removes the temporary file and reports
 * eight monitor steps in total.
 */
package org.obvotec.jamox.action.export;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.fop.svg.PDFTranscoder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.classic.graphics.SvgGraphicsAdapter4Pdf;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Rectangle;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * JamoxModelをPDFファイルとしてエクスポートする。(FOP用)
 */
public class ExportPdf4PdfAction extends AbstractAction implements IRunnableWithProgress {

	/**
	 * 出力ファイルの拡張子
	 */
	protected String suffix = "pdf";

	/**
	 * Set by execute from the save dialog and read by run; run may append the suffix, and
	 * execute's success message then shows the extended name.
	 */
	private String saveFile;

	/**
	 * コンストラクタ
	 * @param name アクション名
	 * @param iconFile アイコン
	 */
	public ExportPdf4PdfAction(String name, String iconFile) {
		super(name, iconFile);
	}

	/**
	 * @see org.obvotec.jamox.action.AbstractAction#execute()
	 */
	@Override
	protected final void execute() {
		Shell shell = new Shell();

		FileDialog saveDialog = new FileDialog(shell, SWT.SAVE);
		saveDialog.setFilterExtensions(new String[] { '*' + "." + suffix, "*.*" });
		saveFile = saveDialog.open();

		// ダイアログでキャンセル or 無指定
		if (saveFile == null) {
			shell.dispose();
			return;
		}

		ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
		dialog.setCancelable(false);
		try {
			// An IOException from run arrives as a RuntimeException inside the
			// InvocationTargetException, and that wrapped exception is what gets shown.
			dialog.run(false, false, this);

			MsgUtil.showMessage(Messages.getString("AbstractExportAction.0") + saveFile); //$NON-NLS-1$
		} catch (InvocationTargetException e) {
			MsgUtil.showException(e.getTargetException());
		} catch (InterruptedException e) {
			MsgUtil.showException(e);
		} finally {
			shell.dispose();
		}
	}

	/**
	 * IRunnableWithProgress#run
	 * @param monitor the progress monitor to use to display progress and receive requests for
	 * cancelation
	 */
	@Override
	public void run(IProgressMonitor monitor) {
		// The monitor is used without null checks, so run expects one; execute's
		// ProgressMonitorDialog supplies it.
		monitor.beginTask(Messages.getString("AbstractExportAction.1"), 8); //$NON-NLS-1$
		// 描画に必要
		DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
		Document document = domImpl.createDocument(null, "svg", null);

		GraphicsAdapter svgGenerator = new SvgGraphicsAdapter4Pdf(document);

		SystemData blockSystem = getActiveBlockSystem();
		// The selection is cleared before drawing and not restored.
		blockSystem.selectNone();

		// The 1x1 rectangle at the origin is the smallest extent; an empty diagram gets a 101x101
		// canvas.
		Rectangle maxRect = new Rectangle(0, 0, 1, 1);
		// 描画
		try {
			for (BlockFigure blockFigure : blockSystem.getBlockFigureList()) {
				maxRect = maxRect.union(blockFigure.getBounds());
				blockFigure.draw(svgGenerator);
			}
			// Links follow all blocks in the SVG, so they paint over them; only block bounds grow
			// maxRect.
			for (BlockLinkFigure lkFigure : blockSystem.getLinkFigureList()) {
				lkFigure.draw(svgGenerator);
			}
		} catch (NullPointerException e) {
			// Null references while drawing are reported, then output proceeds with what was
			// drawn.
			MsgUtil.showException(e);
		}

		// 出力
		try {
			// SVGタグを準備
			monitor.setTaskName(Messages.getString("AbstractExportAction.3")); //$NON-NLS-1$
			monitor.worked(1);

			monitor.setTaskName(Messages.getString("AbstractExportAction.4")); //$NON-NLS-1$
			monitor.worked(1);
			File tempFile;
			tempFile = File.createTempFile("block", ".svg"); //$NON-NLS-1$ //$NON-NLS-2$

			boolean useCSS = false;
			try (Writer out = new OutputStreamWriter(new FileOutputStream(tempFile), "UTF-8")) { //$NON-NLS-1$
				// The cast holds because svgGenerator was created as SvgGraphicsAdapter4Pdf above.
				SVGGraphics2D tmpSvg = ((SvgGraphicsAdapter4Pdf) svgGenerator).getGc();
				monitor.setTaskName(Messages.getString("AbstractExportAction.8")); //$NON-NLS-1$
				monitor.worked(1);
				// Adds a 100-unit margin: bounds 300 by 200 give a 400x300 canvas.
				tmpSvg.setSVGCanvasSize(new Dimension(maxRect.width + 100, maxRect.height + 100));
				monitor.setTaskName(Messages.getString("AbstractExportAction.9")); //$NON-NLS-1$
				monitor.worked(1);
				tmpSvg.stream(out, useCSS);
				out.close();
			}

			// 出力の変換
			monitor.setTaskName(Messages.getString("AbstractExportAction.10")); //$NON-NLS-1$
			monitor.worked(1);
			try (final InputStream ins = new FileInputStream(tempFile)) {
				TranscoderInput input = new TranscoderInput(ins);

				monitor.setTaskName(Messages.getString("AbstractExportAction.12")); //$NON-NLS-1$
				monitor.worked(1);
				// Case-sensitive check: "map" becomes "map.pdf" and "map.PDF" becomes
				// "map.PDF.pdf"; the field itself is updated.
				if (!saveFile.endsWith('.' + suffix)) {
					saveFile = saveFile + '.' + suffix;
				}
				try (OutputStream ostream = new FileOutputStream(saveFile)) {
					TranscoderOutput picOut = new TranscoderOutput(ostream);
					monitor.setTaskName(Messages.getString("AbstractExportAction.15")); //$NON-NLS-1$
					monitor.worked(1);

					try {
						// A failed transcode is shown and logged but not rethrown, so the target
						// file stays and the steps below still run.
						new PDFTranscoder().transcode(input, picOut);
					} catch (TranscoderException ex) {
						MsgUtil.showException(ex);
						JamoxLogger.warn(Messages.getString("AbstractExportAction.16")); //$NON-NLS-1$
					}
					ostream.flush();
				}
			}

			// 一時ファイルの削除
			monitor.setTaskName(Messages.getString("AbstractExportAction.17")); //$NON-NLS-1$
			monitor.worked(1);
			// If deletion fails the file is scheduled for removal at JVM exit and a warning is
			// logged.
			if (!tempFile.delete()) {
				tempFile.deleteOnExit();
				JamoxLogger.warn(MessageFormat.format(Messages.getString("AbstractExportAction.CouldntDeleteTemporaryFileMessage"), tempFile.toString())); //$NON-NLS-1$
			}
			// 終了
			monitor.done();
		} catch (IOException e) {
			JamoxLogger.warn(Messages.getString("AbstractExportAction.18")); //$NON-NLS-1$
			// The unchecked rethrow lets the IOException leave run, whose signature declares no
			// checked exceptions.
			throw new RuntimeException(e);
		}
	}
}
