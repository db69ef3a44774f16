/*
 * Turns a platform-neutral font description into an AWT Font, falling back to the look-and-feel
 * label font when there is no description or no name.
 */
package org.obvotec.jamox.swing.graphics;

import java.awt.Font;

import javax.swing.UIManager;

import org.obvotec.jamox.graphics.FontInfo;
import org.obvotec.jamox.graphics.FontProxy;

/**
 * AWT's system font class proxy
 * 
 * 
 */
class AwtFontProxy extends FontProxy {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object realize() {
		final FontInfo font = this.getFontInfo();
		if ((font == null) || (font.getName() == null)) {
			return UIManager.getFont("Label.font");
		}

		// Adding 0.5 before the int cast rounds half up, e.g. 10.6 becomes 11; deriveFont on the
		// next line then sets the float size, e.g. 9 becomes 12.0.
		Font awtFont = new java.awt.Font(font.getName(), font.getStyle(), (int) (font.getSize() + 0.5));
		awtFont = awtFont.deriveFont((font.getSize() * 4.0f / 3.0f));
		return awtFont;
	}
}
