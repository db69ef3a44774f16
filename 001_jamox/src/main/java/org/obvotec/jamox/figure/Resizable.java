package org.obvotec.jamox.figure;

/**
 * 変更可能の大きさを持つことを表すインターフェースです。
 */
public interface Resizable extends HasRectangleSize {

	/**
	 * この図系の高さを取得する。
	 * @return この図系の高さ
	 */
	public int getHeight();

	/**
	 * この図系の幅を取得する。
	 * @return この図系の幅
	 */
	public int getWidth();

	/**
	 * この図系の幅を変更する。
	 * @param width 図系の幅
	 */
	public void setWidth(int width);

	/**
	 * この図系の高さを変更する。
	 * @param height 図系の高さ
	 */
	public void setHeight(int height);

	/**
	 * この図系のサイズを設定する。
	 * @param width 図系の幅
	 * @param height 図系の高さ
	 */
	public void setSize(int width, int height);

	/**
	 * この図系の最小高さを設定する。
	 * @param minHeight この図系の最小高さ
	 */
	public void setMinHeight(int minHeight);

	/**
	 * この図系の最小幅を設定する。
	 * @param minWidth この図系の最小幅
	 */
	public void setMinWidth(int minWidth);


	/**
	 * この図系の最小高さを取得する。
	 * @return この図系の最小高さ
	 */
	public int getMinHeight();

	/**
	 * この図系の最小幅を取得する。
	 * @return この図系の最小幅
	 */
	public int getMinWidth();

	/**
	 * この図系にとって高さと幅が最小になるようにする。
	 * <p>
	 * すなわち、高さをgetMinHeight()、幅をgetMinWidth()にする。
	 * </p>
	 */
	public void minimize();

	/**
	 * この図系が、指定した位置に対して画面上の(x,y)に対応しているResizePointの値を取得する。
	 *
	 * @param x 現在の画面位置
	 * @param y 現在の画面位置
	 * @return ResizePoint領域に(x,y)が含まれている場合はその領域、含まれていない場合はnull
	 */
	public ResizePoint getResizePointAt(int x, int y);
}
