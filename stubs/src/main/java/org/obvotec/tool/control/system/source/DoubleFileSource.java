/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.MatrixFileType;

/**
 * Source playing a matrix file (MaTX binary, MAT level 4, MaTX text or CSV; row 1 time, rows 2.. signals).
 * The file is read when its name is set (if it exists) and before every run.
 */
public class DoubleFileSource extends DoubleDataSource implements Importer {
    private MatrixFileType fileType = MatrixFileType.MAT_DATA;
    private String fileName = "";

    public void setFileType(MatrixFileType fileType) {
        this.fileType = fileType;
    }

    /** @param fileName file name; the type's extension is appended when it has no '.' */
    public void setFileName(String fileName) {
        this.fileName = fileName.indexOf('.') < 0 ? fileName + "." + this.fileType.getExtension() : fileName;
        if (new File(this.fileName).isFile()) {
            try {
                importData();
            } catch (IOException | RuntimeException e) {
                setData(null);
            }
        }
    }

    @Override
    public void importData() throws IOException {
        File file = new File(this.fileName);
        if (this.fileType == MatrixFileType.MX_DATA || this.fileType == MatrixFileType.MAT_DATA) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                setData((DoubleMatrix) DoubleMatrix.readMxFormat(in));
            }
        } else if (this.fileType == MatrixFileType.MM_DATA) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            text = text.replaceFirst("^[^=\\[]*=", "").replaceFirst(";[\\s\\S]*$", "").trim();
            setData(parse(Arrays.asList(text.split("\\]\\s*\\["))));
        } else if (this.fileType == MatrixFileType.CSV_DATA) {
            setData(parse(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)));
        } else {
            throw new IOException("Unknown file type: " + this.fileType);
        }
    }

    /** @return the matrix of the rows of numbers separated by commas or blanks (brackets ignored) */
    private static DoubleMatrix parse(List<String> lines) throws IOException {
        List<double[]> rows = new ArrayList<>();
        for (String line : lines) {
            String s = line.replaceAll("[\\[\\]]", " ").trim();
            if (!s.isEmpty()) {
                try {
                    rows.add(Arrays.stream(s.split("[,\\s]+")).mapToDouble(Double::parseDouble).toArray());
                } catch (NumberFormatException e) {
                    throw new IOException(e);
                }
            }
        }
        return new DoubleMatrix(rows.toArray(new double[0][]));
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void open() {
        // the file is opened in importData
    }

    @Override
    public void close() {
        // nothing kept open
    }
}
