/*
 * Finds the partner of a curly brace next to the caret; round parentheses are not matched. match
 * first looks for '{' just after the offset, then for '}' just before it. findPartner scans while
 * counting nesting, and the result is a one-character region on the partner brace.
 */
package org.obvotec.jamox.swt.ui.source;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.source.ICharacterPairMatcher;

/**
 * ParenthesesPairMatcher
 * 
 * 
 */
public class ParenthesesPairMatcher implements ICharacterPairMatcher {

    /**
     * Set to 0 on each successful match and never to anything else.
     */
    private int fAnchor;

    /**
     * コンストラクタ
     */
    public ParenthesesPairMatcher() {

    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
        // nop
    }

    /**
     * {@inheritDoc}
     */
    public void dispose() {
        // nop
    }

    /**
     * {@inheritDoc}
     */
    public int getAnchor() {
        return this.fAnchor;
    }

    /**
     * {@inheritDoc}
     */
    public IRegion match(IDocument doc, int offset) {

        // offset must lie within the document
        if(offset < 0 || offset > doc.getLength()) {
            // An offset equal to the length is allowed, since the caret may sit after the last
            // character.
            return null;
        }

        // get document
        String text = doc.get();

        // try bracket left
        if(offset < doc.getLength()) {
            // With "a{b{c}d}" and offset 1, the scan starts at 2, the inner pair raises and lowers
            // the depth, and the '}' at index 7 is returned.
            char c = text.charAt(offset);
            if(c == '{') {
                // search right
                int match = findPartner(text, offset + 1, 1, '{', '}');
                if(match >= 0) {
                    this.fAnchor = 0;

                    return new Region(match, 1);
                }
            }
        }

        // try bracket right
        if(offset > 0) {
            // Reached only when no forward match was found; the backward scan starts two before
            // the offset, skipping the '}' itself.
            char c = text.charAt(offset - 1);
            if(c == '}') {
                // search backwards.
                int match = findPartner(text, offset - 2, -1, '}', '{');
                if(match >= 0) {
                    this.fAnchor = 0;

                    // The region covers only the partner brace, not the enclosed text.
                    return new Region(match, 1);
                }
            }
        }

        // nothing
        return null;
    }

    /**
     * fromからstep方向に、入れ子を数えながら対になる括弧を探す.
     */
    private static int findPartner(String text, int from, int step, char bracket, char partner) {
        // Same-kind brackets raise the depth so inner pairs are skipped; -1 when either end of the
        // text is reached first.
        int depth = 0;
        for(int i = from; i >= 0 && i < text.length(); i += step) {
            char ch = text.charAt(i);
            if(ch == bracket) {
                depth++;
            } else if(ch == partner) {
                if(depth == 0) {
                    return i;
                }
                depth--;
            }
        }
        return -1;
    }
}
