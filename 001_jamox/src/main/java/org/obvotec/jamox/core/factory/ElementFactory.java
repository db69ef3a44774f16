package org.obvotec.jamox.core.factory;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.figure.Figure;

/**
 * ブロックやラベルなどの要素とその図形を生成するファクトリのスーパークラスです．
 * 
 */
public abstract class ElementFactory {

    /**
     * 要素を生成して返します．
     * 
     * @return 生成された要素
     * @throws ParameterFormatException パラメータの書式が不正な場合
     * @throws ScriptException パラメータの評価に失敗した場合
     */
    public abstract Object create() throws ParameterFormatException, ScriptException;

    /**
     * 要素に対応する図形を生成して返します．
     * 
     * @param model 要素
     * @return 生成された図形
     */
    public abstract Figure createFigure(Object model);
}
