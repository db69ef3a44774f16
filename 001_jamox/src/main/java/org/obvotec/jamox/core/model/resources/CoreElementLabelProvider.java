package org.obvotec.jamox.core.model.resources;

import org.obvotec.jamox.swt.ui.library.Messages;

/**
 * コア要素のラベルを提供するクラス。
 * 
 */
public class CoreElementLabelProvider {

  /**
   * コア要素の表示名を提供する。
   * 
   * @param id コア要素のID
   * @return 表示名
   */
  public static String getLabel(final String id) {
    // The id is passed unchanged as the key into the library Messages bundle.
    return Messages.getString(id);
  }
}
