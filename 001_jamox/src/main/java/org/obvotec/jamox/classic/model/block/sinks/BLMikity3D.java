/*
 * Builds a Mikity3D output block from two file parameters, a model file and a matrix data file.
 * Each updateSystem call reads both paths, creates a new Mikity3DSink fixed to the MAT format and
 * installs it through a DoubleSystemBuilder. The rebuild is skipped while the block is in an error
 * state.
 */
package org.obvotec.jamox.classic.model.block.sinks;

import java.io.File;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.matrix.MatrixFileType;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

public class BLMikity3D extends SIBlock {

  private static final ParameterKey FILE_NAME = ParameterKey.FILE_NAME;
  private static final ParameterKey DATA_FILE_NAME = ParameterKey.MATRIX_FILE_NAME;

  public BLMikity3D() {
    setHintsOfBlock(Messages.getString("BLMikity3D.0"));
    setName("");
    updateSystem();
  }

  @Override
  protected void initialize() {
    super.initialize();

    // Both paths are edited with a file browser and checked against their own patterns.
    registerParameter(FILE_NAME, ParameterPatterns.M3D_FILE, EditorType.FILEBLOWSE);
    registerParameter(DATA_FILE_NAME, ParameterPatterns.MATRIX_FILE_INPUT, EditorType.FILEBLOWSE);

  }

  @Override
  protected void setDefaultParameter() {
    final String fileSeparator = System.getProperty("file.separator");
    // The data file defaults to y.mat in the workspace, joined with the platform separator, while
    // the model path starts empty.
    final String save_filePath = JamoxPreferences.getWorkspaceLocation() + fileSeparator + "y.mat";
    ParameterElements.setParameterExpression(this, FILE_NAME, "");
    ParameterElements.setParameterExpression(this, DATA_FILE_NAME, save_filePath);
  }

  @Override
  public void updateSystem() {

    // On error nothing is rebuilt, so the earlier control system stays.
    if (getStateLevel() == Status.Level.ERROR) {
      return;
    }

    String modelFilepPath = (String) ParameterElements.getParameterValue(this, FILE_NAME);

    final File modelFile = new File(modelFilepPath);

    String sourceFilePath = (String) ParameterElements.getParameterValue(this, DATA_FILE_NAME);

    final File sourceFile = new File(sourceFilePath);

    final String fileType = "mat";

    // The field is replaced on each call rather than reconfigured.
    this.mikity3Dsink = new Mikity3DSink(modelFile, sourceFile);
    this.mikity3Dsink.setFileType(MatrixFileType.getFileType(fileType));
    this.mikity3Dsink.setFileName(sourceFilePath);
    setControlSystem(new DoubleSystemBuilder(this.mikity3Dsink));
  }

  private Mikity3DSink mikity3Dsink;
}
