/*
 * Supplies table cells for library files given as path strings: column 0 shows an icon, column 1
 * the library name and column 2 the path itself. Only strings ending in ".jar" or ".xml" get
 * content; anything else gets empty text and no image. The name and image path come from
 * blockLibrary when it is set. Otherwise they come from loading the file through
 * LibraryData.createLibrary on each call, which requires exactly one block library. Images are
 * created once per resolved URL, cached in images, and disposed with the provider.
 */
package org.obvotec.jamox.swt.ui.pref;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.obvotec.jamox.classic.util.ResourceFinder;
import org.obvotec.jamox.core.xml.simplexml.library.BlockLibrary;
import org.obvotec.jamox.core.xml.simplexml.library.Library;
import org.obvotec.jamox.core.xml.simplexml.library.LibrarySerializeDeserializeException;
import org.obvotec.jamox.swt.ui.library.LibraryData;

/**
 * テーブルビューアでJamoxライブラリを表示するためのLabelProvider
 */
public class LibraryLabelProvider extends LabelProvider implements ITableLabelProvider {

  private BlockLibrary blockLibrary;

  /**
   * Keyed by image URL string; the provider owns these images and releases them in dispose.
   */
  private final Map<String, Image> images = new HashMap<String, Image>();

  /**
   * {@inheritDoc}
   */
  @Override
  public void dispose() {
    // SWT images hold native resources that are not freed unless disposed.
    for (Image image : images.values()) {
      image.dispose();
    }
    images.clear();
    super.dispose();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Image getColumnImage(Object element, int columnIndex) {

    if (!(element instanceof String)) {
      return null;
    }
    String libraryPath = (String) element;

    if (!libraryPath.endsWith(".jar") && !libraryPath.endsWith(".xml")) { //$NON-NLS-1$ //$NON-NLS-2$
      return null;
    }

    // getLibraryImage runs up to three times per cell, and each run may reload the library file
    // when blockLibrary is null.
    if ((getLibraryImage(libraryPath) == null) || getLibraryImage(libraryPath).equals("")) { //$NON-NLS-1$
      return null;
    }

    // A resource path that ResourceFinder cannot resolve gives no icon.
    final URL iamgeUrl = ResourceFinder.getResourceURL(getLibraryImage(libraryPath));
    if (iamgeUrl == null) {
      return null;
    }

    switch (columnIndex) {
      case 0 :
        // Two rows whose libraries name the same image resource share one cached Image.
        Image image = images.get(iamgeUrl.toString());
        if (image == null) {
          image = ImageDescriptor.createFromURL(iamgeUrl).createImage();
          images.put(iamgeUrl.toString(), image);
        }
        return image;
      // Only column 0 carries an icon.
      case 1 :
        return null;
      case 2 :
        return null;
      default :
        return null;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getColumnText(Object element, int columnIndex) {
    if (!(element instanceof String)) {
      return ""; //$NON-NLS-1$
    }
    String libraryPath = (String) element;

    if (!libraryPath.endsWith(".jar") && !libraryPath.endsWith(".xml")) { //$NON-NLS-1$ //$NON-NLS-2$
      return ""; //$NON-NLS-1$
    }

    switch (columnIndex) {
      case 0 :
        // Column 0 holds only the icon, so its text is empty.
        return ""; //$NON-NLS-1$
      case 1 :
        return getLibraryName(libraryPath);
      case 2 :
        return libraryPath;
      default :
        return ""; //$NON-NLS-1$
    }
  }

  private String getLibraryName(String filename) {
    if (blockLibrary != null) {
      return blockLibrary.getName();
    }

    try {
      Library library = LibraryData.createLibrary(filename);
      // A library with zero or several block libraries gets an empty name.
      if (library.getBlockLibraries().size() != 1) {
        return ""; //$NON-NLS-1$
      }
      return ((BlockLibrary) library.getBlockLibraries().get(0)).getName();
    } catch (LibrarySerializeDeserializeException ex) {
      ex.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    return ""; //$NON-NLS-1$
  }

  private String getLibraryImage(String filename) {
    if (blockLibrary == null) {
      try {
        Library library = LibraryData.createLibrary(filename);
        // Same single-block-library rule as getLibraryName; otherwise no image path.
        if (library.getBlockLibraries().size() != 1) {
          return ""; //$NON-NLS-1$
        }
        return ((BlockLibrary) library.getBlockLibraries().get(0)).getImage();

      } catch (LibrarySerializeDeserializeException ex) {
        ex.printStackTrace();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
      return ""; //$NON-NLS-1$
    }

    // A null or empty image path is returned as "", which getColumnImage treats as no icon.
    if (blockLibrary.getImage() == null || blockLibrary.getImage().equals("")) { //$NON-NLS-1$
      return ""; //$NON-NLS-1$
    }
    return blockLibrary.getImage();
  }
}
