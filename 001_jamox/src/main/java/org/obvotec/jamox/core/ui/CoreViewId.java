package org.obvotec.jamox.core.ui;

/**
 * JAMOX の中核となるビューの識別子です。
 */
public enum CoreViewId implements ViewId {

	/** アプリケーションのメインウィンドウ */
	APPLICATION_WINDOW("core.applicationWindow"), //$NON-NLS-1$

	/** バグ報告ダイアログ */
	BUG_REPORTER("core.bugReporter"), //$NON-NLS-1$

	/** コンソール */
	CONSOLE("core.console"); //$NON-NLS-1$

	private final String id;

	private CoreViewId(String id) {
		// getId returns each constant's string unchanged.
		this.id = id;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getId() {
		return this.id;
	}
}
