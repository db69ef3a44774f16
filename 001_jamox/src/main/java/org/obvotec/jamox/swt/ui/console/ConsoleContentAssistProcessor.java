/*
 * Computes completion proposals for the console from the word before the cursor. It finds the word
 * by scanning backward to whitespace, ';' or the prompt '>'. It collects case-insensitive prefix
 * matches among keywords and global parameters, and among block names when a system diagram is
 * active. For a word of the form "block.param" it also offers that block's parameters. All
 * proposals are sorted by display string before they are returned.
 */
package org.obvotec.jamox.swt.ui.console;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.swt.ui.source.KeywordManager;

/**
 * コンソールの補完プロセッサ。
 */
public class ConsoleContentAssistProcessor implements IContentAssistProcessor {

	/**
	 * Loaded once when the processor is created, whereas global parameters and block names are
	 * fetched again on every request.
	 */
	private String[] modifiers = KeywordManager.getSomeKeywords();

	@Override
	public final ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset) {
		IDocument document = viewer.getDocument();
		// An empty word, for example right after the prompt, matches every non-null name, so all
		// of them are proposed.
		String previousWord = this.getPreviousWord(document, documentOffset);
		String previousWord2Lower = previousWord.toLowerCase();

		List<CompletionProposal> result = new ArrayList<CompletionProposal>();

		// キーワード
		for (int i = 0; i < modifiers.length; i++) {
			if (modifiers[i] == null) {
				continue;
			}
			String modifiers2Lower = modifiers[i].toLowerCase();
			if (modifiers2Lower.startsWith(previousWord2Lower)) {
				// The replacement starts at the beginning of the typed word and covers its length,
				// and the cursor ends after the inserted name. For example, "pr" at offset 10
				// replaces offsets 8 to 9.
				CompletionProposal completionProposal = new CompletionProposal(modifiers[i], documentOffset - previousWord.length(), previousWord.length(), modifiers[i].length());
				result.add(completionProposal);
			}
		}

		/**
		 * グローバルパラメータ
		 */
		String[] parameters = KeywordManager.getGlobalParameters();
		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i] == null) {
				continue;
			}
			String lowerParameter = parameters[i].toLowerCase();
			if (lowerParameter.startsWith(previousWord2Lower)) {
				CompletionProposal completionProposal = new CompletionProposal(parameters[i], documentOffset - previousWord.length(), previousWord.length(), parameters[i].length());
				result.add(completionProposal);
			}
		}

		// ブロック名
		SystemData blockSystem = Jamox.getInstance().getUI().getActiveSystemData();
		// Block names and block parameters are offered only while an active system diagram exists.
		if (blockSystem != null) {
			String[] blockNames = KeywordManager.getBlockNames();
			for (int i = 0; i < blockNames.length; i++) {
				if (blockNames[i] == null) {
					continue;
				}
				String blockName2Lower = blockNames[i].toLowerCase();
				if (blockName2Lower.startsWith(previousWord2Lower)) {
					CompletionProposal completionProposal = new CompletionProposal(blockNames[i], documentOffset - previousWord.length(), previousWord.length(), blockNames[i].length());
					result.add(completionProposal);
				}
			}

			String dot = "."; //$NON-NLS-1$
			int dotIndex = previousWord.indexOf(dot);
			// Only the part before the first dot is looked up as a block name. For example,
			// "gain1.K" looks up "gain1" and matches parameters against "K".
			if (previousWord.length() > 1 && dotIndex != -1) {
				String inputBlockName = previousWord.substring(0, dotIndex);
				BlockModel block = blockSystem.searchElement(inputBlockName);
				if (block != null) {
					String[] parameterNames = KeywordManager.getBlockParameters(block);
					for (int i = 0; i < parameterNames.length; i++) {
						if (parameterNames[i] == null) {
							continue;
						}
						// Unlike the other matches, parameter names are compared case-sensitively
						// against the text after the dot.
						String inputVariable = previousWord.substring(dotIndex + 1, previousWord.length());
						if (parameterNames[i].startsWith(inputVariable)) {
							int inputVariableSize = inputVariable.length();
							// Only the text after the dot is replaced. For "gain1.K" the
							// replacement starts one character before the cursor and has length 1.
							CompletionProposal completionProposal = new CompletionProposal(parameterNames[i], documentOffset - inputVariableSize, inputVariableSize, parameterNames[i].length());
							result.add(completionProposal);
						}
					}
				}
			}
		}

		// Sorting by display string interleaves keywords, parameters and block names in one
		// alphabetical list.
		Collections.sort(result, new Comparator<CompletionProposal>() {
			@Override
			public int compare(CompletionProposal p1, CompletionProposal p2) {
				return p1.getDisplayString().compareTo(p2.getDisplayString());
			}
		});

		ICompletionProposal[] proposals = new ICompletionProposal[result.size()];
		result.toArray(proposals);

		return proposals;
	}

	/**
	 * デフォルトの区切り文字を元に、直前の単語を取得する。
	 * 
	 * @param document 対象のドキュメント
	 * @param documentOffset カーソルの位置
	 * @return 直前の単語
	 */
	private String getPreviousWord(IDocument document, int documentOffset) {
		int offset = documentOffset;
		StringBuffer buf = new StringBuffer();
		try {
			do {
				// Moves back one character at a time; reaching offset -1 raises
				// BadLocationException, which ends the word at the start of the document.
				offset--;
				char c = document.getChar(offset);
				// The '>' stop keeps the console prompt out of the word.
				if (Character.isWhitespace(c) || c == ';' || c == '>') {
					// Characters were collected backward, so the buffer is reversed. For ">ab"
					// with the cursor at 3, 'b' then 'a' are collected and "ab" is returned.
					return buf.reverse().toString();
				}

				buf.append(c);
			} while (true);

		} catch (BadLocationException e) {
			return buf.reverse().toString();
		}
	}

	@Override
	public final IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		return null;
	}

	@Override
	public final char[] getCompletionProposalAutoActivationCharacters() {
		// Typing '.' triggers automatic proposals, which is how block parameters appear after a
		// block name.
		return new char[] {'.'};
	}

	@Override
	public final char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	/**
	 * エラーメッセージがないため null を返す。
	 * 
	 * @return nullを返す
	 */
	@Override
	public final String getErrorMessage() {
		return null;
	}

	@Override
	public final IContextInformationValidator getContextInformationValidator() {
		return null;
	}
}
