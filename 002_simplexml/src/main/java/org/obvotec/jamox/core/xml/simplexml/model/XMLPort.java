/*
 * Simple XML binds a port element: a required integer id, an optional name, a required type string
 * and a required figure child. In the round-trip test the type is output or input, and a link's
 * from and to values equal port ids.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "port")
public class XMLPort
{
  @Attribute(name = "id", required = true)
  private int id;

  @Attribute(name = "name", required = false)
  private String name;

  @Attribute(name = "type", required = true)
  private String type;

  @Element(name = "figure", required = true)
  private XMLFigure figure;

  public int getId() {
    return this.id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public XMLFigure getFigure() {
    return this.figure;
  }

  public void setFigure(XMLFigure figure) {
    this.figure = figure;
  }
}
