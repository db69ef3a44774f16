/*
 * Holds annotated static fields that other ParameterField annotations name through ref; the
 * injector finds them by field name in this class. A referenced field may carry its own ref, as
 * zeros does with baseMatrix, and the chain is followed until a field has none.
 */
package org.obvotec.jamox.model.annotation;

import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.model.parameter.evaluator.ColumnVectorEvaluator;
import org.obvotec.jamox.model.parameter.verifier.ColumnVectorVerifier;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 参照のためのパラメータを含むクラス
 */
public class ParameterRefs {

    @ParameterField(type = ParameterType.SCRIPT_MATRIX, editor = EditorType.MM_SINGLE)
    static Parameter<DoubleMatrix> baseMatrix;

    @ParameterField(type = ParameterType.SCRIPT_MATRIX, initialValue = "[0]'", editor = EditorType.MM_SINGLE, evaluator = ColumnVectorEvaluator.class, verifier = ColumnVectorVerifier.class)
    static Parameter<DoubleMatrix> initialState;

    @ParameterField(xmlName="tag_name", type = ParameterType.STRING)
    static Parameter<DoubleMatrix> tag;
    
    @ParameterField(type = ParameterType.SCRIPT_INT, editor = EditorType.MM_SINGLE)
    static Parameter<Integer> stateNumber;

    @ParameterField(ref=("baseMatrix"), initialValue="[1]")
    static Parameter<DoubleMatrix> zeros;

}
