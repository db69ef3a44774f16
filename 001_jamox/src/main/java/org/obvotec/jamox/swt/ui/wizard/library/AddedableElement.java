package org.obvotec.jamox.swt.ui.wizard.library;

import org.eclipse.swt.graphics.Image;

/**
 * ライブラリ作成ウィザードで，追加可能な要素．
 * グループとJULを包括する概念である．
 */
public interface AddedableElement {
	/**
	 * 名前
	 * @return 名前
	 */
	public abstract String getName();

	/**
	 * イメージ
	 * @return イメージ
	 */
	public abstract Image getImage();

	/**
	 * タイプ
	 * @return タイプ
	 */
	public abstract String getType();

	/**
	 * 備考
	 * @return 備考
	 */
	public abstract String getNote();

	/**
	 * 元となったオブジェクト
	 * @return 元になったオブジェクト
	 */
	public abstract Object getOriginal();

}
