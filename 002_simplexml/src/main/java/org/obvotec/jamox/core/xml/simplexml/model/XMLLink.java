/*
 * Binds a `link` element with required int `from` and `to` attributes, a required figure child and
 * optional inline params.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "link")
public class XMLLink
{
  @ElementList(type = XMLParam.class, required = false, inline = true)
  private List<XMLParam> params;

  /**
   * Reading fails if the figure element is missing.
   */
  @Element(name = "figure", required = true)
  private XMLFigure figure;

  /**
   * Both ints are required on read, and each defaults to 0 if never set before writing.
   */
  @Attribute(name = "to", required = true)
  private int to;

  @Attribute(name = "from", required = true)
  private int from;

  /**
   * Created on first access, so a link read without params still gives an empty list.
   */
  public List<XMLParam> getParams() {
    if(this.params == null)
      this.params = new ArrayList<XMLParam>();
    return this.params;
  }

  public void addParam(XMLParam param) {
    if(this.params == null) {
      this.params = new ArrayList<XMLParam>();
    }
    this.params.add(param);
  }

  public XMLFigure getFigure() {
    return figure;
  }

  public void setFigure(XMLFigure figure) {
    this.figure = figure;
  }

  public int getTo() {
    return to;
  }

  public void setTo(int to) {
    this.to = to;
  }

  public int getFrom() {
    return from;
  }

  public void setFrom(int from) {
    this.from = from;
  }
}
