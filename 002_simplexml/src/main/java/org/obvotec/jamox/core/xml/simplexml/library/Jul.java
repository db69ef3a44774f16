/*
 * Binds a `jul` element to one string taken from its required `src` attribute.
 */
package org.obvotec.jamox.core.xml.simplexml.library;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "jul")
public class Jul
{
  /**
   * Reading fails if `src` is absent.
   */
  @Attribute(name = "src", required = true)
  protected String src;

  /**
   * `src` 属性のゲッター
   */
  public String getSrc()
  {
    return this.src;
  }

  /**
   * `src` 属性のセッター
   */
  public void setSrc(String src)
  {
    this.src = src;
  }

}
