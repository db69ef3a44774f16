/*
 * Discrete-time static block whose behaviour comes from a native library. Parameter setup and
 * system updating are delegated to the NativeLibrarySystemHelper created in initialize, and this
 * class only forwards to it.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.NativeLibrarySystemHelper;
import org.obvotec.jamox.core.model.block.SISOBlock;

/**
 * 離散時間スタティックシステム（ネイティブライブラリ）
 * 
 */
public class BLNativeLibraryDiscreteStaticSystem extends SISOBlock {

	private NativeLibrarySystemHelper helper;

	/**
	 * コンストラクタ。
	 */
	public BLNativeLibraryDiscreteStaticSystem() {
		// updateSystem uses the helper, so initialize has to have created it before this call.
		setHintsOfBlock(Messages.getString("BLNativeLibraryDiscreteStaticSystem.0")); //$NON-NLS-1$

		// ライブラリの更新とセットアップをする
		updateSystem();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize() {
		super.initialize();

		// The helper is created here because updateSystem, which the constructor calls,
		// dereferences it.
		this.helper = new NativeLibrarySystemHelper(this);
		this.helper.initialize();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() {
		// The helper performs all updating for this block.
		this.helper.updateSystem();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		// NOP
	}
}
