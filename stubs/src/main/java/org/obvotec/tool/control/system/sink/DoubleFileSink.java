/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import java.io.File;
import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.MatrixFileType;

/** Sink that writes its data to a file (MaTX binary, MAT, MaTX text or CSV) after a run. */
public class DoubleFileSink extends DoubleMatrixExportSink {
    private MatrixFileType fileType = MatrixFileType.MAT_DATA;
    private String fileName = "y.mat";

    public void setFileType(MatrixFileType fileType) {
        this.fileType = fileType;
    }

    /** @param fileName file name; the type's extension is appended when it has no '.' */
    public void setFileName(String fileName) {
        this.fileName = fileName.indexOf('.') < 0 ? fileName + "." + this.fileType.getExtension() : fileName;
    }

    @Override
    public void exportData() throws IOException {
        DoubleMatrix data = getData();
        File file = new File(this.fileName);
        if (this.fileType == MatrixFileType.MX_DATA) {
            data.writeMxFormat(file, "y");
        } else if (this.fileType == MatrixFileType.MAT_DATA) {
            data.writeMatFormat(file);
        } else if (this.fileType == MatrixFileType.MM_DATA) {
            data.writeMmFormat(file, "y");
        } else if (this.fileType == MatrixFileType.CSV_DATA) {
            data.writeCsvFormat(file);
        } else {
            throw new IOException("Unknown file type: " + this.fileType);
        }
    }
}
