/*
 * Base for plugins that each add one block to the library in the PRE_LAUNCH phase. It asks the
 * subclass to create a BlockEntry, checks it, and registers it in the application's
 * BlockCollection. Subclasses supply create and getTargetGroup.
 */
package org.obvotec.jamox.core.plugin;

import java.text.MessageFormat;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.library.BlockCollection;
import org.obvotec.jamox.library.BlockEntry;
import org.obvotec.jamox.platform.Phase;

public abstract class BlockPlugin implements Plugin {
  
  @Override
  public final Phase[] getWhen() {
    return new Phase[]{
        Phase.PRE_LAUNCH,
    };
  }

  @Override
  public final void execute(Jamox jamox, Phase when) throws PluginExecutionException {
    BlockEntry entry;
    // Any throwable from create, errors included, is wrapped so the caller sees a single checked
    // exception type.
    try {
      entry = this.create();
    } catch(Throwable e) {
      throw new PluginExecutionException("Failed to create block.", e);
    }
    BlockCollection blockCollection = jamox.getBlockCollection();
    // Checks run before registration. A null entry, a missing name or id, or an id already in the
    // collection stops the plugin before the collection is changed.
    assertBlockIsValid(blockCollection, entry);

    blockCollection.registerEntry(entry);
    
    System.out.println(jamox.getUI().getWindow());
  }

  private void assertBlockIsValid(BlockCollection blockCollection, BlockEntry entry) throws PluginExecutionException {
    if (entry == null) {
      throw new PluginExecutionException("entry == null");
    }
    if (entry.getName() == null) {
      throw new PluginExecutionException("name attribute not set!");
    }
    if (entry.getEntryId() == null) {
      throw new PluginExecutionException("entryId attribute not set!");
    }
    if (blockCollection.isRegisteredId(entry.getEntryId())) {
      throw new PluginExecutionException(MessageFormat.format("the id \"{0}\" was already registered.", entry.getEntryId()));
    }
  }

  public abstract String getTargetGroup();
  
  public abstract BlockEntry create();
}
