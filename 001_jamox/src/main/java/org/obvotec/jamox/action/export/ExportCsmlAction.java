package org.obvotec.jamox.action.export;

import org.obvotec.jamox.action.AbstractAction;

/**
 * Daigramを複数のCSMLファイルに出力する。
 */
public class ExportCsmlAction extends AbstractAction {

	/**
	 * コンストラクタ
	 * @param name アクション名
	 * @param iconFile アイコン
	 */
	public ExportCsmlAction(String name, String iconFile) {
		super(name, iconFile);
		// Only the tooltip is set. execute does nothing, so triggering this action writes no file.
		setToolTipText(Messages.getString("ExportCsmlAction.0")); //$NON-NLS-1$
	}

	/**
	 * @see org.obvotec.jamox.action.AbstractAction#execute()
	 */
	@Override
	protected void execute() {
		// TODO Diagram->CSML出力の機能を追加する
	}
}
