/*
 * Reformats a block of text in two passes: it first joins all its lines into one line, then breaks
 * that line again after every ';', '{' and '}'. The start and stop callbacks only write log
 * messages.
 */
package org.obvotec.jamox.swt.ui.parameter;

import java.util.StringTokenizer;

import org.eclipse.jface.text.formatter.IFormattingStrategy;
import org.obvotec.jamox.core.util.JamoxLogger;

public class MaTXFormatStrategy implements IFormattingStrategy {
	public String format(final String content, final boolean isLineStart, final String indentation, final int[] positions) {
		String initializedContent = "";
		final StringTokenizer token4initialeze = new StringTokenizer(content, "\t\r\n");
		while (token4initialeze.hasMoreTokens()) {
			final String token = token4initialeze.nextToken();
			// Tab, CR and LF only separate pieces. A single space replaces each break unless the
			// text so far ends in ';', '{', '}' or a space, or the next piece starts with a space.
			// For example "a=1\nb=2;" becomes "a=1 b=2;".
			if (initializedContent.length() > 0 && ";{} ".indexOf(initializedContent.charAt(initializedContent.length() - 1)) < 0 && token.charAt(0) != ' ') {
				initializedContent = initializedContent + " ";
			}
			initializedContent = initializedContent + token;
		}

		String result = "";
		// The delimiters come back as their own tokens, so "x=1; y=2;" becomes "x=1;\n y=2;\n". A
		// space that followed a delimiter stays at the start of the next line.
		final StringTokenizer tokenizer = new StringTokenizer(initializedContent, ";{}", true);
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (token.equals(";") || token.equals("{") || token.equals("}")) {
				token = token + "\n";
			}
			result = result + token;
		}
		return result;
	}
	public void formatterStarts(final String initialIndentation) {
		JamoxLogger.info("start format");
	}
	public void formatterStops() {
		JamoxLogger.info("finish format");
	}
}
