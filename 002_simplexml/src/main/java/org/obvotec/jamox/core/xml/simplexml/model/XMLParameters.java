/*
 * Simple XML binds a parameters element: an optional name and its param children, read as an
 * inline list directly under it.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "parameters")
public class XMLParameters
{
  @Attribute(name = "name", required = false)
  private String name;

  @ElementList(type = XMLParam.class, required = false, inline = true)
  private List<XMLParam> params;

  public List<XMLParam> getParams() {
    // Created on first call, so getParams().add works on a new object.
    if(this.params == null)
      this.params = new ArrayList<XMLParam>();
    return this.params;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
