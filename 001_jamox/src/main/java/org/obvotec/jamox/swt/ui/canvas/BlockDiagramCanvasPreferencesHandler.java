package org.obvotec.jamox.swt.ui.canvas;

import org.apache.commons.configuration.Configuration;
import org.eclipse.swt.SWT;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.graphics.FontInfo;
import org.obvotec.jamox.resource.ConfigurationClient;

/**
 * BlockDiagramCanvasのConfiguration読み込み専用クラス
 *
 */
public class BlockDiagramCanvasPreferencesHandler implements ConfigurationClient {

  private static final String FONT_PROPERTY = "font"; //$NON-NLS-1$

  /**
   * {@inheritDoc}
   */
  @Override
  public void loadConfiguration(Configuration config) {
    String fontText = config.containsKey(FONT_PROPERTY) ? String.join(",", config.getStringArray(FONT_PROPERTY)) : null; // 区切り文字で分割されて保存されるため結合する
    FontInfo fontInfo = null;

    if (fontText == null) {
      // default value
      fontInfo = new FontInfo(null, SWT.NORMAL, 10);
    } else {
      fontInfo = FontInfo.parseText(fontText);
    }

    Jamox.getInstance().getProperties().set("canvas.font", fontInfo); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void storeConfiguration(Configuration config) {
    FontInfo fontInfo = Jamox.getInstance().getProperties().getFontInfo("canvas.font"); //$NON-NLS-1$
    if (fontInfo != null) {
      config.setProperty(FONT_PROPERTY, fontInfo.toFontText());
    }
  }
}
