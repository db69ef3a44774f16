/*
 * The first test collects block names from every block library of the default library, both
 * ungrouped and grouped, and checks that each BlockType's entry ID is among them. It then creates
 * each named block from the application's block collection on the UI thread, gathering failures so
 * that all bad entries show in one message. The second test writes a minimal .jul file and an XML
 * library that refers to it by bare file name into a temporary directory. It loads the XML and
 * checks that the entry's src resolves to the .jul beside it.
 */
package org.obvotec.jamox.swt.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.obvotec.jamox.JamoxTestApp.ui;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.classic.util.ResourceFinder;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.factory.block.BlockType;
import org.obvotec.jamox.core.xml.simplexml.library.Block;
import org.obvotec.jamox.core.xml.simplexml.library.BlockLibrary;
import org.obvotec.jamox.core.xml.simplexml.library.Group;
import org.obvotec.jamox.core.xml.simplexml.library.Jul;
import org.obvotec.jamox.library.BlockEntry;

/**
 * 既定のブロックライブラリ(jamox-library.xml)が登録済みのブロックをすべて並べ、どれも生成できることを確かめます。
 */
public class LibraryDataTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  @Test(timeout = 60000)
  public void defaultLibraryListsEveryBlockAndEachCanBeCreated() throws Exception {
    List<String> names = new ArrayList<>();
    for (BlockLibrary library : LibraryData.createDefaultLibrary().getBlockLibraries()) {
      // Blocks directly under a library are collected first, then those inside each of its groups.
      library.getBlocks().forEach(b -> names.add(b.getName()));
      for (Group group : library.getGroups()) {
        for (Block block : group.getBlocks()) {
          names.add(block.getName());
        }
      }
    }
    for (BlockType type : BlockType.values()) {
      // The entry ID is the failure message, naming the block type missing from the library.
      assertTrue(type.getEntryId(), names.contains(type.getEntryId()));
    }
    List<String> failed = ui(() -> {
      List<String> bad = new ArrayList<>();
      for (String name : names) {
        if (name.startsWith("label")) { //$NON-NLS-1$
          continue; // ドロップではラベルとして作られる
        }
        // Names come from the library file, while entries come from the application's block
        // collection, so this also checks that both agree.
        BlockEntry entry = Jamox.getInstance().getBlockCollection().getEntry(name);
        try {
          assertNotNull(entry.createBlock().getFigure().getRefBlock());
        } catch (Throwable e) {
          bad.add(name + ": " + e); //$NON-NLS-1$
        }
      }
      return bad;
    });
    // Comparing the joined failures with an empty string puts every failing name and its error in
    // the failure message.
    assertEquals("", String.join("\n", failed)); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * XMLのライブラリを読むと、その横に置いたライブラリブロック(.jul)がXMLに書かれた相対名で見つかること。
   */
  @Test(timeout = 60000)
  public void xmlLibraryFindsItsLibraryBlockBesideIt() throws Exception {
    final File dir = Files.createTempDirectory("jamox-library").toFile();
    final File jul = new File(dir, dir.getName() + ".jul");
    Files.write(jul.toPath(), "<bdml version=\"1.0\"><system/></bdml>".getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
    // The jul element's src holds only the file name, so finding the file depends on resolving it
    // against the XML's directory.
    Files.write(new File(dir, "lib.xml").toPath(), ("<library><blockLibrary name=\"lib\"><group name=\"g\"><jul src=\"" //$NON-NLS-1$ //$NON-NLS-2$
        + jul.getName() + "\"/></group></blockLibrary></library>").getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
    final Jul entry = LibraryData.createLibrary(new File(dir, "lib.xml")).getBlockLibraries().get(0).getGroups().get(0).getJuls().get(0); //$NON-NLS-1$
    // The resolved URL's file part must equal the path of the .jul written above.
    assertEquals(jul.getPath(), ResourceFinder.getResourceURL(entry.getSrc()).getFile());
  }
}
