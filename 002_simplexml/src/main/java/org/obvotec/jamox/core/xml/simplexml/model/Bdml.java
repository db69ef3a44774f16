/*
 * Binds the `bdml` root element: a required `version` attribute and system children written
 * inline.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "bdml")
public class Bdml
{
  @Attribute(name = "version", required = true)
  private String version;
  /**
   * `required` is left at the annotation default, which is true.
   */
  @ElementList(type = XMLSystem.class, inline = true)
  private List<XMLSystem> systems;

  /**
   * {@link XMLSystem}のリストを返す。
   */
  public List<XMLSystem> getSystem()
  {
    // Created lazily, so the returned list can be filled before writing.
    if(this.systems == null)
      this.systems = new ArrayList<XMLSystem>();
    return this.systems;
  }

  public String getVersion() {
    return this.version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

}
