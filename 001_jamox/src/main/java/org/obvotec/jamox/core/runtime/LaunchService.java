/*
 * Guice-injected service whose lifecycle annotation ties it to the phases from PRE_INIT_RESOURCES
 * to INIT_RESOURCES; it builds the shared resource and block objects and pushes them into the
 * Jamox singleton. The three setters receive the injector, platform and application before start
 * runs. start then creates Resources, a BlockCollection holding every BlockType, and a BugClient,
 * injects the actions, and stores all of them on Jamox together with the application's version and
 * licence. registerBlocks reads the collection back from Jamox, so it works only after those
 * fields are set, and then adds the sink entries that depend on SWT.
 */
package org.obvotec.jamox.core.runtime;

import com.google.inject.Inject;
import com.google.inject.Injector;

import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.app.Application;
import org.obvotec.jamox.classic.factory.block.sinks.JpitFactory;
import org.obvotec.jamox.classic.factory.block.sinks.JpitXYFactory;
import org.obvotec.jamox.classic.factory.block.sinks.Mikity3DFactory;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.factory.block.BlockType;
import org.obvotec.jamox.core.resource.Properties;
import org.obvotec.jamox.core.resource.Resources;
import org.obvotec.jamox.core.ui.view.BugClient;
import org.obvotec.jamox.library.BlockCollection;
import org.obvotec.jamox.library.BlockEntry;
import org.obvotec.jamox.library.BlockFactoryBlockEntry;
import org.obvotec.jamox.platform.Phase;
import org.obvotec.jamox.platform.Platform;
import org.obvotec.jamox.platform.Service;
import org.obvotec.jamox.platform.ServiceInvocationException;
import org.obvotec.jamox.platform.ServiceLifecycle;
import org.obvotec.jamox.resource.ResourceFactory;
import org.obvotec.jamox.swt.ui.library.node.LibraryNodeImage;

/**
 * 起動用のサービスです。
 */
@ServiceLifecycle(start = Phase.PRE_INIT_RESOURCES, end = Phase.INIT_RESOURCES)
public class LaunchService implements Service
{
  /**
   * Set by Guice through setInjector; start uses it both for the ResourceFactory and for
   * AllAction.inject.
   */
  Injector injector;

  Platform platform;

  Application application;

  /**
   * インジェクターをインジェクトします。
   * @param injector インジェクター
   */
  @Inject
  final void setInjector(Injector injector)
  {
    this.injector = injector;
  }

  /**
   * プラットフォームをインジェクトします。
   * @param platform プラットフォーム
   */
  @Inject
  final void setPlatform(Platform platform)
  {
    this.platform = platform;
  }

  /**
   * アプリケーションをインジェクトします。
   * @param application アプリケーション
   */
  @Inject
  final void setApplication(Application application)
  {
    this.application = application;
  }

  @Override
  public String getName()
  {
    return "LaunchService"; //$NON-NLS-1$
  }

  @Override
  public void initialize()
  {}

  @Override
  public void start()
  {
    // resource factory
    final ResourceFactory resourceFactory = injector.getInstance(ResourceFactory.class);
    // initialize resources
    final Resources resources = new Resources(resourceFactory);

    LibraryNodeImage.setResourceFactory(resourceFactory);


    // construct BlockCollection
    final BlockCollection blockCollection = new BlockCollection();
    // Registers one entry per BlockType value, before any of the SWT-dependent sinks are added.
    for(final BlockType blockType : BlockType.values()) {
      blockCollection.registerEntry(blockType);
    }

    // construct BugClient
    final BugClient bugClient = new BugClient();
    bugClient.setUrl("http://bugs.example/uploader/index.php"); //$NON-NLS-1$

    AllAction.inject(injector);

    // Jamox's own injectField stores each value by field name; blockCollection must be stored here
    // because registerBlocks reads it back from Jamox.
    Jamox jamox = Jamox.getInstance();
    jamox.injectField("version", application.getContext().getVersion());
    jamox.injectField("license", application.getContext().getLicence());
    jamox.injectField("environment", platform.getEnvironment()); //$NON-NLS-1$
    jamox.injectField("properties", new Properties());
    jamox.injectField("resources", resources); //$NON-NLS-1$
    jamox.injectField("bugClient", bugClient); //$NON-NLS-1$
    jamox.injectField("blockCollection", blockCollection); //$NON-NLS-1$

    registerBlocks();
  }

  protected void registerBlocks()
  {
    // Reads the collection that start injected into Jamox, then adds the SWT-dependent sinks to
    // it.
    final BlockCollection blockCollection = Jamox.getInstance().getBlockCollection();

    registerSwtDependedBlocks(blockCollection);
  }

  /**
   * SWTに依存するブロックを{@link BlockCollection}に登録します。
   * @param blockCollection
   */
  public static void registerSwtDependedBlocks(BlockCollection blockCollection)
  {
    BlockFactoryBlockEntry jpitXY = new BlockFactoryBlockEntry("sinks_jpit2_xy", "Jpit XY", new JpitXYFactory()); //$NON-NLS-1$ //$NON-NLS-2$
    BlockFactoryBlockEntry jpit = new BlockFactoryBlockEntry("sinks_jpit2", "Jpit", new JpitFactory()); //$NON-NLS-1$ //$NON-NLS-2$
    BlockFactoryBlockEntry Mikity3D = new BlockFactoryBlockEntry("sinks_Mikity3D", "Mikity3D", new Mikity3DFactory()); //$NON-NLS-1$ //$NON-NLS-2$

    registerBlockSafely(blockCollection, jpitXY);
    registerBlockSafely(blockCollection, jpit);
    registerBlockSafely(blockCollection, Mikity3D);
  }

  private static void registerBlockSafely(BlockCollection blockCollection, BlockEntry entry)
  {
    // An entry whose id is already in the collection is left as it is, so calling
    // registerSwtDependedBlocks twice adds nothing on the second call.
    if(blockCollection.getEntry(entry.getEntryId()) != null) {
      return;
    }
    blockCollection.registerEntry(entry);
  }

  @Override
  public void stop() throws ServiceInvocationException
  {
    // do nothing
  }
}
