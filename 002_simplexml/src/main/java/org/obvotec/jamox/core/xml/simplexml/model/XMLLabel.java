/*
 * Binds a `label` element: an optional name, a required int id, required figure and class
 * children, and optional inline params. Unlike a block, the name may be missing, so getName can
 * return null after reading.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "label")
public class XMLLabel
{
  @Attribute(name = "name", required = false)
  private String name;

  /**
   * Reading fails without id, and an unset id is written as 0.
   */
  @Attribute(name = "id", required = true)
  private int id;

  @Element(name = "figure", required = true)
  private XMLFigure figure;

  @Element(name = "class", required = true)
  private String clazz;

  @ElementList(type = XMLParam.class, required = false, inline = true)
  private List<XMLParam> params;

  /**
   * Created lazily, as in the other model classes, so callers never get null.
   */
  public List<XMLParam> getParams() {
    if(this.params == null)
      this.params = new ArrayList<XMLParam>();
    return this.params;
  }

  /**
   * Adds to the same list that getParams returns.
   */
  public void addParam(XMLParam param) {
    if(this.params == null) {
      this.params = new ArrayList<XMLParam>();
    }
    this.params.add(param);
  }

  public XMLFigure getFigure() {
    return this.figure;
  }

  public void setFigure(XMLFigure figure) {
    this.figure = figure;
  }

  public String getClazz() {
    return this.clazz;
  }

  public void setClazz(String clazz) {
    this.clazz = clazz;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getId() {
    return this.id;
  }

  public void setId(int id) {
    this.id = id;
  }
}
