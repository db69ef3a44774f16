/*
 * Builds the completion list for the source editor from the word just before the caret.
 * computeCompletionProposals gets that word from getPreviousWord. It matches the word against a
 * keyword snapshot taken at construction and against global parameters read on each call. When the
 * word has the form block.prefix, it also matches against that block's parameters in the active
 * system. Each match becomes a proposal that replaces the typed part, and the list is sorted
 * before it is returned.
 */
package org.obvotec.jamox.swt.ui.source;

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

/**
 * 補完候補を生成するクラスです．
 * 
 * 
 */
public class ContentAssistProcessor implements IContentAssistProcessor {
    /**
     * Constants, keywords, types, functions with "()" and block names, copied from
     * KeywordManager.getAllKeywords once; blocks added or renamed later are not in it.
     */
    private String[] modifiers;

    /**
     * コンストラクタ
     */
    public ContentAssistProcessor() {
        this.modifiers = KeywordManager.getAllKeywords();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset) {
        // Empty when the caret follows whitespace, ';', '>' or the document start, and an empty
        // prefix matches every keyword and global parameter below.
        String previousWord = getPreviousWord(viewer.getDocument(), documentOffset);

        // Keyword and global-parameter matching ignores case, so "PR" proposes "print".
        String lowerPreviousWord = previousWord.toLowerCase();

        List<CompletionProposal> result = new ArrayList<CompletionProposal>();

        for(int i = 0; i < this.modifiers.length; i++) {
            if(this.modifiers[i] != null) {

                String lowerModifier = this.modifiers[i].toLowerCase();

                if(lowerModifier.startsWith(lowerPreviousWord)) {
                    // Replaces the typed prefix and leaves the caret after the word: with "pri"
                    // typed before offset 10, offsets 7 to 10 become "print" and the caret lands 5
                    // characters past 7.
                    CompletionProposal completionProposal = new CompletionProposal(this.modifiers[i], documentOffset - previousWord.length(), previousWord.length(), this.modifiers[i].length());
                    result.add(completionProposal);
                }
            }
        }

        // Read on each call, so external variables appear without rebuilding the processor; each
        // name carries a leading "$".
        String[] parameters = KeywordManager.getGlobalParameters();
        for(int i = 0; i < parameters.length; i++) {
            if(parameters[i] != null) {
                String lowerParameter = parameters[i].toLowerCase();

                if(lowerParameter.startsWith(lowerPreviousWord)) {
                    CompletionProposal completionProposal = new CompletionProposal(parameters[i], documentOffset - previousWord.length(), previousWord.length(), parameters[i].length());
                    result.add(completionProposal);
                }
            }
        }

        SystemData blockSystem = Jamox.getInstance().getUI().getActiveSystemData();
        String dot = ".";
        int dotIndex = previousWord.indexOf(dot);
        // Only a word containing a dot and longer than one character qualifies; the block name is
        // the text before the first dot, so "sin1.om" looks up "sin1".
        if((blockSystem != null) && (previousWord.length() > 1) && (dotIndex != -1)) {
            String inputBlockName = previousWord.substring(0, dotIndex);
            BlockModel block = blockSystem.searchElement(inputBlockName);

            if(block != null) {
                String[] parameterNames = KeywordManager.getBlockParameters(block);

                for(int i = 0; i < parameterNames.length; i++) {
                    if(parameterNames[i] != null) {

                        // Text after the first dot; "sin1." gives an empty prefix, which proposes
                        // every parameter of that block.
                        String inputVariable = previousWord.substring(dotIndex + 1, previousWord.length());

                        // Unlike the keyword match, this comparison is case-sensitive.
                        if(parameterNames[i].startsWith(inputVariable)) {
                            int inputVariableSize = inputVariable.length();
                            // Only the part after the dot is replaced, so the block name and dot
                            // stay in the document.
                            CompletionProposal completionProposal = new CompletionProposal(parameterNames[i], documentOffset - inputVariableSize, inputVariableSize, parameterNames[i].length());
                            result.add(completionProposal);
                        }
                    }
                }
            }
        }

        // Sorts all three kinds of proposal together by display string, which here is the
        // replacement text because no separate display string is set.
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
     * Walks left one character at a time from the caret, stops at whitespace, ';' or '>', and
     * returns the collected characters in document order; dots are kept, so "x = sin1.om" yields
     * "sin1.om".
     */
    private String getPreviousWord(IDocument document, int documentOffset) {
        int offset = documentOffset;

        StringBuffer buf = new StringBuffer();
        try {
            while(true) {
                offset--;
                char c = document.getChar(offset);

                if(Character.isWhitespace(c) || (c == ';') || (c == '>')) {
                    return buf.reverse().toString();
                }

                buf.append(c);
            }

        } catch(BadLocationException e) {
            // Reading before offset 0 throws BadLocationException, which here marks the document
            // start and returns what was collected.
            return buf.reverse().toString();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IContextInformation[] computeContextInformation(ITextViewer viewer, int documentOffset) {

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public char[] getCompletionProposalAutoActivationCharacters() {
        // Typing '.' opens proposals by itself, which starts the block-parameter completion.
        return new char[] {'.'};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public char[] getContextInformationAutoActivationCharacters() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getErrorMessage() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IContextInformationValidator getContextInformationValidator() {
        return null;
    }
}
