/*
 * Lets the user pick a linear-system file, reads it with Java deserialization as a
 * DoubleLinearSystem, and stores its A, B, C and D matrices in MMEngine as lsA to lsD. The
 * anonymous stream subclass checks each class name and each proxy interface name through
 * isLoadableClass before resolving it, so a stream naming a class outside the allowed prefixes
 * fails with InvalidClassException, which is shown through MsgUtil. The Shell is disposed on
 * cancel and in the outer finally.
 */
package org.obvotec.jamox.action.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystem;

/**
 * 線形システムをファイルから読み込む.
 */
public class LinearSystemLoadAction extends AbstractAction {

  /**
   * Constructs action
   * 
   * @param title
   * @param imageFile
   */
  public LinearSystemLoadAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(title);
  }

  protected final void execute() {
    Shell shell;
    FileDialog loadDialog;
    String loadFile;

    shell = new Shell();
    loadDialog = new FileDialog(shell, SWT.OPEN);
    loadDialog.setFilterExtensions(FileUtil.LS_EXTENTIONS);
    loadFile = loadDialog.open();

    if (loadFile == null) {
      shell.dispose();
      return;
    }

    try {
      ObjectInputStream in;

      in = new ObjectInputStream(new FileInputStream(loadFile)) {

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
          // The check runs before super.resolveClass, so a rejected name is never resolved by this
          // stream.
          if (!isLoadableClass(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "Unexpected class in linear system file"); //$NON-NLS-1$
          }
          return super.resolveClass(desc);
        }

        @Override
        protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
          for (String name : interfaces) {
            if (!isLoadableClass(name)) {
              throw new InvalidClassException(name, "Unexpected class in linear system file"); //$NON-NLS-1$
            }
          }
          return super.resolveProxyClass(interfaces);
        }
      };
      try {
        // If the file holds another allowed type, the cast throws ClassCastException, which the
        // outer catch reports like any read error.
        DoubleLinearSystem system = (DoubleLinearSystem)in.readObject();

        DoubleMatrix A = system.getA();
        DoubleMatrix B = system.getB();
        DoubleMatrix C = system.getC();
        DoubleMatrix D = system.getD();

        MMEngine.put("lsA", A); //$NON-NLS-1$
        MMEngine.put("lsB", B); //$NON-NLS-1$
        MMEngine.put("lsC", C); //$NON-NLS-1$
        MMEngine.put("lsD", D); //$NON-NLS-1$
      } finally {
        in.close();
      }
    } catch (Exception e) {
      MsgUtil.showException(e);
    } finally {
      shell.dispose();
    }
  }

  /**
   * Strips array brackets from a JVM class name before matching package prefixes: "[[D" reduces to
   * "D", a one-letter primitive code, and passes; "[Ljava.lang.String;" reduces to
   * "java.lang.String" and passes by its java.lang. prefix; a non-array name is checked as given.
   */
  private static boolean isLoadableClass(String name) {
    String elementName = name;
    if (elementName.startsWith("[")) { //$NON-NLS-1$
      while (elementName.startsWith("[")) { //$NON-NLS-1$
        elementName = elementName.substring(1);
      }
      if (elementName.length() == 1) {
        return true;
      }
      if (elementName.startsWith("L") && elementName.endsWith(";")) { //$NON-NLS-1$ //$NON-NLS-2$
        elementName = elementName.substring(1, elementName.length() - 1);
      }
    }
    return elementName.startsWith("org.obvotec.") || elementName.startsWith("java.lang.") //$NON-NLS-1$ //$NON-NLS-2$
        || elementName.startsWith("java.util.") || elementName.startsWith("java.math."); //$NON-NLS-1$ //$NON-NLS-2$
  }

}
