/*
 * Connects a ConsoleUI text surface to a SessionManager and provides print methods plus a blocking
 * readLine for sessions. Every normal print moves userInputOffset to the end of the text, which
 * marks where the user's editable input begins. readLine prints the ">" prompt, waits on this
 * object's monitor until confirmCommand (triggered by the Enter key) appends a newline and calls
 * notifyAll, and then extracts the typed text. Session processing starts when the platform reaches
 * POST_LAUNCH.
 */
package org.obvotec.jamox.swt.ui.console;

import java.util.concurrent.Future;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.platform.PlatformEvent;
import org.obvotec.jamox.platform.PlatformListener;
import org.obvotec.jamox.swt.ui.console.session.Session;
import org.obvotec.jamox.swt.ui.console.session.SessionManager;

/**
 * コンソールに文字を出力するクラス。
 */
public final class Console {

	private static final String PREFIX = ">"; //$NON-NLS-1$

	/**
	 * Text before this offset is read-only (see isEditable). It is reset to the text length after
	 * every printText call and after clear.
	 */
	private int userInputOffset;
	private ConsoleUI ui;
	private SessionManager sessionManager;
	/**
	 * The offset where the current command starts. readLine and showResult capture it right after
	 * printing the prompt.
	 */
	private int userInputStart;

	Console(ConsoleUI consoleUI) {
		// Starts session processing once the platform reports POST_LAUNCH; other phases are
		// ignored.
		Jamox.getInstance().addApplicationListener(new PlatformListener() {
			@Override
			public void platformPhaseChanged(PlatformEvent evt) {
				switch (evt.getCurrentPhase()) {
					case POST_LAUNCH:
						Console.this.start();
					break;
					default:
					break;
				}
			}
		});
		this.ui = consoleUI;
		this.sessionManager = new SessionManager(this);
	}

	/**
	 * セッションをキューイングする。
	 * @param session セッション
	 * @return セッション終了時の結果を持つ<code>Future</code>
	 */
	public Future<Object> putSession(Session session) {
		return this.sessionManager.addSession(session);
	}

	/**
	 * セッション処理を開始する。
	 */
	public void start() {
		this.sessionManager.start();
	}

	/**
	 * セッション処理を終了する。
	 */
	public void stop() {
		this.sessionManager.shutdown();
	}

	/**
	 * コンソールテキストをクリアする。
	 */
	public void clear() {
		this.ui.clear();
		updateUserInputOffset();
	}

	/**
	 * コンソールの履歴を取得する。
	 * 
	 * @return コンソールの履歴
	 */
	public final ConsoleHistory getConsoleHistory() {
		// History belongs to the current session, so up/down navigation follows whichever session
		// is active.
		return sessionManager.getCurrentSession().getHistory();
	}

	/**
	 * 現在入力中のコマンドを確定する。
	 */
	void confirmCommand() {
		// The newline is printed before waking the reader, so readLine can count on the trailing
		// "\n" when it computes the end offset.
		this.printNewLine();

		synchronized (this) {
			this.notifyAll();
		}
	}

	/**
	 * <code>text</code>を出力後、改行する。
	 * 
	 * @param text 出力文字
	 */
	public void println(String text) {
		if (text != null) {
			this.printText(text);
		}
		this.printNewLine();
	}

	/**
	 * 改行のみを出力する。
	 */
	public void println() {
		this.println(null);
	}

	/**
	 * <code>text</code>を出力する。
	 * 
	 * @param text 出力文字
	 */
	public void print(String text) {
		this.printText(text);
	}

	/**
	 * <code>text</code>をエラーとして出力する。
	 * 
	 * @param text 出力テキスト
	 */
	public void printErrorln(String text) {
		this.printErrorText(text);
		this.printNewLine();
	}

	/**
	 * <code>text</code>をエラーとして出力する。
	 * 
	 * @param text 出力テキスト
	 */
	public void printError(String text) {
		this.printErrorText(text);
	}

	/**
	 * コマンド文字列をコンソールから読み込む。
	 * 
	 * @return 読み込んだコマンド文字列 コマンド文字列が存在しない場合は空文字
	 * @throws InterruptedException コマンドを読み込むスレッドが中断された場合
	 */
	public String readLine() throws InterruptedException {
		this.printConsoleReady();
		this.userInputStart = userInputOffset;

		synchronized (this) {
			// Blocks the session thread until confirmCommand calls notifyAll.
			this.wait();
		}

		// The confirmed newline is the last character, so length-2 is the last typed character.
		// Example: the prompt ">" puts the start at 1; typing "ab" and pressing Enter gives length
		// 4, so end is 2 and the text from 1 to 2 is read.
		final int end = this.ui.getLength() - 2;
		// With no input, ">" plus "\n" gives length 2, so end is 0 and the start of 1 equals
		// end+1, which yields an empty string.
		if (userInputStart == end + 1) {
			return ""; //$NON-NLS-1$
		}
		if (userInputStart > end) {
			assert false;
			return ""; //$NON-NLS-1$
		}

		return this.ui.getText(userInputStart, end);
	}

	/**
	 * コマンドの実行結果を表示する。
	 * 
	 * @param text 実行結果
	 */
	public void showResult(String text) {
		this.println();
		this.printText(text);
		this.printConsoleReady();
		this.userInputStart = userInputOffset;
	}

	/**
	 * <code>text</code> を出力する。
	 * 
	 * @param text 出力テキスト
	 */
	private void printText(String text) {
		ui.print(text);
		this.updateUserInputOffset();
	}

	/**
	 * コンソールの入力位置のオフセット値を更新する。
	 */
	private void updateUserInputOffset() {
		this.userInputOffset = this.ui.getLength();
		// The caret is kept at the end so that typing always continues after the last output.
		this.ui.setCaretPosition(this.userInputOffset);
	}

	/**
	 * コンソールに入力されたコマンド部分 (コンソール入力位置から最後まで) を<code>newCommand</code>で置き換える。
	 * 
	 * @param newCommand 置き換え対象コマンド
	 */
	void replaceCommand(String newCommand) {
		// Replaces everything from the input start to the end of the text, for example with a
		// history entry, and puts the caret at the start of the replaced text.
		this.ui.replaceRange(this.userInputOffset, this.ui.getLength() - this.userInputOffset, newCommand);
		this.ui.setCaretPosition(this.userInputOffset);
	}

	/**
	 * 編集可能かどうか判定する。
	 * 
	 * @param index 判定対象のインデックス
	 * @return 指定したインデックスが編集可能ならtrue、編集不可能ならfalse
	 */
	boolean isEditable(int index) {
		// Backspace and Delete are allowed only at or after the input start, which protects output
		// and the prompt.
		return index >= this.userInputOffset;
	}

	/**
	 * エラーメッセージを出力する。
	 * 
	 * @param text 出力テキスト
	 */
	private void printErrorText(String text) {
		// Unlike printText, this does not move userInputOffset; printErrorln moves it through its
		// following newline.
		this.ui.printError(text);
	}

	/**
	 * "コマンド入力待ち受け中のプロンプト"を表示する。
	 */
	public void printConsoleReady() {
		this.print(PREFIX);
	}

	/**
	 * 改行を出力する。
	 */
	private void printNewLine() {
		this.printText("\n"); //$NON-NLS-1$
	}
}
