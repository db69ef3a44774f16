package org.obvotec.jamox.core.model.resources;

import org.obvotec.jamox.swt.ui.parameter.Messages;

/**
 * コアプラグインのパラメータのラベルを提供するクラス。
 * 
 */
public class CoreParameterLabelProvider {

  /**
   * パラメータ名のIDからパラメータ名を取得する。
   * 
   * @param id パラメータ名のID。
   * @return パラメータ名。
   */
  public static String getLabel(final String id) {
    // The id is the key into the parameter Messages bundle, not the library one.
    return Messages.getString(id);
  }
}
