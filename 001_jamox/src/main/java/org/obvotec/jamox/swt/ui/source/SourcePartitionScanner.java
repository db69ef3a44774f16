/*
 * Splits the document into comment and string partitions that MaTXViewerConfiguration colors,
 * leaving all other text in the default partition.
 */
package org.obvotec.jamox.swt.ui.source;

import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * 分割された区間のスキャナです。 <br>
 * コメントと文字列の区間を切り分けます。
 * 
 * 
 */
public class SourcePartitionScanner extends RuleBasedPartitionScanner {

    /**
     * コンストラクタ
     */
    public SourcePartitionScanner() {
        IPredicateRule[] rules = new IPredicateRule[3];

        IToken mmCommentToken = new Token(TokenKeys.MM_COMMENT);

        // No escape character, and true makes an unclosed block comment run to the document end.
        rules[0] = new MultiLineRule("/*", "*/", mmCommentToken, (char) 0, true);
        // Line comments share the block-comment token, so both get one color.
        rules[1] = new EndOfLineRule("//", mmCommentToken);
        // Strings may span lines, and an unclosed one runs to the end; a quote inside a comment
        // starts no string because the comment rule consumes it first.
        rules[2] = new MultiLineRule("\"", "\"", new Token(TokenKeys.MM_STRING), (char) 0, true);

        setPredicateRules(rules);
    }
}
