package org.obvotec.jamox.core.model.block.subsystems;

import org.obvotec.jamox.core.model.SystemData;

/**
 * サブシステムを持つ {@link BLBlock}モデルに相当するクラスの格納する
 * サブシステム用{@link SystemData}インスターフェースです。
 * 
 * サブシステムモデルを所有/編集できるobjectはこのインターフェースを実装してください。
 */
public interface ISubSystemBlock {

	/**
	 * サブシステム内の情報を取得し、{@link SystemData}型の値を返します。
	 * @return サブシステム内の情報
	 */
	public SystemData getSubSystem();
	
	/**
	 * サブシステム内の情報を設定します。
	 * @param subSystem サブシステム内の情報
	 */
	public void setSubSystem(SystemData subSystem);

	/**
 	* サブシステムを展開できるかどうかを返します。
 	* @return 展開できるときtrue
 	*/
	public boolean isExpandableSubSystem();
}
