package org.obvotec.jamox.core.model.block.continuous;

/**
 * 連続PIDコントローラの種類
 */
public enum ContinuousPIDController {
    /** 並列構造 */
    PARALELL,
    /** 理想形 */
    IDEAL,
}
