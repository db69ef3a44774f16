package org.obvotec.jamox.action.linearSystem;

/**
 * OldTransferFunctionGetAction は LinkAnalisysAction を継承する Action である.
 * 
 */
public class OldTransferFunctionGetAction extends LinkAnalisysAction {

	/**
	 * {@link OldTransferFunctionGetAction} を生成します.
	 * 
	 * @param txt スタイルテキスト
	 * @param imagePath イメージファイルパス
	 */
	public OldTransferFunctionGetAction(String txt, String imagePath) {
		// This class adds no behaviour; execution is inherited unchanged from LinkAnalisysAction.
		super(txt, imagePath);
	}

}
