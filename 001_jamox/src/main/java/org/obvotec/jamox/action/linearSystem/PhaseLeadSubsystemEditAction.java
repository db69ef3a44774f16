/*
 * Reuses the whole subsystem editing flow of PhaseLagSubsystemEditAction and changes only the
 * feedback model it builds, which here is a PhaseLeadFeedbackModel.
 */
package org.obvotec.jamox.action.linearSystem;

import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.jpit.model.PhaseLeadFeedbackModel;
import org.obvotec.tool.control.DoubleLinearSystem;

/**
 * 進み位相である事を仮定したサブシステムに対し、現在の線形システムをデータとして配置するアクションです.
 */
public class PhaseLeadSubsystemEditAction extends PhaseLagSubsystemEditAction {

	/**
	 * {@link PhaseLeadSubsystemEditAction} を生成します.
	 * 
	 * @param txt May be <code>null</code>.
	 * @param imagePath May be <code>null</code>.
	 */
	public PhaseLeadSubsystemEditAction(String txt, String imagePath) {
		super(txt, imagePath);
	}

	/**
	 * Overrides the superclass hook, passing the loop system and gain system to the model
	 * unchanged.
	 */
	@Override
	protected ExpressionModel createFeedbackModel(DoubleLinearSystem loopSystem, DoubleLinearSystem kSystem) {
		return new PhaseLeadFeedbackModel(loopSystem, kSystem);
	}
}
