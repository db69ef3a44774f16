package org.obvotec.jamox.swt.ui.source;

/**
 * トークンキーの識別子です。
 * 
 * 
 */
public class TokenKeys {

    /**
     * _mm_matrix
     */
    public static final String MM_MATRIX = "_mm_matrix";

    /**
     * _mm_string
     */
    public static final String MM_STRING = "_mm_string";

    /**
     * _mm_comment
     */
    public static final String MM_COMMENT = "_mm_comment";


}
