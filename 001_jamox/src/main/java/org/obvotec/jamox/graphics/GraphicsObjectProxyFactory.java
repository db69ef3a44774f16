/*
 * Supplies new font and color proxies for a drawing implementation.
 */
package org.obvotec.jamox.graphics;

/**
 * 描画の実装用プロクシオブジェクト用のファクトリです。
 * 
 */
public interface GraphicsObjectProxyFactory {
	FontProxy createFontProxy();
	ColorProxy createColorProxy();
}
