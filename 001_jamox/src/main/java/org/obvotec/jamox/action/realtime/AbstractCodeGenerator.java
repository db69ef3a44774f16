/*
 * Provides the shared part of per-block code generators that write an .mm file. A subclass
 * supplies the generated code sections. Three setters supply parameter declaration, matrix
 * initialization and variable initialization text. saveMMFile joins these and hands them to a file
 * writer. For each pair, the generated section comes first and the supplied parameter text
 * follows.
 */
package org.obvotec.jamox.action.realtime;

import java.io.File;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.nfc.matrix.DoubleMatrix;

public abstract class AbstractCodeGenerator implements ICodeGenerator {

    protected BlockModel block;
    protected String name;
    private String parameterInitializePart;
    private String parameterDeclarationPart;
    private String variableInitialize;

    public AbstractCodeGenerator(BlockModel blk) {
        // Sets a static default format, so every DoubleMatrix formatted afterwards, not only this
        // block's, uses "%f".
        DoubleMatrix.setDefaultElementFormat("%f");
        block = blk;
        // A block with an empty name falls back to "block", which also becomes the .mm file name.
        if (block.getName().isEmpty()) {
            name = "block";
        } else {
            name = block.getName();
        }

    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void saveMMFile(String dir) {
        // For example, dir "out" and name "G" give the path out/G.mm.
        String filepath = dir + File.separator + getName() + ".mm";
        File file = new File(filepath);
        RtmatxFileWriter writer = new RtmatxFileWriter(file);
        // Call the three setters before saving. Otherwise the null fields are joined as the text
        // null by string concatenation, or passed on as null.
        writer.setGlovalVariablesPart(getGlobalVariablePart() + parameterDeclarationPart);
        writer.setExternalCodePart(getExternalCodePart());
        writer.setMatrixInitializePart(getInitializePart() + parameterInitializePart);
        writer.setVariablesInitializePart(variableInitialize);
        writer.setOutputFunctionPart(getOutputFunctionPart());
        writer.setStateFunctionPart(getStateFunctionPart());
        writer.save();
    }

    @Override
    public void setMatrixInitializePart(String paramInit) {
        parameterInitializePart = paramInit;
    }

    @Override
    public void setParametersDeclarationPart(String paramDec) {
        parameterDeclarationPart = paramDec;
    }

    @Override
    public void setVariablesInitializePart(String variablesInit) {
        variableInitialize = variablesInit;

    }

    abstract public String getInitializePart();

    abstract public String getOutputFunctionPart();

    abstract public String getStateFunctionPart();

    abstract public String getGlobalVariablePart();

    abstract public String getExternalCodePart();

}
