package org.obvotec.jamox.action.event;

/**
 * ブロックの接続等に関するチェックを行なうValidatorのインタフェースです。 ブロックの追加、削除、編集により呼び出されるupdateメソッドの中でチェックを行ない、ヒントメッセージを表示します。
 */
public interface IValidator extends BlockDiagramEventListener {
}
