package org.obvotec.jamox.model.parameter;

/**
 * パラメータを編集するエディタの種類です。
 */
public enum EditorType {
  /** 1行のテキストボックス */
  TEXTBOX,
  /** 複数行のテキストエリア */
  TEXTAREA,
  /** コンボボックス */
  COMBO,
  /** チェックボックス */
  CHECKBOX,
  /** 色 */
  COLOR,
  /** フォント */
  FONT,
  /** ファイル選択 */
  FILEBLOWSE,
  /** 画像ファイル選択 */
  IMAGE_FILEBLOWSE,
  /** クラスファイル選択 */
  CLASSFILEBLOWSE,
  /** MMファイルの種類 */
  FILE_TYPE,
  /** 1行のMaTXの式 */
  MM_SINGLE,
  /** 複数行のMaTXの式 */
  MM_MULTI
}
