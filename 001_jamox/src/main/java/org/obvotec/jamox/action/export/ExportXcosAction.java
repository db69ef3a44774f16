package org.obvotec.jamox.action.export;

import org.obvotec.jamox.action.AbstractAction;

/**
 * BlockSystemをScilab上のXcosモデルファイルとして出力する。
 */
public class ExportXcosAction extends AbstractAction {

	/**
	 * コンストラクタ
	 * @param name アクション名
	 * @param iconFile アイコン
	 */
	public ExportXcosAction(String name, String iconFile) {
		// No tooltip is set, and execute is empty, so this action does nothing.
		super(name, iconFile);
	}

	/**
	 * @see org.obvotec.jamox.action.AbstractAction#execute()
	 */
	@Override
	protected void execute() {}
}
