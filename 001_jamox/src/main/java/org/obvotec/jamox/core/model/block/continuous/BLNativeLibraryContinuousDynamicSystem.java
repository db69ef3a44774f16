/*
 * Defines a continuous dynamic single-input single-output block whose behavior comes from a native
 * library. It holds no parameters of its own: initialize creates the helper, and both the
 * constructor and later updateSystem calls delegate loading and setup to that helper.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.NativeLibrarySystemHelper;
import org.obvotec.jamox.core.model.block.SISOBlock;

/**
 * 連続時間ダイナミカルシステム（ネイティブライブラリのユーザシステム）
 * 
 */
public class BLNativeLibraryContinuousDynamicSystem extends SISOBlock {

	private NativeLibrarySystemHelper helper;

	/**
	 * コンストラクタ。
	 */
	public BLNativeLibraryContinuousDynamicSystem() {
		// updateSystem dereferences the helper, so it needs the helper already created by
		// initialize.
		setHintsOfBlock(Messages.getString("BLNativeLibraryContinuousDynamicSystem.0")); //$NON-NLS-1$

		// ライブラリの更新とセットアップをする
		updateSystem();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize() {
		super.initialize();

		// The helper gets this block, which it sets up and updates on its behalf.
		this.helper = new NativeLibrarySystemHelper(this);
		this.helper.initialize();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() {
		// All library loading and setup work is done by the helper.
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
