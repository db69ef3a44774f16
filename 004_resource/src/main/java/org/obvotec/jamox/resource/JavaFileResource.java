/*
 * Wraps a java.io.File as a resource that can be read, list, create and remove children, and take
 * an exclusive file lock. Each child operation first requires this file to be a directory,
 * throwing NotADirectoryException otherwise. It then builds the child as new File(this.file,
 * name). Equality and hash code follow the wrapped File, so two instances for the same path are
 * equal.
 */
package org.obvotec.jamox.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.text.MessageFormat;

/**
 * A file based implementation of <code>MutableHierarchicalResource</code>.
 */
final class JavaFileResource implements MutableHierarchicalResource, Lockable {
  private File file;
  /**
   * Set by lock() and used by unlock(); it stays null until lock() succeeds.
   */
  private FileLock lock;

  /**
   * @param file
   */
  JavaFileResource(final File file) {
    if (file == null) {
      throw new NullPointerException();
    }
    this.file = file;
  }

  /**
   * {@inheritDoc}
   */
  public File getSource() {
    return this.file;
  }

  /**
   * {@inheritDoc}
   */
  public InputStream openStream() throws FileNotFoundException {
    FileInputStream fis = new FileInputStream(this.file);
    return fis;
  }

  /**
   * {@inheritDoc}
   */
  public boolean exists() {
    return file.exists();
  }

  /**
   * {@inheritDoc}
   */
  public String getName() {
    return file.getName();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isDirectory() {
    return file.isDirectory();
  }

  /**
   * {@inheritDoc}
   */
  public HierarchicalResource[] listChildren() {
    if (!isDirectory()) {
      throw new NotADirectoryException();
    }

    // listFiles gives the children in no guaranteed order, and each one is wrapped without
    // checking whether it is a file or a directory.
    File[] children = this.file.listFiles();

    return filesToResources(children);
  }
  
  static HierarchicalResource[] filesToResources(final File[] children) {
    HierarchicalResource[] resources = new HierarchicalResource[children.length];
    
    for (int i = 0; i < resources.length; i++) {
      resources[i] = new JavaFileResource(children[i]);
    }
    
    return resources;
  }

  /**
   * {@inheritDoc}
   */
  public HierarchicalResource getChild(final String name) {
    if (!isDirectory()) {
      throw new NotADirectoryException();
    }
    
    // The child need not exist, and nothing is created on disk, unlike with newFile and
    // newDirectory.
    return new JavaFileResource(new File(this.file, name));
  }
  
  
  /**
   * {@inheritDoc}
   */
  public HierarchicalResource newFile(final String name) {
    if (!isDirectory()) {
      throw new NotADirectoryException();
    }

    // Checked before creation so that an existing name throws ResourceAlreadyExistsException
    // instead of createNewFile quietly returning false.
    assertNotExists(name);

    File child = new File(this.file, name);

    try {
      // An IOException becomes the unchecked ResourceGenerationFailureException, so callers need
      // not declare it.
      child.createNewFile();
    } catch (IOException e) {
      throw new ResourceGenerationFailureException(MessageFormat.format(Messages.getString("JavaFileResource.1"), child)); //$NON-NLS-1$
    }
    return new JavaFileResource(child);
  }

  /**
   * {@inheritDoc}
   */
  public HierarchicalResource newDirectory(final String name) {
    if (!isDirectory()) {
      throw new NotADirectoryException();
    }

    assertNotExists(name);

    File child = new File(this.file, name);

    // mkdirs gives only false on any failure, so the generic exception below is the only signal.
    if (child.mkdirs()) {
      return new JavaFileResource(child);
    }

    throw new ResourceGenerationFailureException(MessageFormat.format(Messages.getString("JavaFileResource.5"), child)); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  public void removeChild(final String name) {
    if (!isDirectory()) {
      throw new NotADirectoryException();
    }

    if (!containsChild(name)) {
      throw new NoSuchResourceException(MessageFormat.format(Messages.getString("JavaFileResource.2"), name)); //$NON-NLS-1$
    }

    File child = new File(this.file, name);
    
    // File.delete fails for a non-empty directory, so only files and empty directories can be
    // removed here.
    if (child.delete()) {
      return;
    }

    throw new ResourceException(MessageFormat.format(Messages.getString("JavaFileResource.3"), child)); //$NON-NLS-1$
  }

  private void assertNotExists(final String name) {
    if (containsChild(name)) {
      throw new ResourceAlreadyExistsException(MessageFormat.format(Messages.getString("JavaFileResource.0"), name, this)); //$NON-NLS-1$
    }
  }

  private boolean containsChild(final String name) {
    File childFile = new File(this.file, name);
    
    return childFile.exists();
  }

  /**
   * {@inheritDoc}
   */
  public void lock() throws IOException {
    // Locking needs a regular file, since the lock comes from the channel of a read-write
    // RandomAccessFile.
    if (isDirectory()) {
      throw new NotAFileException();
    }
    
    if (!exists()) {
      throw new IOException(MessageFormat.format(Messages.getString("JavaFileResource.4"), this.file)); //$NON-NLS-1$
    }
    
    RandomAccessFile raf = new RandomAccessFile(this.file, "rw"); //$NON-NLS-1$
    // FileChannel.lock blocks until the whole-file lock is obtained. Such locks are held per JVM,
    // so a second lock on the same file from this JVM throws OverlappingFileLockException.
    this.lock = raf.getChannel().lock();
  }

  /**
   * {@inheritDoc}
   */
  public void unlock() throws IOException {
    if (isDirectory()) {
      throw new NotAFileException();
    }
    
    if (this.lock == null) {
      return;
    }
    
    this.lock.release();
  }

  @Override
  public String toString() {
    return MessageFormat.format("FileResource [file={0}]", this.file); //$NON-NLS-1$
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // file is never null after construction; the null branch keeps hashCode consistent with
    // equals.
    result = prime * result + ((file == null) ? 0 : file.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    JavaFileResource other = (JavaFileResource)obj;
    if (file == null) {
      if (other.file != null)
        return false;
    } else if (!file.equals(other.file))
      return false;
    return true;
  }
}
