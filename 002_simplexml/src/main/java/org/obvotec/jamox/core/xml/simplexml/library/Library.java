/*
 * Binds the `library` root element to its block library children, which sit inline with no wrapper
 * element.
 */
package org.obvotec.jamox.core.xml.simplexml.library;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "library")
public class Library
{
  @ElementList(type = BlockLibrary.class, inline = true, required = true)
  private List<BlockLibrary> blockLibraries;

  public List<BlockLibrary> getBlockLibraries()
  {
    // Created lazily, so the list returned here is the same one that gets written.
    if(this.blockLibraries == null)
      this.blockLibraries = new ArrayList<BlockLibrary>();
    return this.blockLibraries;
  }
}
