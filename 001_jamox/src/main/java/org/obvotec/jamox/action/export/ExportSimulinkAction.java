package org.obvotec.jamox.action.export;

import org.obvotec.jamox.action.AbstractAction;

/**
 * BlockSystemをMATLAB/Simulink上のモデルファイルとして出力する。
 */
public class ExportSimulinkAction extends AbstractAction {

	/**
	 * コンストラクタ
	 * @param name アクション名
	 * @param iconFile アイコン
	 */
	public ExportSimulinkAction(String name, String iconFile) {
		super(name, iconFile);
		// Only the tooltip is set. execute is empty, so triggering this action writes nothing.
		setToolTipText(Messages.getString("ExportSimulinkAction.0")); //$NON-NLS-1$
	}

	/**
	 * @see org.obvotec.jamox.action.AbstractAction#execute()
	 */
	@Override
	protected void execute() {
		// TODO BlockSystem -> simulink出力の機能を追加する
	}
}
