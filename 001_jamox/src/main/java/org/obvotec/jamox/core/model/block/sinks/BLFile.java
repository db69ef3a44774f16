/*
 * Writes its input to a matrix file. The file name and file type are block parameters, and
 * updateSystem builds a new DoubleFileSink from them and installs it as the control system. The
 * constructor attaches a file name validator listener and builds the first sink; reload rebuilds
 * it from the current parameters.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.action.event.MMFileNameValidator;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Reloadable;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.matrix.MatrixFileType;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.sink.DoubleFileSink;

public class BLFile extends SIBlock implements Reloadable {

	/**
	 * Replaced by a fresh instance on every update that is not skipped.
	 */
	private DoubleFileSink sink;

	private static final ParameterKey FILE_NAME = ParameterKey.MATRIX_FILE_NAME;
	private static final ParameterKey FILE_TYPE = ParameterKey.FILE_TYPE;


	public BLFile() {
		setHintsOfBlock(Messages.getString("BLFile.0"));
		setName("");

		addBlockDiagramEventListener(new MMFileNameValidator(this));


		// Builds the first sink so the block has a control system right after construction.
		updateSystem();
	}


	@Override
	protected void initialize() {
		super.initialize();

		registerParameter(FILE_NAME, ParameterPatterns.MATRIX_FILE_OUTPUT, EditorType.FILEBLOWSE);
		// Both parameters are checked against the same output file pattern; the type uses a
		// file-type editor.
		registerParameter(FILE_TYPE, ParameterPatterns.MATRIX_FILE_OUTPUT, EditorType.FILE_TYPE);
	}


	@Override
	protected void setDefaultParameter() {
		final String fileSep = System.getProperty("file.separator");
		// The default is y.mat in the workspace folder, joined with the platform separator, e.g.
		// workspace/y.mat.
		final String userDir = JamoxPreferences.getWorkspaceLocation() + fileSep + "y.mat";

		ParameterElements.setParameterExpression(this, FILE_NAME, userDir);
		ParameterElements.setParameterExpression(this, FILE_TYPE, MatrixFileType.MAT_DATA.getExtension());
	}


	@Override
	public void updateSystem() {
		// A block in error state keeps its previous sink instead of building one from invalid
		// parameters.
		if (getStateLevel() == Status.Level.ERROR) {
			return;
		}

		final String fileType = (String) ParameterElements.getParameterValue(this, FILE_TYPE);
		final String fileName = (String) ParameterElements.getParameterValue(this, FILE_NAME);

		this.sink = new DoubleFileSink();
		// The type string is mapped to a MatrixFileType, by default the extension of MAT_DATA.
		this.sink.setFileType(MatrixFileType.getFileType(fileType));
		this.sink.setFileName(fileName);
		setControlSystem(new DoubleSystemBuilder(this.sink));
	}


	@Override
	public void reload() {
		// Rebuilds the sink from the current parameters.
		updateSystem();
	}

}
