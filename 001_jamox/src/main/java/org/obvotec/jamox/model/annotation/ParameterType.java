/*
 * Kinds of value a ParameterField declares, carried into ParameterSpec.
 */
package org.obvotec.jamox.model.annotation;

/**
 パラメータタイプ
 */
public enum ParameterType {
    
    INTEGER,

    DOUBLE,

    STRING,

    BOOLEAN,

    SCRIPT_INT,

    SCRIPT_DOUBLE,

    SCRIPT_MATRIX,

    CUSTOM;

}
