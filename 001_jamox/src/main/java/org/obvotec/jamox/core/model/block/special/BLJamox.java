/*
 * A multi-input multi-output subsystem block whose contents are built from a .jamox file named by
 * its file-name parameter. apply runs the base behaviour and stops there unless the name is
 * non-empty and ends in .jamox. Otherwise it replaces the subsystem with one created by
 * SystemFactory and then refreshes the parameter values. getXML writes the id, block type, name,
 * every parameter expression, the input then output ports and the figure into an XMLBlock.
 */
package org.obvotec.jamox.core.model.block.special;

import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.factory.SystemFactory;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.subsystems.MIMOSubSystem;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;
import org.obvotec.jamox.model.parameter.Parameter;

/**
 * 部分Jamoxﾌﾞﾛｯｸ．
 */
public class BLJamox extends MIMOSubSystem {
	/**
	 * このブロックのファイル名ﾊﾟﾗﾒｰﾀのKey。
	 */
	private static final ParameterKey FILENAME = ParameterKey.JAMOX_FILE_NAME;

	/**
	 * インスタンスを生成します。
	 */
	public BLJamox() {
		setHintsOfBlock(Messages.getString("BLJamox.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$
	}

	@Override
	protected void initialize() {
		super.initialize();
		// The file-name key is added after base registration, using the JAMOX_FILE pattern and a
		// file-browse editor.
		registerParameter(FILENAME, ParameterPatterns.JAMOX_FILE, EditorType.FILEBLOWSE);
	}

	@Override
	protected void setDefaultParameter() {
		// Base defaults are set first; the file name then starts empty, so apply does nothing
		// beyond the base step until a file is chosen.
		super.setDefaultParameter();
		ParameterElements.setParameterExpression(this, FILENAME, ""); //$NON-NLS-1$
	}

	@Override
	public void apply() throws InvalidElementStateException {
		super.apply();
		// ﾌｧｲﾙ名が設定されていなければ何もしない
		final String filename_ = ParameterElements.getParameterExpression(this, FILENAME);
		if(filename_.equals("")) return; //$NON-NLS-1$

		// 拡張子が.jamoxでなければメッセージを表示して終了する
		if(!ParameterElements.getParameterExpression(this, FILENAME).endsWith(".jamox")) { //$NON-NLS-1$
			MsgUtil.showMessage(Messages.getString("BLJamox.1")); //$NON-NLS-1$
			return;
		}
		final String fname = ParameterElements.getParameterExpression(this, FILENAME);
		// The subsystem is installed before updateParameterValues runs, so a format error there is
		// raised as InvalidElementStateException, with the original as cause, after the new
		// subsystem is already set.
		setSubSystem(SystemFactory.createBlockSystem(fname));

		try {
			updateParameterValues();
		} catch (InvalidParameterFormatException e) {
			throw new InvalidElementStateException("Failed to update parameters.", e); //$NON-NLS-1$
		}
	}

	@Override
	public XMLBlock getXML() {
		final ObjectFactory objFactory = new ObjectFactory();
		final XMLBlock xmlBlock = objFactory.createXMLBlock();

		xmlBlock.setId(getId());
		// The class attribute is the block type's string form, not the Java class name.
		xmlBlock.setClazz(getBlockType().toString());
		xmlBlock.setName(getName());

		// パラメータ設定
		for(String name : getParameterNames()) {
			final XMLParam para = objFactory.createXMLParam();
			para.setName(name);
			final Parameter<?> parameter = getParameter(name);
			// Line separators become the two characters %n so a multi-line expression fits in one
			// XML value; with a separator of \n, the expression a\nb is stored as a%nb.
			final String value = parameter.getExpression().replaceAll(System.getProperty("line.separator"), "%n");
			para.setValue(value);
			xmlBlock.addParam(para);
		}

		// ポート設定
		for(Port port : getInputPortManager()) {
			xmlBlock.addPort(port.getXML());
		}
		for(Port port : getOutputPortManager()) {
			xmlBlock.addPort(port.getXML());
		}

		xmlBlock.setFigure(getFigure().getXML());

		return xmlBlock;
	}
}
