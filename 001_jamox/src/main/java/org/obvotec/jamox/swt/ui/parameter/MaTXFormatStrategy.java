package org.obvotec.jamox.swt.ui.parameter;

import java.util.StringTokenizer;

import org.eclipse.jface.text.formatter.IFormattingStrategy;
import org.obvotec.jamox.core.util.JamoxLogger;

public class MaTXFormatStrategy implements IFormattingStrategy {
	public String format(final String content, final boolean isLineStart, final String indentation, final int[] positions) {
		String initializedContent = "";
		final StringTokenizer token4initialeze = new StringTokenizer(content, "\t\r\n");
		while (token4initialeze.hasMoreTokens()) {
			initializedContent = initializedContent + token4initialeze.nextToken();
		}

		String result = "";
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
