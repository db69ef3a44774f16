/*
 * Source block that reads matrix data from a file. Its two parameters, file name and file type,
 * are registered in initialize. updateSystem builds a fresh file source from their current values
 * and installs it as the control system, and reload simply repeats that. The constructor attaches
 * a file name validator listener and then runs updateSystem once.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.event.MMFileNameValidator;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Reloadable;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.matrix.MatrixFileType;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemOperatorException;
import org.obvotec.tool.control.system.source.DoubleFileSource;

/**
 * ファイルを読み取るシステムです．
 */
public class BLFile extends SOBlock implements Reloadable {
	/**
	 * Replaced with a new instance on every update and never reused.
	 */
	private DoubleFileSource source;

	private static final ParameterKey FILE_NAME = ParameterKey.MATRIX_FILE_NAME;
	private static final ParameterKey FILE_TYPE = ParameterKey.FILE_TYPE;

	/**
	 * コンストラクタです．
	 */
	public BLFile() {
		setHintsOfBlock(Messages.getString("BLFile.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$

		// ファイル名チェックを実行できるようにする．
		addBlockDiagramEventListener(new MMFileNameValidator(this));
		// Builds an initial control system from the parameter values present at construction.
		updateSystem();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize() {
		super.initialize();
		registerParameter(FILE_NAME, ParameterPatterns.MATRIX_FILE_INPUT, EditorType.FILEBLOWSE);
		// Both keys use the matrix file input pattern. Only the editor differs: a file browser for
		// the name and a type chooser for the type.
		registerParameter(FILE_TYPE, ParameterPatterns.MATRIX_FILE_INPUT, EditorType.FILE_TYPE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() {
		ParameterElements.setParameterExpression(this, FILE_NAME, ""); //$NON-NLS-1$
		// The defaults are an empty file name and the extension of the MAT data type.
		ParameterElements.setParameterExpression(this, FILE_TYPE, MatrixFileType.MAT_DATA.getExtension());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() {
		// While the block is in an error state, the current source and control system are left
		// untouched.
		if (getStateLevel() == Status.Level.ERROR) {
			return;
		}

		String fileType = (String) ParameterElements.getParameterValue(this, FILE_TYPE);
		String fileName = (String) ParameterElements.getParameterValue(this, FILE_NAME);

		this.source = new DoubleFileSource();
		// The type parameter holds an extension string, as the default shows, and getFileType maps
		// it back to a file type.
		this.source.setFileType(MatrixFileType.getFileType(fileType));
		this.source.setFileName(fileName);

		try {
			setControlSystem(new DoubleSystemBuilder(this.source));
		} catch (SystemOperatorException e) {
			// The failure is wrapped in an unchecked exception because updateSystem declares no
			// checked exception and is also called from the constructor and from reload.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	 @Override
	public void reload() {
		// Reloading rebuilds the file source from the current parameters.
		updateSystem();
	}
}
