/*
 * Keeps Function wrappers in an ArrayList in insertion order, so an index here matches the row
 * index of the table filled in the same loop. The view clears it and adds every function again on
 * each reload.
 */
package org.obvotec.jamox.swt.ui.function;

import java.util.ArrayList;
import java.util.List;

/**
 * 関数のリストを保持するモデルクラスです。
 * 
 * <br>
 * 
 */
class FunctionListModel {

    private List<Function> functionList = new ArrayList<Function>();


    /**
     * 関数のリストに関数を追加します。
     * 
     * @param f
     *            追加する関数オブジェクト
     */
    void addFunction(Function f) {
        // Duplicates are accepted; nothing checks whether the function is already present.
        this.functionList.add(f);
    }

    /**
     * リスト中の全ての要素を削除します。
     */
    void clearFunctions() {
        this.functionList.clear();
    }

    /**
     * 管理されている要素の数を返します。
     * 
     * @return リスト内の関数の数
     */
    int getFunctionCount() {
        return this.functionList.size();
    }

    /**
     * 指定のインデックスにある関数オブジェクトを返します。
     * 
     * @param index
     *            取得する関数のインデックス
     * @return Functionオブジェクト
     */
    Function getFunction(int index) {
        // An index outside zero to count minus one throws IndexOutOfBoundsException from the list.
        return this.functionList.get(index);
    }

    /**
     * 管理されている関数オブジェクトを配列にして返します。
     * 
     * @return Function[] 全ての要素を含むFunction配列
     */
    Function[] toArray() {
        // The array is sized to the list, so it is filled directly and has no trailing nulls.
        return this.functionList.toArray(new Function[this.functionList.size()]);
    }
}
