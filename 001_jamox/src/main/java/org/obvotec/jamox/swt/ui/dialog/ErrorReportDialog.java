/*
 * Shows an error-report prompt as a MessageDialogWithToggle on a temporary shell, with send and
 * don't-send buttons and a comment toggle. It then prints the dialog's result and toggle state,
 * and disposes the shell.
 */
package org.obvotec.jamox.swt.ui.dialog;

import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Shell;

/**
 * エラー報告ダイアログを表示します．
 * 
 */
public class ErrorReportDialog {

	/**
	 * ダイアログを実行します．
	 */
	public void run() {
		Shell localShell = new Shell();

		String title = "エラー報告";

		String msg = "Jamoxで例外を検知しました。\n\n" + 
				"この問題をfeedback.exampleまで報告してください。\n" + 
				"ユーザからのフィードバックを受けてJamoxは進化して行きます。";

		String[] task = new String[] { "エラー報告を送信する(&S)", "送信しない(&D)" };  

		String addTask = "障害情報にコメントを追加する";
		// Default button index 0 preselects sending, and the final true starts the toggle checked.
		MessageDialogWithToggle dialog = new MessageDialogWithToggle(localShell, "エラー報告", null, msg, MessageDialogWithToggle.ERROR, task, 0, addTask, true);

		// Blocks until the dialog closes.
		int result = dialog.open();

		System.out.println("result = " + result + "," + dialog.getToggleState());

		localShell.dispose();
	}

	/**
	 * @param args
	 *            コマンドライン引数
	 */
	public static void main(String[] args) {
		ErrorReportDialog demo = new ErrorReportDialog();
		demo.run();
	}
}
