package org.obvotec.jamox.core.model.block.discrete;

/**
 * 離散PIDコントローラの種類
 */
public enum DiscretePIDController {
    /** 並列構造 */
    PARALELL,
    /** 理想形 */
    IDEAL,
}
