package org.obvotec.jamox.action.operation;

/**
 * 操作のクラスです．
 * 
 */
public class Operations {
	/** ブロックを追加する操作 */
	public static final AddBlockOperation ADD_BLOCK = new AddBlockOperation();
	/** リンクを追加する操作 */
	public static final AddLinkOperation ADD_LINK = new AddLinkOperation();
	/** ラベルを追加する操作 */
	public static final AddLabelOperation ADD_LABEL = new AddLabelOperation();
	
	/** リンクを削除する操作 */
	public static final RemoveLinkOperation REMOVE_LINK = new RemoveLinkOperation();
	/** ブロックを複製する操作 */
	public static final ReplicationOperation REPLICATION = new ReplicationOperation();
	/** ブロックの大きさを変更する操作 */
	public static final ResizeOperation RESIZE = new ResizeOperation();
	
	/** コンソールにテキストを出力する操作 */
	public static final PrintToConsoleOperation OUTPUT_CONSOLE = new PrintToConsoleOperation();
	/** ファイルのドロップを行う操作 */
	public static final FileDropOperation DROP_FILE = new FileDropOperation();
	/** 設定ウィンドウを開く操作 */
	public static final OpenPreferenceOperation OPEN_PREFERENCE = new OpenPreferenceOperation();
	/** .jamoxファイルを開く操作 */
	public static final OpenJamoxFileOperation OPEN_JAMOX= new OpenJamoxFileOperation();
	/** ブロック線図キャンバスを削除する操作 */
	public static final CloseBlockDiagramCanvasOperation CLOSE_CANVAS= new CloseBlockDiagramCanvasOperation();
}
