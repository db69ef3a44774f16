package org.obvotec.jamox.core.ui.view;

/**
 * バグ報告の内容を表します。各項目は null の代わりに空文字列を返します。
 */
public class BugEntry {

	/**
	 * Fields start as empty strings and setters turn null into empty, so getters never return
	 * null.
	 */
	private String submitter = ""; //$NON-NLS-1$

	private String email = ""; //$NON-NLS-1$

	private String title = ""; //$NON-NLS-1$

	private String detail = ""; //$NON-NLS-1$

	/**
	 * 報告者を返します。
	 * @return 報告者
	 */
	public String getSubmitter() {
		return this.submitter;
	}

	/**
	 * 報告者を設定します。
	 * @param submitter 報告者
	 */
	public void setSubmitter(String submitter) {
		this.submitter = nonNull(submitter);
	}

	/**
	 * メールアドレスを返します。
	 * @return メールアドレス
	 */
	public String getEmail() {
		return this.email;
	}

	/**
	 * メールアドレスを設定します。
	 * @param email メールアドレス
	 */
	public void setEmail(String email) {
		this.email = nonNull(email);
	}

	/**
	 * 表題を返します。
	 * @return 表題
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * 表題を設定します。
	 * @param title 表題
	 */
	public void setTitle(String title) {
		this.title = nonNull(title);
	}

	/**
	 * 詳細を返します。
	 * @return 詳細
	 */
	public String getDetail() {
		return this.detail;
	}

	/**
	 * 詳細を設定します。
	 * @param detail 詳細
	 */
	public void setDetail(String detail) {
		this.detail = nonNull(detail);
	}

	/**
	 * Every setter goes through this, so callers can use the values without null checks.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s; //$NON-NLS-1$
	}
}
