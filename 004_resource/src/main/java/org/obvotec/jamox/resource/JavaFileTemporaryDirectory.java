/*
 * Manages a scratch directory: it makes uniquely named files and subdirectories in it, can empty
 * it recursively or delete it, and forwards the generic resource operations to a JavaFileResource
 * over the same directory. The static create makes the directory if it is absent. The createNew
 * methods and clean first check that the directory still exists, so after delete they throw
 * IOException.
 */
package org.obvotec.jamox.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.MessageFormat;

/**
 * Default implementation of {@link TemporaryDirectory}.
 */
class JavaFileTemporaryDirectory implements TemporaryDirectory {
  private File directory;
  /**
   * The same directory wrapped as a JavaFileResource, used by the forwarded HierarchicalResource
   * operations.
   */
  private JavaFileResource directoryResource;

  /**
   * @param distinationDirectory
   * @param name
   * @return temporary directory.
   * @throws IOException 
   */
  static TemporaryDirectory create(final File distinationDirectory, final String name) throws IOException {
    File dir = new File(distinationDirectory, name);
    if(!dir.exists() && !dir.mkdirs()) {
      throw new IOException("failed to make directory : " + dir);
    }
    
    return new JavaFileTemporaryDirectory(dir);
  }

  /**
   * @param name
   * @return temporary directory.
   * @throws IOException 
   */
  static TemporaryDirectory create(final String name) throws IOException {
    // "." resolves against the process working directory, so the directory is made there.
    return create(new File("."), name);
  }
  
  /**
   * @param directory
   */
  JavaFileTemporaryDirectory(final File directory) {
    if(directory == null) {
      throw new NullPointerException();
    }
    
    if(!directory.exists()) {
      throw new IllegalArgumentException(MessageFormat.format("Temporary directory {0} not exists!", directory));
    }
    
    this.directory = directory;
    this.directoryResource = new JavaFileResource(this.directory);
  }

  /**
   * {@inheritDoc}
   */
  public MutableHierarchicalResource createNewDirectory(final String prefix) throws IOException {
    assertTemporaryDirectoryIsAvailable();
    
    File tmp = createUniqueFile(prefix, null);
    
    if(!tmp.mkdir()) {
      throw new IOException("failed to mkdir : " + tmp);
    }
    
    return new JavaFileResource(tmp);
  }

  /**
   * {@inheritDoc}
   */
  public MutableHierarchicalResource createNewDirectory() throws IOException {
    return createNewDirectory(null);
  }

  /**
   * {@inheritDoc}
   */
  public MutableHierarchicalResource createNewFile(final String prefix, final String extension) throws IOException {
    String ext = extension;
    // A bare extension gets its dot: "txt" becomes ".txt", so the prefix "log" yields names like
    // log0.txt.
    if(ext != null && !ext.startsWith(".")) {
      ext = "." + ext;
    }
    
    assertTemporaryDirectoryIsAvailable();
    
    File tmp = createUniqueFile(prefix, ext);
    
    // createNewFile returns false if the name was taken after createUniqueFile checked it, which
    // gives an IOException instead of reusing that file.
    if(!tmp.createNewFile()) {
      throw new IOException("failed to create new file : " + tmp);
    }
    
    return new JavaFileResource(tmp);
  }

  /**
   * {@inheritDoc}
   */
  public MutableHierarchicalResource createNewFile() throws IOException {
    return createNewFile(null, null);
  }
  
  private File createUniqueFile(final String prefix, final String suffix) {
    // A null prefix falls back to "tmp".
    String p = (prefix == null) ? "tmp" : prefix;
    
    int index = 0;
    File tmp;
    do {
      // Counts up from 0 until a name is free: with tmp0 and tmp1 present and no suffix, the
      // result is tmp2. The file is not created here, so callers create it and check the result.
      tmp = new File(directory, p + index++ + ((suffix != null) ? suffix : ""));
    } while(tmp.exists());
    
    return tmp;
  }

  /**
   * {@inheritDoc}
   */
  public void clean() throws IOException {
    assertTemporaryDirectoryIsAvailable();
    
    deleteDirectoryContents(directory);
  }

  /**
   * {@inheritDoc}
   */
  public void delete() throws IOException {
    clean();
    
    // File.delete removes only an empty directory, which clean has just produced.
    if(!directory.delete()) {
      throw new IOException("failed to delete temporary directory : " + directory);
    }
  }
  
  /**
   * @return file instance.
   */
  public File getDirectory() {
    return directory;
  }

  private void assertTemporaryDirectoryIsAvailable() throws IOException {
    if(!directory.exists()) {
      throw new IOException("Temporary directory has already deleted!!");
    }
  }
  
  private void deleteDirectoryContents(final File dir) throws IOException {
    if(!dir.isDirectory()) {
      throw new IllegalArgumentException();
    }
    
    for(File f : dir.listFiles()) {
      // Symbolic links to directories are removed as links rather than descended into, so the
      // contents of their targets stay.
      if(f.isDirectory() && !Files.isSymbolicLink(f.toPath())) {
        deleteDirectoryContents(f);
        // Contents go first because File.delete fails on a non-empty directory; any failure stops
        // the walk and leaves the rest in place.
        if(!f.delete()) {
          throw new IOException("Couldn't delete the directory : " + f);
        }
      } else {
        if(!f.delete()) {
          throw new IOException("Couldn't delete the file : " + f);
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public HierarchicalResource newFile(String name) {
    return directoryResource.newFile(name);
  }

  /**
   * {@inheritDoc}
   */
  public HierarchicalResource newDirectory(String name) {
    return directoryResource.newDirectory(name);
  }

  /**
   * {@inheritDoc}
   */
  public void removeChild(String name) {
    directoryResource.removeChild(name);
  }

  /**
   * {@inheritDoc}
   */
  public boolean isDirectory() {
    // Always true without touching the disk, even after delete has removed the directory.
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public HierarchicalResource[] listChildren() {
    return directoryResource.listChildren();
  }
  
  /**
   * {@inheritDoc}
   */
  public HierarchicalResource getChild(String name) {
    return directoryResource.getChild(name);
  }

  /**
   * {@inheritDoc}
   */
  public String getName() {
    return directoryResource.getName();
  }

  /**
   * {@inheritDoc}
   */
  public boolean exists() {
    return directoryResource.exists();
  }

  /**
   * {@inheritDoc}
   */
  public InputStream openStream() throws IOException {
    // This opens a stream on a directory, which FileInputStream rejects with
    // FileNotFoundException.
    return directoryResource.openStream();
  }

  /**
   * {@inheritDoc}
   */
  public File getSource() {
    return directoryResource.getSource();
  }
}
