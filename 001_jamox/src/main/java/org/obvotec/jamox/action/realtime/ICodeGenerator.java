/*
 * Defines one block's code generator: text sections for an .mm file, the file name, the save step,
 * and three setters for parameter text to be added before saving.
 */
package org.obvotec.jamox.action.realtime;

/**
 * ブロックのコード生成器
 */
public interface ICodeGenerator {

    abstract public String getInitializePart();

    abstract public String getOutputFunctionPart();

    abstract public String getStateFunctionPart();

    abstract public String getGlobalVariablePart();

    abstract public String getExternalCodePart();

    abstract public String getName();

    abstract public void saveMMFile(String dir);

    abstract public void setMatrixInitializePart(String paramInit);

    abstract public void setParametersDeclarationPart(String paramDec);

    abstract public void setVariablesInitializePart(String variablesInit);

}
