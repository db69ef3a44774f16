package org.obvotec.jamox.swt.ui.console;

import java.util.ArrayList;
import java.util.List;

/**
 * コンソールの入力履歴を保持するクラス。
 */
public class ConsoleHistory {

	private List<String> commandList;
	/**
	 * -1 means empty. After add, the index equals the size, one past the newest entry, so
	 * previousCommand first returns the newest command.
	 */
	private int commandIndex = -1;

	/**
	 * ConsoleHistory を作成する。
	 */
	public ConsoleHistory() {
		this.commandList = new ArrayList<String>();
	}

	/**
	 * 履歴をクリアする。
	 */
	public void clear() {
		this.commandIndex = -1;
		this.commandList.clear();
	}

	/**
	 * コマンドを追加する。
	 * 
	 * @param command コマンド
	 */
	public void add(String command) {
		this.commandList.add(command);
		this.commandIndex = commandList.size();
	}

	/**
	 * 指定した履歴index番号のコマンドを取得する。
	 * 
	 * @param index index番号
	 * @return コマンド
	 */
	private String getCommand(int index) {
		return this.commandList.get(index);
	}

	/**
	 * カレントとなる履歴index番号からコマンドを取得する。
	 * 
	 * @return コマンド
	 */
	public String currentCommand() {
		// Right after add or clear the index is out of range, and List.get throws.
		return this.getCommand(commandIndex);
	}

	/**
	 * カレントとなる履歴index番号の次のコマンドを取得する。
	 * 
	 * @return コマンド 次のコマンドが存在しない場合はnullを返す
	 */
	public String nextCommand() {
		if(!hasNextCommand()){
			return null;
		}
		
		return this.getCommand(++commandIndex);
	}

	/**
	 * 次のコマンドが存在するかを判定する。
	 * 
	 * @return true コマンドが存在する場合 / false 存在しない場合
	 */
	public boolean hasNextCommand() {
		// Directly after add (index equals size) there is no next command.
		return (commandIndex >= 0 && commandIndex < this.commandList.size() - 1);
	}

	/**
	 * カレントとなる履歴index番号の前のコマンドを取得する。
	 * 
	 * @return コマンド 前のコマンドが存在しない場合はnullを返す
	 */
	public String previousCommand() {
		if(!hasPreviousCommand()){
			return null;
		}
		
		return this.getCommand(--commandIndex);
	}

	/**
	 * 前のコマンドが存在するかを判定する。
	 * 
	 * @return true コマンドが存在する場合 / false 存在しない場合
	 */
	public boolean hasPreviousCommand() {
		// Index 0 is the oldest entry, and navigation stops there.
		return this.commandIndex > 0;
	}

	/**
	 * 履歴の一覧(コマンドのみ)を文字列として取得する。
	 * 
	 * @return 履歴の一覧
	 */
	public String list() {
		// Entries are joined by '\n' with no trailing newline.
		if (this.commandList.size() == 0) {
			return ""; //$NON-NLS-1$
		}

		StringBuilder sb = new StringBuilder();
		sb.append(this.commandList.get(0));
		for (int i = 1; i < this.commandList.size(); i++) {
			sb.append("\n"); //$NON-NLS-1$
			sb.append(this.commandList.get(i));
		}

		return sb.toString();
	}
}
