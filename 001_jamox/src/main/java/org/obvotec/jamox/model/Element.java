package org.obvotec.jamox.model;

/**
 * 要素のインターフェイス.
 */
public interface Element {
	
	/**
	 * @return 親要素
	 */
	public Element getParent();
	
	/**
	 * @param parent 親要素
	 */
	public void setParent(Element parent);
	
	/**
	 * @return 名前
	 */
	public String getName();
	
	/**
	 * @param name 名前
	 */
	public void setName(String name);
	
	/**
	 * @return ID
	 */
	public int getId();
	
	/**
	 * @param id ID
	 */
	public void setId(int id);
	
}
