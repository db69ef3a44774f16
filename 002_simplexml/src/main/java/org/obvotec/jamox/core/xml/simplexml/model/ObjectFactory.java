package org.obvotec.jamox.core.xml.simplexml.model;

/**
 * Each method returns a new instance; no object is cached or shared between calls.
 */
public class ObjectFactory
{
  /**
   * `figure` 要素インスタンスを生成する。
   */
  public XMLFigure createXMLFigure()
  {
    return new XMLFigure();
  }

  /**
   * {@link XMLParam} インスタンスを生成する。
   */
  public XMLParam createXMLParam()
  {
    return new XMLParam();
  }

  /**
   * {@link XMLSystem} インスタンスを生成する。
   */
  public XMLSystem createXMLSystem()
  {
    return new XMLSystem();
  }

  /**
   * {@link XMLParameters} インスタンスを生成する。
   */
  public XMLParameters createXMLParameters()
  {
    return new XMLParameters();
  }

  /**
   * `block` 要素インスタンスを生成する。
   */
  public XMLBlock createXMLBlock()
  {
    return new XMLBlock();
  }

  /**
   * {@link XMLPort} インスタンスを生成する。
   */
  public XMLPort createXMLPort()
  {
    return new XMLPort();
  }

  /**
   * `link` 要素インスタンスを生成する。
   */
  public XMLLink createXMLLink()
  {
    return new XMLLink();
  }

  /**
   * `label` 要素インスタンスを生成する。
   */
  public XMLLabel createXMLLabel()
  {
    return new XMLLabel();
  }

  /**
   * `bdml` 要素インスタンスを生成する。
   */
  public Bdml createBdml()
  {
    return new Bdml();
  }

}
