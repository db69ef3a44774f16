package org.obvotec.jamox.core.resource.image;

/**
 * 拡大縮小可能なイメージを表します。
 * 
 */
public interface ScalableImage extends Image {

	/**
	 * このイメージを指定された大きさにスケーリングします。
	 * 
	 * @param width イメージの幅
	 * @param height イメージの高さ
	 * @return スケーリングされたイメージ
	 */
	Image scaleTo(int width, int height);}
