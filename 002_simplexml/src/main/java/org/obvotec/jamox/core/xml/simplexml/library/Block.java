/*
 * Simple XML binds a block element to this class, whose only mapped content is its required name
 * attribute.
 */
package org.obvotec.jamox.core.xml.simplexml.library;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "block")
public class Block
{
  @Attribute(name = "name", required = true)
  protected String name;

  /**
   * `name` 属性のゲッター
   */
  public String getName()
  {
    return this.name;
  }

  /**
   * `name` 属性のセッター
   */
  public void setName(String name)
  {
    this.name = name;
  }
}
