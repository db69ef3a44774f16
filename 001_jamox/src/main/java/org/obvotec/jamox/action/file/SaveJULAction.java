/*
 * Exports the first selected block of the active diagram as a .jul file: a BDML document carrying
 * the current XML version and one system holding that block's XML, marshalled as UTF-8. The block
 * is fetched before the save dialog opens. Cancelling disposes the Shell and returns, and each
 * caught write or marshalling error is shown through MsgUtil before the finally block disposes the
 * Shell.
 */
package org.obvotec.jamox.action.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlMarshaller;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlSerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.figure.BlockFigure;

public class SaveJULAction extends AbstractAction {

  public SaveJULAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(Messages.getString("SaveJULAction.0")); //$NON-NLS-1$
  }

  protected void execute() {
    BlockModel block;
    Shell shell;
    FileDialog saveDialog;
    String saveFile;
    File file;
    OutputStreamWriter writer;

    // Needs at least one selected block figure: get(0) on an empty selection list throws before
    // any dialog appears, and this happens outside the try.
    block = ((BlockFigure)getActiveBlockSystem().getSelectedBlockFigureList().get(0)).getRefBlock();

    shell = new Shell();
    saveDialog = new FileDialog(shell, SWT.SAVE);
    saveDialog.setFilterExtensions(new String[] {"*.jul"}); //$NON-NLS-1$
    saveDialog.setFilterNames(new String[] {Messages.getString("SaveJULAction.1")}); //$NON-NLS-1$
    saveFile = saveDialog.open();

    if (saveFile == null) {
      shell.dispose();
      return;
    }

    file = new File(saveFile);

    try {
      // Naming the encoding makes the file UTF-8 whatever the platform default is; the inner
      // finally closes the writer even when marshalling fails.
      writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
      try {
        Bdml bdml = new Bdml();
        bdml.setVersion(JamoxData.XML_VERSION);
        XMLSystem xmlSystem = new XMLSystem();
        xmlSystem.addBlock(block.getXML());
        bdml.getSystem().add(xmlSystem);
        BdmlMarshaller.marshal(bdml, writer);
      } finally {
        writer.close();
      }
    } catch (UnsupportedEncodingException e) {
      MsgUtil.showException(e);
    } catch (FileNotFoundException e) {
      MsgUtil.showException(e);
    } catch (BdmlSerializeDeserializeException e) {
      MsgUtil.showException(e);
    } catch (IOException e) {
      MsgUtil.showException(e);
    } finally {
      shell.dispose();
    }
  }
}
