/*
 * Reuses the whole subsystem editing flow of PhaseLagSubsystemEditAction and changes only the
 * feedback model it builds, which here is a SecondOrderFeedbackModel.
 */
package org.obvotec.jamox.action.linearSystem;

import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.jpit.model.SecondOrderFeedbackModel;
import org.obvotec.tool.control.DoubleLinearSystem;

/**
 * 2次遅れ系である事を仮定したサブシステムに対し、現在の線形システムをデータとして配置するアクションです.
 */
public class SecondOrderSubsystemEditAction extends PhaseLagSubsystemEditAction {

	/**
	 * {@link SecondOrderSubsystemEditAction} を生成します.
	 * 
	 * @param txt May be <code>null</code>.
	 * @param imagePath May be <code>null</code>.
	 */
	public SecondOrderSubsystemEditAction(String txt, String imagePath) {
		super(txt, imagePath);
	}

	/**
	 * Overrides the superclass hook, passing the loop system and gain system to the model
	 * unchanged.
	 */
	@Override
	protected ExpressionModel createFeedbackModel(DoubleLinearSystem loopSystem, DoubleLinearSystem kSystem) {
		return new SecondOrderFeedbackModel(loopSystem, kSystem);
	}
}
