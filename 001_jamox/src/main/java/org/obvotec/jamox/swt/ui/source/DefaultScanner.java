/*
 * Colors words in the editor's default partition. A single WordRule maps each type, keyword,
 * constant, function and block name from KeywordManager to a color token, and any other word gets
 * black. Block names are read once, at construction. Construction uses Display.getCurrent, so it
 * must run on the SWT UI thread.
 */
package org.obvotec.jamox.swt.ui.source;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWhitespaceDetector;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * デフォルトスキャナクラスです．
 * <p>
 * 型，キーワード，定数，関数，ブロック名の色分けをします．
 * </p>
 * 
 * 
 */
public class DefaultScanner extends RuleBasedScanner {


    /**
     * A word is a run of letters only; a digit, underscore or any other character ends it.
     */
    static class WordDetector implements IWordDetector {

        /**
         * @see org.eclipse.jface.text.rules.IWordDetector#isWordStart(char)
         */
        @Override
        public boolean isWordStart(char character) {
            return Character.isLetter(character);
        }

        /**
         * @see org.eclipse.jface.text.rules.IWordDetector#isWordPart(char)
         */
        @Override
        public boolean isWordPart(char character) {
            return Character.isLetter(character);
        }
    }


    static class WhitespaceDetector implements IWhitespaceDetector {

        /**
         * @see org.eclipse.jface.text.rules.IWhitespaceDetector#isWhitespace(char)
         */
        @Override
        public boolean isWhitespace(char character) {
            return Character.isWhitespace(character);
        }
    }
    
    /**
     * コンストラクタ
     * 
     */
    public DefaultScanner() {
        Color defaultColor = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
        IToken defaultToken = new Token(new TextAttribute(defaultColor));
        
        // Letter runs not registered below fall back to this black token.
        WordRule wordRule = new WordRule(new WordDetector(), defaultToken);

        String[] types = KeywordManager.getTypes();
        setWordAndColor(wordRule, types, SWT.COLOR_BLUE);
        
        String[] keys = KeywordManager.getKeywords();
        setWordAndColor(wordRule, keys, SWT.COLOR_DARK_MAGENTA);
        
        String[] constants = KeywordManager.getConstants();
        setWordAndColor(wordRule, constants, SWT.COLOR_MAGENTA);
        
        String[] funcs = KeywordManager.getFunctions();
        setWordAndColor(wordRule, funcs, SWT.COLOR_RED);

        String[] blockNames = KeywordManager.getBlockNames();
        // Added last, so a block name that also appears in an earlier list takes this color; the
        // rule keeps one token per word.
        setWordAndColor(wordRule, blockNames, SWT.COLOR_DARK_CYAN);

        // The word rule is tried before the whitespace rule at each position.
        setRules(new IRule[] {wordRule, new WhitespaceRule(new WhitespaceDetector())});
    }


    /**
     * One token is shared by all words of a list, and null entries are skipped; system colors
     * belong to the display and are not disposed here.
     */
    private void setWordAndColor(WordRule wordRule, String[] keywords, int colorId) {
        Color printColor = Display.getCurrent().getSystemColor(colorId);
        IToken print = new Token(new TextAttribute(printColor));
        
        for(int i = 0; i < keywords.length; i++) {
            if(keywords[i] != null) {
                wordRule.addWord(keywords[i], print);
            }
        }
    }
}
