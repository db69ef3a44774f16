package org.obvotec.jamox.blockdiagram;

/**
 * ブロック図の概念を表すインタフェースです。
 *
 */
public interface BlockDiagram extends Iterable<BlockModel> {

	/**
	 * IDからブロックを取得します。
	 * 
	 * @param id ID
	 * @return IDに対応するブロック
	 */
	BlockModel getBlockById(String id);

	/**
	 * ブロックのリストに新しいブロックを追加します。
	 * 
	 * @param blockModel 追加するブロックのモデル
	 */
	void addBlock(BlockModel blockModel);

	/**
	 * ブロック一覧をクリアします。
	 */
	void clear();

}
