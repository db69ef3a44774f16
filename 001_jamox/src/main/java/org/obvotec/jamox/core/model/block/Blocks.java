/*
 * Static helpers for block models: finding the link on a numbered input or output port, and
 * rebuilding a block from its XML form. Rebuilding takes one of two paths, chosen by whether the
 * stored class name is a factory class. The factory path instantiates a BlockFactory by
 * reflection; the other path looks the class name up in the application's block collection and,
 * for subsystem blocks, sets the parent system before the XML is applied.
 */
package org.obvotec.jamox.core.model.block;

import java.lang.reflect.InvocationTargetException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.parameter.ParameterManager;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.library.BlockCollection;
import org.obvotec.jamox.library.BlockEntry;

/**
 * utility methods for block element.
 * 
 */
public final class Blocks {

	/**
	 * Create a new instance
	 */
	private Blocks() {
		// Private so that this utility class has no instances.
		super();
	}

	/**
	 * 指定されたブロックの入力ポートにつないである、最初のリンク
	 * 
	 * @param model ブロック
	 * @return 指定されたブロックの入力ポートにつないである、最初のリンク
	 */
	public static final BlockLink getFromLink(BlockModel model) {
		return getFromLink(model, 0);
	}

	/**
	 * 指定されたブロックの入力ポートに繋がれたリンク
	 * 
	 * @param model ブロック
	 * @param number 何番目のリンクか
	 * @return 指定されたブロックの入力ポートにつないである、指定された添字のリンク
	 */
	public static final BlockLink getFromLink(BlockModel model, int number) {
		// A null port yields null, and a port without a link also yields null, because getLink's
		// result is returned as is.
		Port input = model.getInputPortManager().getPort(number);
		if (input != null) {
			return input.getLink();
		}

		return null;
	}

	/**
	 * 指定したブロックの出力ポートにつないである、最初のリンク
	 * 
	 * @param model ブロック
	 * @return 指定したブロックの出力ポートにつないである、最初のリンク
	 */
	public static final BlockLink getToLink(BlockModel model) {
		return getToLink(model, 0);
	}

	/**
	 * 指定したブロックの出力ポートにつないである、指定した添字のリンク
	 * 
	 * @param model ブロック
	 * @param number 何番目のリンクか
	 * @return 指定したブロックの出力ポートにつないである、指定された添字のリンク
	 */
	public static BlockLink getToLink(BlockModel model, int number) {
		// Same lookup as getFromLink, but on the output side.
		Port output = model.getOutputPortManager().getPort(number);
		if (output != null) {
			return output.getLink();
		}

		return null;
	}

	/**
	 * create a new block from XML object
	 * 
	 * @param xmlBlock XMLオブジェクト
	 * @return 生成されたブロックオブジェクト
	 */
	public static BlockModel createBlockFromXml(final XMLBlock xmlBlock) {
		// A subsystem block created this way gets a null parent system.
		return createBlockFromXml(xmlBlock, null);
	}

	/**
	 * create a new block from XML object
	 * 
	 * @param xmlBlock XMLオブジェクト
	 * @param parentSystem 親システム
	 * @return 生成されたブロックオブジェクト
	 */
	public static BlockModel createBlockFromXml(final XMLBlock xmlBlock, final SystemData parentSystem) {
		// The factory class is loaded through ClassPathManager and built with its no-arg
		// constructor. setXML runs before setBlockType, so the block type becomes the factory
		// class name only after the XML has been applied.
		if (FileUtil.isFactoryClass(xmlBlock.getClazz())) {
			try {
				Class<?> clazz = ClassPathManager.createClass(xmlBlock.getClazz());
				Class<? extends BlockFactory> cls = clazz.asSubclass(BlockFactory.class);

				BlockFactory factory = cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
				BlockModel block = factory.createBlockModel();
				block.setXML(xmlBlock);
				block.setBlockType(xmlBlock.getClazz());
				return block;
			} catch (ClassNotFoundException e) {
				// Each checked reflection failure is wrapped in the unchecked
				// ParameterFormatException.
				throw new ParameterFormatException(e);
			} catch (InstantiationException e) {
				throw new ParameterFormatException(e);
			} catch (IllegalAccessException e) {
				throw new ParameterFormatException(e);
			} catch (IllegalArgumentException e) {
				throw new ParameterFormatException(e);
			} catch (InvocationTargetException e) {
				throw new ParameterFormatException(e);
			} catch (NoSuchMethodException e) {
				throw new ParameterFormatException(e);
			} catch (SecurityException e) {
				throw new ParameterFormatException(e);
			}
		} else {
			try {
				final BlockCollection blockCollection = Jamox.getInstance().getBlockCollection();
				// The stored class name is used as the key into the block collection.
				final BlockEntry entry = blockCollection.getEntry(xmlBlock.getClazz());

				final BlockModel block = entry.createBlockModel();
				// The parent system is set before setXML, which runs apply and evaluates the
				// block's parameters.
				if (block instanceof ISubSystemBlock) {
					((ISubSystemBlock) block).getSubSystem().setParentSystem(parentSystem);
				}
				block.setXML(xmlBlock);

				if (block instanceof ISubSystemBlock) {
					// Once a subsystem block has been loaded, ParameterManager's current subsystem
					// data is cleared.
					ParameterManager.clearCurrentSubSystemData();
				}

				return block;
			} catch (ParameterFormatException e) {
				// A parameter format failure is rethrown wrapped in a new
				// ParameterFormatException.
				throw new ParameterFormatException(e);
			}
		}
	}
}
