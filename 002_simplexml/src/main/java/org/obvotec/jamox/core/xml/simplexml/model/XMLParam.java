/*
 * Simple XML binds a param element whose required name and optional value and expression are all
 * string attributes. The round-trip test leaves value null on one param and sets it on another, so
 * value may be left unset.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "param")
public class XMLParam
{
  @Attribute(name = "name", required = true)
  private String name;

  @Attribute(name = "value", required = false)
  private String value;

  @Attribute(name = "expression", required = false)
  private String expression;

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return this.value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getExpression() {
    return this.expression;
  }

  public void setExpression(String expression) {
    this.expression = expression;
  }
}
