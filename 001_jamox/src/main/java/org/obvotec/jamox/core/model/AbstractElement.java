/*
 * Gives diagram elements a name, a parent and an integer ID drawn from one counter shared by every
 * subclass instance. A new element takes the next ID as it is constructed. setId can replace that
 * ID, for example when an element is restored, and it also pushes the counter past the given value
 * so later elements do not reuse it.
 */
package org.obvotec.jamox.core.model;

import org.obvotec.jamox.model.Element;

/**
 * IDと名前と親要素を持つ要素の基底クラスです.
 * <p>
 * IDは生成時に全要素で共通のカウンタから割り当てられます．
 * </p>
 */
public abstract class AbstractElement implements Element {

	/** 次に割り当てるID */
	private static int currentId = 1;

	/**
	 * Runs for every instance, so each construction uses up one ID even if setId replaces it
	 * later.
	 */
	private int id = nextId();

	private String name;

	private Element parent;

	/**
	 * 新しいIDを割り当てて返します．
	 * 
	 * @return 新しいID
	 */
	public static synchronized int nextId() {
		// Post-increment returns the current value, then advances it: with currentId at 7 this
		// returns 7 and leaves 8.
		return currentId++;
	}

	/**
	 * 次に割り当てるIDを設定します．
	 * 
	 * @param id 次に割り当てるID
	 */
	public static synchronized void setCurrentId(int id) {
		// Sets the counter directly without comparing it to IDs already issued; the next nextId
		// call returns exactly this value.
		currentId = id;
	}

	/**
	 * 指定したIDが今後割り当てられないようにします．
	 * 
	 * @param id 使用中のID
	 */
	private static synchronized void reserveId(int id) {
		// Only moves the counter forward: with currentId 5, reserving 9 gives 10, while reserving
		// 3 leaves it at 5.
		currentId = Math.max(currentId, id + 1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Element getParent() {
		return this.parent;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setParent(Element parent) {
		this.parent = parent;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getId() {
		return this.id;
	}

	/**
	 * IDを設定します．以後このID以下の値は新たに割り当てられません．
	 * 
	 * @param id ID
	 */
	@Override
	public void setId(int id) {
		this.id = id;
		// Done after the assignment so the counter stays above every ID set explicitly, keeping
		// new IDs from colliding with this one.
		reserveId(id);
	}
}
