package org.obvotec.jamox.core.model.block;

import java.io.PrintWriter;

import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * Matxコードで定義されるユーザ定義ブロックです．<br>
 */
public interface UserDefinedMatxBlock {

    /**
     * 状態方程式を設定します．
     * 
     * @param klass クラスに対する参照
     * @throws NoSuchMethodException 指定されたメソッドが見つからない場合
     */
    public void setSystemEquation(Class<?> klass) throws NoSuchMethodException;

    /**
     * システムの状態方程式に関するコードを作成します．
     * 
     * @param out 出力ストリーム
     */
    public void createSystemEquationCode(PrintWriter out);

    /**
     * 状態方程式に関するパラメータをコードにします．
     * 
     * @param out 出力ストリーム
     */
    public void createSystemParameterCode(PrintWriter out);

    /**
     * ユーティリティ関数を定義します．
     * 
     * @param out 出力ストリーム
     */
    public void createUtilityFunctionsCode(PrintWriter out);

    /**
     * ブロックが記述するMatxコードを取得します．
     * 
     * @return Matxコード
     * @throws NoSuchParameterException 存在しないパラメータ名がコード中にあった場合に投げられる
     */
    public String getMatxCode() throws NoSuchParameterException;

    /**
     * ブロックが記述するMatxコードを取得します．
     * 
     * @return Matxコード
     */
    public String getRawMatxCode();

    /**
     * 状態方程式のメソッドが登録されているMatxのファイル名を取得します．
     * 
     * @return Matxファイルの名前
     */
    public String getMatxFileName();
}
