package org.obvotec.jamox.resource;

import java.io.IOException;

/**
 * テンポラリディレクトリを表すインターフェースです。
 * 
 */
public interface TemporaryDirectory extends MutableHierarchicalResource {

  /**
   * このプロジェクトで利用するテンポラリディレクトリに指定したプリフィックスのディレクトリ名を生成します。
   * 
   * @param directoryPrefix ディレクトリを作成する名前のプリフィックス
   * @return subディレクトリを新規作成したリソースインスタンス
   * @throws IOException 入出力エラー
   */
  MutableHierarchicalResource createNewDirectory(String directoryPrefix) throws IOException;

  /**
   * このプロジェクトで利用するテンポラリディレクトリに新しいディレクトリを生成します。
   * 
   * @return subディレクトリを新規作成したリソースインスタンス
   * @throws IOException 入出力エラー
   */
  MutableHierarchicalResource createNewDirectory() throws IOException;

  /**
   * このプロジェクトで利用するテンポラリディレクトリに指定したプリフィックスとサフィックスを付けたファイル名を生成します。
   * 
   * @param filePrefix ファイルを作成する名前のプリフィックス
   * @param fileSuffix ファイルを作成する名前のサフィックス
   * @return ファイル リソースインスタンス
   * @throws IOException 入出力エラー
   */
  MutableHierarchicalResource createNewFile(String filePrefix, String fileSuffix) throws IOException;

  /**
   * このプロジェクトで利用するテンポラリディレクトリに新しく適当な名前のファイルを生成します。
   * 
   * @return ファイル リソースインスタンス
   * @throws IOException 入出力エラー
   */
  MutableHierarchicalResource createNewFile() throws IOException;

  /**
   * テンポラリディレクトリ直下のリソースをすべて削除します。
   * 
   * @throws IOException 入出力エラー
   */
  void clean() throws IOException;

  /**
   * テンポラリディレクトリを削除します。
   * 
   * @throws IOException 入出力エラー
   */
  void delete() throws IOException;
}
