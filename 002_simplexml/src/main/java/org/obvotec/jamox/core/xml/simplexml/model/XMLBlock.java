/*
 * Binds a `block` element: required name and id attributes, required class and figure children, an
 * optional parameters child, and optional inline lists of ports, params and systems. Each list
 * getter and add method creates its list on demand. Callers therefore never see null, and the list
 * they change is the one written out.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "block")
public class XMLBlock
{

  @Attribute(name = "name", required = true)
  private String name;

  /**
   * Primitive int, so an unset id is written as 0.
   */
  @Attribute(name = "id", required = true)
  private int id;

  @Element(name = "class", required = true)
  private String clazz;

  @Element(name = "figure", required = true)
  private XMLFigure figure;

  @Element(name = "parameters", required = false)
  private XMLParameters parameters;

  /**
   * Optional, so a block read with no port children leaves this field null; the getters cover that
   * case.
   */
  @ElementList(type = XMLPort.class, required = false, inline = true)
  private List<XMLPort> ports;

  @ElementList(type = XMLParam.class, required = false, inline = true)
  private List<XMLParam> params;

  /**
   * Lets a block hold systems, so the tree can nest: bdml holds systems, and a block can in turn
   * hold systems.
   */
  @ElementList(type = XMLSystem.class, required = false, inline = true)
  private List<XMLSystem> systems;

  public List<XMLPort> getPorts() {
    if(this.ports == null)
      this.ports = new ArrayList<XMLPort>();
    return this.ports;
  }

  /**
   * Uses the same lazy creation as getPorts, so adding to a freshly read block works.
   */
  public void addPort(XMLPort port) {
    if(this.ports == null) {
      this.ports = new ArrayList<XMLPort>();
    }
    this.ports.add(port);
  }

  public List<XMLParam> getParams() {
    if(params == null)
      this.params = new ArrayList<XMLParam>();
    return this.params;
  }

  public void addParam(XMLParam param) {
    if(this.params == null) {
      this.params = new ArrayList<XMLParam>();
    }
    this.params.add(param);
  }

  public XMLParameters getParameters() {
    return this.parameters;
  }

  public void setParameters(XMLParameters parameters) {
    this.parameters = parameters;
  }

  public XMLFigure getFigure() {
    return this.figure;
  }

  public void setFigure(XMLFigure figure) {
    this.figure = figure;
  }

  public List<XMLSystem> getSystems() {
    if(this.systems == null)
      this.systems = new ArrayList<XMLSystem>();
    return this.systems;
  }

  public void addSystem(XMLSystem system) {
    if(this.systems == null) {
      this.systems = new ArrayList<XMLSystem>();
    }
    this.systems.add(system);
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
