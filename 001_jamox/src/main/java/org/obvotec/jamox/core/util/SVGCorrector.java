/*
 * Rewrites SVG files in place, adding fill="none" to a polygon whose line matches a six-integer
 * points list and whose second and third points have different x values. The main method handles
 * each command-line path in turn and prints it first. Each file is read fully into memory before
 * the same path is overwritten.
 */
package org.obvotec.jamox.core.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGCorrector {

	public static void main(String[] args) throws IOException {
		SVGCorrector corrector = new SVGCorrector();
		for(int i=0; i<args.length; i++) {
			System.out.println(args[i]);
			corrector.correct(args[i]);
		}
	}

	/**
	 * 三角形でない polygon 要素に fill="none" を付けてファイルを書き換えます。
	 *
	 * @throws IOException ファイルの読み書きに失敗した場合
	 */
	public void correct(String inputFileName) throws IOException {
		try(BufferedReader reader = new BufferedReader(new FileReader(inputFileName))){
			StringBuffer newContent = new StringBuffer();

			String line;

			// Uses the platform separator, so the written line endings can differ from those in
			// the input file.
			String lineSeparator = System.getProperty("line.separator");

			// A match needs "><polygon points=" followed by a space and exactly six unsigned
			// integers. Negatives, decimals or other spacing do not match, and such lines are
			// copied unchanged.
			Pattern pattern = Pattern.compile("\\s*><polygon points=\" (\\d+) (\\d+) (\\d+) (\\d+) (\\d+) (\\d+)\"");

			while((line = reader.readLine()) != null) {
				Matcher matcher = pattern.matcher(line);

				if(matcher.find()) {
					int x2 = Integer.parseInt(matcher.group(3));
					int x3 = Integer.parseInt(matcher.group(5));

					// Groups 3 and 5 are the x values of the second and third points. " 0 0 10 0
					// 10 9" compares 10 with 10 and is kept; " 0 0 10 0 20 9" compares 10 with 20
					// and gets fill="none".
					if(x2 != x3) {
						newContent.append(line.replaceFirst("<polygon points", "<polygon fill=\"none\" points"));
						newContent.append(lineSeparator);
						continue;
					}
				}

				newContent.append(line);
				newContent.append(lineSeparator);
			}
			reader.close();

			// The writer opens only after the reader has finished, because both use the same path.
			try(BufferedWriter writer = new BufferedWriter(new FileWriter(inputFileName))){
				writer.write(newContent.toString());

				writer.close();
			}
		}
	}

}
