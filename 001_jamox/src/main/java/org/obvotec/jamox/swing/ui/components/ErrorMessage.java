package org.obvotec.jamox.swing.ui.components;

/**
 * エラーメッセージを表現するインターフェース。
 */
public interface ErrorMessage {

    /**
     * メッセージを取得する。
     * @return メッセージ。
     */
    String getMessage();

    /**
     * 詳細のHTMLでの表現を取得する。
     * @return 詳細のHTMLでの表現。
     */
    String getDetailAsHtml();

    /**
     * 詳細のテキストでの表現を取得する。
     * @return 詳細のテキストでの表現。
     */
    String getDetailAsText();

}
