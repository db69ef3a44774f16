/*
 * Simple XML binds a system element: an optional name and block, label, link and parameters
 * children, each kept as an inline list so the children lie directly under system. All four list
 * getters create their list on first call, and the add methods go through those getters, so adding
 * works on a new object. Parameters have no add method, so callers add to the list the getter
 * returns.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "system")
public class XMLSystem
{
  @Attribute(name = "name", required = false)
  private String name;

  /**
   * A block can itself hold systems, as the round-trip test nests one inside a block, so systems
   * form a tree.
   */
  @ElementList(type = XMLBlock.class, required = false, inline = true)
  private List<XMLBlock> blocks;

  @ElementList(type = XMLLabel.class, required = false, inline = true)
  private List<XMLLabel> labels;

  @ElementList(type = XMLLink.class, required = false, inline = true)
  private List<XMLLink> links;

  @ElementList(type = XMLParameters.class, required = false, inline = true)
  private List<XMLParameters> parameterss;

  public List<XMLBlock> getBlocks() {
    if(this.blocks == null)
      this.blocks = new ArrayList<XMLBlock>();
    return this.blocks;
  }

  public void addBlock(XMLBlock block) {
    getBlocks().add(block);
  }

  public List<XMLLabel> getLabels() {
    if(this.labels == null)
      this.labels = new ArrayList<XMLLabel>();
    return this.labels;
  }

  public void addLabel(XMLLabel label) {
    getLabels().add(label);
  }

  public List<XMLLink> getLinks() {
    if(this.links == null)
      this.links = new ArrayList<XMLLink>();
    return this.links;
  }

  public void addLink(XMLLink link) {
    getLinks().add(link);
  }

  public List<XMLParameters> getParameterss() {
    if(this.parameterss == null)
      this.parameterss = new ArrayList<XMLParameters>();
    return this.parameterss;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
