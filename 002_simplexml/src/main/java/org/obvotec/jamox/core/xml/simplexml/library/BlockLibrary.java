/*
 * Simple XML binds a blockLibrary element to this class: a required name, an optional image, and
 * group, block and Jul children held in three inline lists, so those children sit directly under
 * blockLibrary with no wrapping element.
 */
package org.obvotec.jamox.core.xml.simplexml.library;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "blockLibrary")
public class BlockLibrary
{
  @Attribute(name = "name", required = true)
  protected String name;

  @Attribute(name = "image", required = false)
  protected String image;

  @ElementList(type = Group.class, required = false, inline = true)
  private List<Group> groups;
  @ElementList(type = Block.class, required = false, inline = true)
  private List<Block> blocks;

  @ElementList(type = Jul.class, required = false, inline = true)
  private List<Jul> juls;

  public List<Group> getGroups()
  {
    // The list fields have no initializer, so each getter creates an empty list on first call and
    // callers can add to it even when the document had none.
    if(this.groups == null)
      this.groups = new ArrayList<Group>();
    return this.groups;
  }
  public List<Block> getBlocks()
  {
    if(this.blocks == null)
      this.blocks = new ArrayList<Block>();
    return this.blocks;
  }

  public List<Jul> getJuls()
  {
    if(this.juls == null)
      this.juls = new ArrayList<Jul>();
    return this.juls;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getImage()
  {
    return this.image;
  }

  public void setImage(String image)
  {
    this.image = image;
  }
}
