/*
 * Validates the file name parameter of one block on ADD and EDIT events, acting only when the
 * block is the sink BLFile or the source BLFile. It adds a single ERROR status when the name is
 * empty, lacks a .mm, .mx, .mat or .csv ending, or does not end with the block's FILE_TYPE value.
 * Otherwise a source block needs an existing readable file and a sink block a writable
 * destination, and the status is removed once that holds. Unlike the validators in this package,
 * it consults no preference switch.
 */
package org.obvotec.jamox.action.event;

import java.io.File;
import java.util.EnumSet;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.sinks.BLFile;
import org.obvotec.jamox.core.model.parameter.ParameterKey;

/**
 * MMFileまたはMMFormatInputのファイル名に関するValidatorです。
 * ファイル名として有効かどうかをチェックします。 URLは指定できません。
 */
public class MMFileNameValidator implements BlockDiagramEventListener {
  private BlockModel fileBlock;

  /**
   * コンストラクタ
   * 
   * @param fileBlock mm filea
   */
  public MMFileNameValidator(BlockModel fileBlock) {
    this.fileBlock = fileBlock;
  }

  /**
   * @see org.obvotec.jamox.action.event.BlockDiagramEventListener#getType()
   */
  public EnumSet<EventType> getType() {
    return EnumSet.of(EventType.ADD, EventType.EDIT);
  }

  /**
   * @see org.obvotec.jamox.action.event.BlockDiagramEventListener#update(org.obvotec.jamox.action.event.IEvent)
   */
  public void update(IEvent e) {
    // Both classes are named BLFile, so the source one is written fully qualified.
    if (!(fileBlock instanceof BLFile)) {
      if (!(fileBlock instanceof org.obvotec.jamox.core.model.block.sources.BLFile)) {
        return;
      }
    }
    String fileName = ParameterElements.getParameterExpression(fileBlock, ParameterKey.MATRIX_FILE_NAME);
    String extention = ParameterElements.getParameterExpression(fileBlock, ParameterKey.FILE_TYPE);
    // A missing name or FILE_TYPE parameter skips validation and leaves any earlier status
    // unchanged.
    if (fileName == null) {
      return;
    }
    if (extention == null) {
      return;
    }
    Status fileStatus = Status.create(fileBlock, Status.Level.ERROR, Messages.getString("FileExistValidator.0")); //$NON-NLS-1$
    if (fileName.equals("")) {
      if (!fileBlock.containStatus(fileStatus)) {
        fileBlock.addStatus(fileStatus);
      }
    } else if (!(fileName.endsWith(".mm") || fileName.endsWith(".mx") || fileName.endsWith(".mat") || fileName.endsWith(".csv"))) {
      if (!fileBlock.containStatus(fileStatus)) {
        fileBlock.addStatus(fileStatus);
      }
    } else if (!fileName.endsWith(extention)) {
      // 対応した拡張子だったが食い違いが発生した場合
      if (!fileBlock.containStatus(fileStatus)) {
        fileBlock.addStatus(fileStatus);
      }
    } else if (fileBlock instanceof org.obvotec.jamox.core.model.block.sources.BLFile) {
      File file = new File(fileName);
      boolean isNotExist = !file.exists() || !file.canRead();
      if (isNotExist) {
        if (!fileBlock.containStatus(fileStatus)) {
          fileBlock.addStatus(fileStatus);
        }
      } else if (fileBlock.containStatus(fileStatus)) {
        fileBlock.removeStatus(fileStatus);
      }
    } else if (fileBlock instanceof BLFile) {
      File file = new File(fileName);
      File parent = file.getParentFile();
      // A bare name such as out.csv has no parent directory and is therefore rejected; an existing
      // file must also be writable.
      boolean isIllegal = parent == null || !parent.canWrite() || file.exists() && !file.canWrite();
      if (isIllegal) {
        if (!fileBlock.containStatus(fileStatus)) {
          fileBlock.addStatus(fileStatus);
        }
      } else if (fileBlock.containStatus(fileStatus)) {
        fileBlock.removeStatus(fileStatus);
      }
    } else {
      if (fileBlock.containStatus(fileStatus)) {
        fileBlock.removeStatus(fileStatus);
      }
    }
  }
}
