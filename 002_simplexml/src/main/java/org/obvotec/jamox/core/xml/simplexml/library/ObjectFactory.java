package org.obvotec.jamox.core.xml.simplexml.library;

/**
 * Each method returns a new instance; nothing is cached, so two calls never share an object.
 */
public class ObjectFactory
{
  /**
   * `jul` 要素インスタンスを生成する。
   */
  public Jul createJul()
  {
    return new Jul();
  }

  /**
   * `library` 要素インスタンスを生成する。
   */
  public Library createLibrary()
  {
    return new Library();
  }

  /**
   * {@link BlockLibrary} インスタンスを生成する。
   */
  public BlockLibrary createBlockLibrary()
  {
    return new BlockLibrary();
  }

  /**
   * {@link Group} インスタンスを生成する。
   */
  public Group createGroup()
  {
    return new Group();
  }

  /**
   * {@link Block} インスタンスを生成する。
   */
  public Block createBlock()
  {
    return new Block();
  }
}
