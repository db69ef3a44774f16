package org.obvotec.jamox.resource;

/**
 * このインターフェースは{@link Workspace}インスタンスを生成するためのものです。
 * 
 */
public interface WorkspaceFactory {

  /**
   * 指定した場所に存在する{@link Workspace}を作成して返します。
   * 
   * @param workspacePath 作業ディレクトリのパス
   * @return {@link Workspace}インスタンス
   */
  public Workspace create(String workspacePath);
}
