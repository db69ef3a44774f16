/*
 * Binds a `figure` element with the optional attributes ref, x, y, height, width, angle, the two
 * reflect flags and distance. It also holds optional auto and manual text children and an inline
 * list of params. Blocks, labels and links each require one figure, and because every field here
 * is optional, each of them can set only the fields it needs.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "figure")
public class XMLFigure
{
  /**
   * Boxed types let a missing attribute read as null, and a null field is left out on write;
   * primitives could not express that.
   */
  @Attribute(name = "ref", required = false)
  private Integer ref;

  @Attribute(name = "x", required = false)
  private Integer x;

  @Attribute(name = "y", required = false)
  private Integer y;

  @Attribute(name = "height", required = false)
  private Integer height;

  @Attribute(name = "width", required = false)
  private Integer width;

  @Attribute(name = "angle", required = false)
  private Integer angle;

  /**
   * Parsed from true/false text. The value is null when absent, so callers must check before
   * unboxing.
   */
  @Attribute(name = "horizontalReflect", required = false)
  private Boolean horizontalReflect;

  @Attribute(name = "verticalReflect", required = false)
  private Boolean verticalReflect;

  @Attribute(name = "distance", required = false)
  private Integer distance;

  @ElementList(type = XMLParam.class, required = false, inline = true)
  private List<XMLParam> params;

  /**
   * Optional text children; an absent element leaves the field null.
   */
  @Element(name = "auto", required = false)
  private String auto;

  @Element(name = "manual", required = false)
  private String manual;

  /**
   * Created on demand, so callers can add params to a figure that was read with none.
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

  public String getAuto() {
    return this.auto;
  }

  public void setAuto(String auto) {
    this.auto = auto;
  }

  public String getManual() {
    return this.manual;
  }

  public void setManual(String manual) {
    this.manual = manual;
  }

  /**
   * May return null when the attribute was absent, and unboxing that to int would throw.
   */
  public Integer getRef() {
    return this.ref;
  }

  public void setRef(Integer ref) {
    this.ref = ref;
  }

  public Integer getX() {
    return this.x;
  }

  public void setX(Integer x) {
    this.x = x;
  }

  public Integer getY() {
    return this.y;
  }

  public void setY(Integer y) {
    this.y = y;
  }

  public Integer getHeight() {
    return this.height;
  }

  public void setHeight(Integer height) {
    this.height = height;
  }

  public Integer getWidth() {
    return this.width;
  }

  public void setWidth(Integer width) {
    this.width = width;
  }

  public Integer getAngle() {
    return this.angle;
  }

  public void setAngle(Integer angle) {
    this.angle = angle;
  }

  public Boolean getHorizontalReflect() {
    return this.horizontalReflect;
  }

  public void setHorizontalReflect(Boolean horizontalReflect) {
    this.horizontalReflect = horizontalReflect;
  }

  public Boolean getVerticalReflect() {
    return this.verticalReflect;
  }

  public void setVerticalReflect(Boolean verticalReflect) {
    this.verticalReflect = verticalReflect;
  }

  public Integer getDistance() {
    return this.distance;
  }

  public void setDistance(Integer distance) {
    this.distance = distance;
  }
}
