/*
 * A source-viewer configuration for the interactive console. It turns off auto-edit strategies and
 * installs a content assistant backed by ConsoleContentAssistProcessor for the default content
 * type.
 */
package org.obvotec.jamox.swt.ui.console;

import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.ISourceViewer;
import org.obvotec.jamox.swt.ui.source.MaTXViewerConfiguration;

/**
 * コンソールの表示設定を行うクラス。
 */
public class ConsoleConfiguration extends MaTXViewerConfiguration {

	/**
	 * 対話式コンソールのため、自動編集の戦略は存在しない。
	 * 
	 * @return nullを返す
	 */
	@Override
	public final IAutoEditStrategy[] getAutoEditStrategies(ISourceViewer sourceViewer, String contentType) {
		// A null array means the viewer installs no auto-edit strategies, so typed text is
		// inserted as entered.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IContentAssistant getContentAssistant(ISourceViewer viewer) {
		ContentAssistant assistant = new ContentAssistant();
		assistant.setContentAssistProcessor(new ConsoleContentAssistProcessor(), IDocument.DEFAULT_CONTENT_TYPE);
		assistant.enableAutoActivation(true);
		// Auto-activation opens proposals 500 milliseconds after a trigger character; the
		// processor defines '.' as that character.
		assistant.setAutoActivationDelay(500);

		return assistant;
	}
}
