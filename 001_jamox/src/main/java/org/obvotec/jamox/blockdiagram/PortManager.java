package org.obvotec.jamox.blockdiagram;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ポートを管理します。
 *
 */
public final class PortManager implements Iterable<Port> {

	/**
	 * ブロック上の端子の集合
	 */
	private List<Port> portList;

	/**
	 * 初期化します。
	 */
	private void ready() {
		// Creates the list lazily. Every public method calls this first, so portList is never null
		// past this point.
		if (this.portList != null) {
			return;
		}
		this.portList = new ArrayList<Port>();
	}

	/**
	 * ポートのサイズを返します。
	 * @return ポートのサイズ
	 */
	public int size() {
		ready();
		return this.portList.size();
	}

	/**
	 * @return ポートを保持しているかどうか
	 */
	public boolean hasPorts() {
		ready();
		return this.portList.size() > 0;
	}

	/**
	 * @param index
	 * @return ブロックからポートを取得します。
	 */
	public Port getPort(int index) {
		ready();
		return this.portList.get(index);
	}

	/**
	 * @return ポートリスト
	 */
	public Port[] getPorts() {
		ready();
		// Returns a copy; changing the array does not change the managed ports.
		return this.portList.toArray(new Port[this.portList.size()]);
	}

	/**
	 * ポートを削除します。
	 * 
	 * @param port 端子
	 * @return 削除されたらtrue
	 */
	public boolean removePort(Port port) {
		ready();
		return this.portList.remove(port);
	}
	/**
	 * 指定したインデックスのポートを削除します。
	 * @param index インデックス
	 * 
	 * @return 削除された端子
	 */
	public Port removePort(int index) {
		ready();
		// Throws IndexOutOfBoundsException for an index out of range; later ports shift down by
		// one.
		return this.portList.remove(index);
	}
	
	/**
	 * 端子を削除します。
	 */
	public void clear() {
		ready();
		this.portList.clear();
	}
	
	/**
	 * ブロック上にポートを追加します。
	 * 
	 * @param port 端子
	 */
	public void addPort(Port port) {
		ready();
		// No duplicate check is made, so the same port can be added twice.
		this.portList.add(port);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Iterator<Port> iterator() {
		ready();
		// Live iterator over the list. Adding ports while iterating fails with
		// ConcurrentModificationException.
		return this.portList.iterator();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return MessageFormat.format("PortManager [size={0}]", Integer.valueOf(size())); //$NON-NLS-1$
	}

}
