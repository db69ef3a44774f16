/*
 * Splits one CSV line into fields and joins fields back into a CSV line, using double quotes
 * around fields and doubled quotes inside them.
 */
package org.obvotec.jamox.graphics;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * CSVフォーマットに関する処理を提供します。
 */
public class Csv {

	/**
	 * CSVフォーマットの文字列を文字列の配列に分解します。
	 * @param csv CSVフォーマットの文字列
	 * @return 文字列配列
	 */
	public static String[] csvToStringArray(String csv) {

		// The extra comma ends the last field like the others, so "a,b" yields two fields and an
		// empty string yields one empty field.
		StringReader reader = new StringReader(csv + ",");
		List<String> list = new ArrayList<String>();

		boolean surrounded = false;
		boolean start = true;
		boolean doNothing = false;

		try {
			int code = reader.read();
			int nextCode = code;

			StringBuilder sb = new StringBuilder();

			while (code != -1) {
				nextCode = reader.read();

				char current = (char)code;
				char next = (char)nextCode;

				// Skips the second quote of an escaped pair, which was already appended.
				if (doNothing) {
					doNothing = false;
				} else if (start && current != ',') {
					if (current == '"') {
						surrounded = true;
					} else {
						sb.append(current);
					}
					start = false;
				} else if (current == '"') { // 文字列処理中
					// At end of input nextCode is -1, and its char form never equals a quote.
					if (next == '"') { // "の文字エスケープ
						sb.append(current);
						doNothing = true;
					} else {
						surrounded = false;
					}
				} else if (current == ',' && !surrounded) {
					list.add(sb.toString());
					sb = new StringBuilder();

					start = true;
				} else {
					sb.append(current);
				}

				code = nextCode;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 文字列の配列をCSVフォーマットに変換します。
	 * @param strings 分解されたCSVフォーマットの文字列の配列
	 * @return CSVフォーマットの文字列表現
	 */
	public static String stringArrayToCsv(String[] strings) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < strings.length; i++) {
			String token = strings[i];

			// Escaping comes before the contains check, so any token with a quote is also wrapped:
			// a"b becomes "a""b".
			token = token.replaceAll("\"", "\"\""); // "はエスケープする(文字列がCSV区切りなので)。

			if (token.contains("\"") || token.contains(",") || token.contains("\n")) {
				token = "\"" + token + "\"";
			}

			if (i != 0) sb.append(",");
			sb.append(token);
		}
		return sb.toString();
	}
}
