package org.obvotec.jamox.ui;

/**
 * スプラッシュ画面を表します．
 * 
 */
public interface Splash {

	/**
	 * アプリケーション名を設定します．
	 * 
	 * @param applicationName アプリケーション名
	 */
	void setApplicationName(String applicationName);

	/**
	 * 進捗率を設定します．
	 * 
	 * @param rate 0から1の値
	 */
	void setProgress(float rate);

	/**
	 * メッセージを設定します．
	 * 
	 * @param message メッセージ
	 */
	void setMessage(String message);

	/**
	 * 表示します．
	 */
	void open();

	/**
	 * 終了します．
	 */
	void close();

}
