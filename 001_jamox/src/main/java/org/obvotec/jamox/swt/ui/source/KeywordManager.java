/*
 * Supplies the word lists for highlighting and completion. Types, constants and language keywords
 * are fixed arrays. Function names are loaded once in the static initializer from the
 * InternalFunctionList.xml resource beside this class. Block names, block parameters and global
 * parameters are read from the running application on each call, and getAllKeywords and
 * getSomeKeywords join the lists into one array. The fixed-list getters return the shared static
 * arrays, so callers must not change their elements.
 */
package org.obvotec.jamox.swt.ui.source;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.util.ResourceFinder;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.matj.function.model.Function;
import org.obvotec.matj.function.model.Functions;
import org.obvotec.matj.function.model.FunctionsSerializeDeserializeException;
import org.obvotec.matj.function.model.FunctionslUnmarshaller;
import org.obvotec.matj.parser.statement.symbol.Variable;

/**
 * ソースビューアのキーワードを管理するクラスです．
 * 
 * 
 */
public class KeywordManager {
    /**
     * Set once when the class loads and shared by all callers; empty when the resource is missing
     * or holds no function list.
     */
    private static String[] FUNCTIONS;

    private static final String[] TYPES = {"Matrix", "Integer", "Real", "Imag", "Polynomial", "Array", "Complex"};

    private static final String[] CONSTANTS = {"PI", "EPS", "Inf", "MinusInf", "NaN", "MAX_VALUE", "MIN_VALUE", "INT_MAX", "INT_MIN"};

    private static final String[] KEYWORDS = {"print", "return", "for", "else", "if", "while", "main", "Func"};

    static {
        // A parse failure is rethrown as RuntimeException here, so it surfaces as a failure to
        // initialize this class on first use.
        FUNCTIONS = createFunctions();
    }

    /**
     * 
     * @return keywords
     */
    public static String[] getAllKeywords() {
        String[] constants = getConstants();
        String[] keywords = getKeywords();
        String[] types = getTypes();
        String[] functions = getFunctionsWithParentheses();
        // Read from the active system now, so the result holds only the blocks present at this
        // moment.
        String[] blockNames = getBlockNames();

        // Lists are laid out as constants, keywords, types, functions, block names, each starting
        // at the sum of the earlier lengths: with 9 constants, 8 keywords and 7 types, keywords
        // start at index 9, types at 17 and functions at 24.
        int allSize = constants.length + keywords.length + types.length + functions.length + blockNames.length;

        String[] allKeywords = new String[allSize];

        for(int i = 0; i < constants.length; i++) {
            allKeywords[i] = constants[i];
        }

        for(int i = 0; i < keywords.length; i++) {
            allKeywords[i + constants.length] = keywords[i];
        }

        for(int i = 0; i < types.length; i++) {
            allKeywords[i + constants.length + keywords.length] = types[i];
        }

        for(int i = 0; i < functions.length; i++) {
            allKeywords[i + constants.length + keywords.length + types.length] = functions[i];
        }

        for(int i = 0; i < blockNames.length; i++) {
            allKeywords[i + constants.length + keywords.length + types.length + functions.length] = blockNames[i];
        }

        return allKeywords;
    }

    /**
     * 
     * @return some of keywords
     */
    public static String[] getSomeKeywords() {
        String[] constants = getConstants();
        String[] keywords = getKeywords();
        String[] types = getTypes();
        String[] functions = getFunctionsWithParentheses();

        // Same layout as getAllKeywords without block names, so the result does not depend on an
        // active system.
        int allSize = constants.length + keywords.length + types.length + functions.length;

        String[] allKeywords = new String[allSize];

        for(int i = 0; i < constants.length; i++) {
            allKeywords[i] = constants[i];
        }

        for(int i = 0; i < keywords.length; i++) {
            allKeywords[i + constants.length] = keywords[i];
        }

        for(int i = 0; i < types.length; i++) {
            allKeywords[i + constants.length + keywords.length] = types[i];
        }

        for(int i = 0; i < functions.length; i++) {
            allKeywords[i + constants.length + keywords.length + types.length] = functions[i];
        }

        return allKeywords;
    }
    
