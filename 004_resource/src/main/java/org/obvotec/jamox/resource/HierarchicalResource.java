package org.obvotec.jamox.resource;

/**
 * The HierarchicalResource is a resource that can be a child resource in a hierarchy of resources.
 */
public interface HierarchicalResource extends Resource {

  /**
   * @return true if the resource is a directory, else false.
   */
  boolean isDirectory();

  /**
   * @return the children of this hierarchical resource.
   */
  HierarchicalResource[] listChildren();

  /**
   * Without relational to children list, get named child.
   * @param name 
   * @return hierarchical resource.
   */
  HierarchicalResource getChild(String name);
  
}
