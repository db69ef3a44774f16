/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matrix;

/**
 * File formats a matrix can be written in.
 */
public enum MatrixFileType {
    /** MaTX binary data. */
    MX_DATA("mx"),
    /** MATLAB MAT-file. */
    MAT_DATA("mat"),
    /** MaTX text. */
    MM_DATA("mm"),
    /** Comma separated values. */
    CSV_DATA("csv");

    private final String extension;

    MatrixFileType(String extension) {
        this.extension = extension;
    }

    /** @return file extension without the dot */
    public String getExtension() {
        return this.extension;
    }

    /**
     * @param extension extension without the dot (case-insensitive)
     * @return its file type
     * @throws IllegalArgumentException for an unknown extension
     */
    public static MatrixFileType getFileType(String extension) {
        for (MatrixFileType type : values()) {
            if (type.extension.equalsIgnoreCase(extension)) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown matrix file type: " + extension);
    }
}
