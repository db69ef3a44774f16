package org.obvotec.jamox.resource;

/**
 * ソースコードが含まれる作業ディレクトリを表すクラスです。
 * <p>
 * このクラスは = ルート の概念があります。すべてのファイルやディレクトリリソースはこの {@link Workspace} のルートからの位置で指定されます。
 * </p>
 * 
 */
public interface Workspace extends ConfigurationRepository {

  /**
   * この{@link Workspace}のルートとなる{@link HierarchicalResource}を取得します。
   * 
   * @return ルートディレクトリ
   */
  public HierarchicalResource getRoot();

  /**
   * temporaryディレクトリを取得します。
   * 
   * @return temporaryディレクトリ
   */
  public TemporaryDirectory getTemporaryDirectory();

  /**
   * このリソースのパスを生成します。
   * 
   * @return パス
   */
  public String getPath();
}
