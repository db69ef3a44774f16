package org.obvotec.jamox.core.model;

/**
 * 最小化機能をもつことを表すインターフェイス. <br>
 */
public interface LabelSimplfiable {

  /**
   * 最小化命令がついているかを判断する.
   * 
   * @return 最小化命令がつけられていれば {@code true}
   */
  public boolean isSimplfied();

  /**
   * 最小化命令を設定する.
   * 
   * @param isSimplfied 最小化命令をつける場合 {@code true}
   */
  public void setSimplfied(boolean isSimplfied);
}
