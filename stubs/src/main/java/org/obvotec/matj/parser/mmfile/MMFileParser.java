/* Replacement for the maker's MaTX translator library org.obvotec.matj: parser of .mm files. */
package org.obvotec.matj.parser.mmfile;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.obvotec.matj.MaTJ;
import org.obvotec.matj.parser.MMFile;
import org.obvotec.matj.parser.ParserError;

/** Parses a .mm file into an {@link MMFile}. */
public class MMFileParser {

    /** @param mmFileName file to parse (the name is given again to {@link #parse(String)}) */
    public MMFileParser(String mmFileName) {
    }

    /**
     * @param mmFileName file to parse
     * @return the parsed file
     * @throws IOException if the file cannot be read
     * @throws ParserError on a syntax error
     */
    public MMFile parse(String mmFileName) throws IOException, ParserError {
        try (Reader r = new FileReader(mmFileName)) {
            return new MaTJ().parse(mmFileName, r);
        }
    }
}
