/*
 * Wires the editor's JFace services: highlighting by partition, formatting, content assist and
 * undo. Comment and string partitions, whose type names come from TokenKeys and must match those
 * SourcePartitionScanner produces, are each painted in one color. The default partition is colored
 * word by word by DefaultScanner. Colors come from Display.getCurrent, so these methods must run
 * on the SWT UI thread.
 */
package org.obvotec.jamox.swt.ui.source;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.formatter.ContentFormatter;
import org.eclipse.jface.text.formatter.IContentFormatter;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.BufferedRuleBasedScanner;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.obvotec.jamox.swt.ui.parameter.MaTXFormatStrategy;

/**
 * ソースビューアのコンフィギュレーション．
 * 
 * 
 */
public class MaTXViewerConfiguration extends SourceViewerConfiguration {


    /**
     * 単色スキャナ
     * 
     */
    public static class SingleTokenScanner extends BufferedRuleBasedScanner {

        /**
         * コンストラクタ
         * 
         * @param attribute テキストアトリビュート
         */
        public SingleTokenScanner(TextAttribute attribute) {
            // Having no rules, the scanner returns this token for every character, so an entire
            // partition gets one attribute.
            setDefaultReturnToken(new Token(attribute));
        }
    }


    /**
     * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getPresentationReconciler(org.eclipse.jface.text.source.ISourceViewer)
     */
    public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
        PresentationReconciler reconciler = new PresentationReconciler();

        Color commentColor = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN);
        // Same object serves as damager and repairer for comment partitions, drawn in dark green.
        DefaultDamagerRepairer damagerRepairer = new DefaultDamagerRepairer(new SingleTokenScanner(new TextAttribute(commentColor)));
        reconciler.setDamager(damagerRepairer, TokenKeys.MM_COMMENT);
        reconciler.setRepairer(damagerRepairer, TokenKeys.MM_COMMENT);

        Color stringColor = Display.getCurrent().getSystemColor(SWT.COLOR_GREEN);
        // String partitions are drawn in plain green.
        damagerRepairer = new DefaultDamagerRepairer(new SingleTokenScanner(new TextAttribute(stringColor)));
        reconciler.setDamager(damagerRepairer, TokenKeys.MM_STRING);
        reconciler.setRepairer(damagerRepairer, TokenKeys.MM_STRING);

        // A new DefaultScanner on each call, so the block names it colors are those of the diagram
        // active at that moment.
        damagerRepairer = new DefaultDamagerRepairer(new DefaultScanner());
        reconciler.setDamager(damagerRepairer, IDocument.DEFAULT_CONTENT_TYPE);
        reconciler.setRepairer(damagerRepairer, IDocument.DEFAULT_CONTENT_TYPE);

        return reconciler;
    }

    /**
     * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getContentFormatter(org.eclipse.jface.text.source.ISourceViewer)
     */
    public IContentFormatter getContentFormatter(ISourceViewer sourceViewer) {
        ContentFormatter formatter = new ContentFormatter();
        // Only default-content-type text gets a formatting strategy.
        formatter.setFormattingStrategy(new MaTXFormatStrategy(), IDocument.DEFAULT_CONTENT_TYPE);

        return formatter;
    }

    /**
     * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getContentAssistant(org.eclipse.jface.text.source.ISourceViewer)
     */
    public IContentAssistant getContentAssistant(ISourceViewer viewer) {
        ContentAssistant assistant = new ContentAssistant();
        // Each assistant gets its own processor, whose keyword list is fixed when it is built
        // here.
        assistant.setContentAssistProcessor(new ContentAssistProcessor(), IDocument.DEFAULT_CONTENT_TYPE);
        assistant.enableAutoActivation(true);
        // Proposals open 500 ms after a trigger character, which ContentAssistProcessor defines as
        // '.'.
        assistant.setAutoActivationDelay(500);
        
        return assistant;
    }

    /**
     * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getUndoManager(org.eclipse.jface.text.source.ISourceViewer)
     */
    @Override
    public IUndoManager getUndoManager(ISourceViewer viewer) {
        return super.getUndoManager(viewer);
    }
}