    /**
     * A missing resource or an unmarshaller that yields no Functions object gives an empty array.
     */
    private static String[] createFunctions(){
        URL functionListURL = KeywordManager.class.getResource("InternalFunctionList.xml");
        if (functionListURL == null){
            return new String[0];
        }
        
        Functions functions = null;
        try {
            FunctionslUnmarshaller unmarshaller = new FunctionslUnmarshaller();
            unmarshaller.unmarshal(functionListURL);
            functions = unmarshaller.getFunctions();
        } catch (FunctionsSerializeDeserializeException e) {
            throw new RuntimeException(e);
        }
        
        if(functions == null) {
            return new String[0];
        }

        // One name per entry, in the order of the function list.
        String[] functionNames = new String[functions.getFunction().size()];
        for(int i = 0; i < functionNames.length; i++) {
            functionNames[i] = ((Function)functions.getFunction().get(i)).getName();
        }
        
        return functionNames;
    }

    /**
     * get keywords
     * 
     * @return functions
     */
    static String[] getFunctions() {
        return FUNCTIONS;
    }

    static String[] getFunctionsWithParentheses() {
        String[] functions = getFunctions();

        String[] functionsWithParentheses = new String[functions.length];
        for(int i = 0; i < functions.length; i++) {
            // "sin" becomes "sin()" for completion, while getFunctions keeps bare names for
            // highlighting.
            functionsWithParentheses[i] = functions[i] + "()";
        }

        return functionsWithParentheses;
    }


    /**
     * get keywords
     * 
     * @return types
     */
    static String[] getTypes() {
        return TYPES;
    }

    /**
     * get keywords
     * 
     * @return keywords
     */
    static String[] getKeywords() {
        return KEYWORDS;
    }

    /**
     * get keywords
     * 
     * @return constants
     */
    static String[] getConstants() {
        return CONSTANTS;
    }

    /**
     * get block names
     * 
     * @return block names
     */
    public static String[] getBlockNames() {
        // Recomputed on each call; with no active system there are no names.
        SystemData blockSystem = Jamox.getInstance().getUI().getActiveSystemData();
        if(blockSystem == null) {
            return new String[0];
        }

        List<String> blockNameList = new ArrayList<String>();
        List<BlockFigure> blockFigureList = blockSystem.getBlockFigureList();

        for(BlockFigure blockFigure : blockFigureList) {
            BlockModel block = blockFigure.getRefBlock();
            // Blocks with no model, a null name or an empty name are skipped, and duplicate names
            // are kept.
            if(block != null && block.getName() != null && !block.getName().equals("")) {
                blockNameList.add(block.getName());
            }
        }

        String[] blockNames = new String[blockNameList.size()];
        blockNameList.toArray(blockNames);

        return blockNames;
    }

    /**
     * ブロックのパラメータを取得します．
     * 
     * @param block ブロック
     * @return ブロックパラメータ(例 sin1.omega)
     */
    public static String[] getBlockParameters(BlockModel block) {
        // Any NullPointerException here, including one from a null block or a null name set,
        // yields an empty array.
        try {
            Set<String> parameterNameSet = block.getAllVariableNames();

            if(parameterNameSet.isEmpty()) {
                return new String[0];
            }

            String[] parameterNames = new String[parameterNameSet.size()];
            parameterNameSet.toArray(parameterNames);

            return parameterNames;
        } catch(NullPointerException e) {
            return new String[0];
        }
    }

    /**
     * Names of externally defined variables, each prefixed with "$", in the set's iteration order;
     * the array is sized to the set so every slot is filled.
     */
    public static String[] getGlobalParameters() {
        Set<Variable> variables = MMEngine.getExternalVariableTable();
        String[] parameters = new String[variables.size()];

        int index = 0;
        for(Variable variable : variables) {
            parameters[index] = "$" + variable.getName();

            index++;
        }

        return parameters;
    }

}
