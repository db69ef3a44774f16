package org.obvotec.jamox.action;

import java.io.File;

/**
 * ギャップアシミレータ．
 * 
 */
public interface GapAssimilater {

  /**
   * 新ファイル設定．
   * 
   */
  void openNewFile();

  /**
   * ファイルオープン．
   * 
   */
  void openJamoxFile();

  /**
   * サブシステム展開．
   * 
   */
  void openSubSystem();

  /**
   * ファイルを開く．
   * 
   * @param fileName ファイル名
   */
  void openJamoxFile(File fileName);

  /**
   * プリファレンスの設定．
   * 
   * @param pageId 選択するプリファレンスページのID
   */
  void openPreference(String pageId);
}
