/*
 * Builds the library tree from parsed library XML. createLibraryNode makes a node for a
 * BlockLibrary and adds a group node for each Group, then block nodes, then Jul nodes; each group
 * node in turn holds its own blocks and Juls. Block nodes take their display text from a label
 * type or a registered block entry. Jul nodes load the referenced file and describe its first
 * block. Factory nodes create a BlockFactory by reflection. Each node's icon comes from
 * LibraryNodeImage, and the factory keeps no state between calls.
 */
package org.obvotec.jamox.swt.ui.library.node;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.util.ResourceFinder;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.factory.label.LabelType;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.core.xml.simplexml.library.Block;
import org.obvotec.jamox.core.xml.simplexml.library.BlockLibrary;
import org.obvotec.jamox.core.xml.simplexml.library.Group;
import org.obvotec.jamox.core.xml.simplexml.library.Jul;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlSerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlUnmarshaller;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.library.BlockEntry;
import org.obvotec.jamox.swt.ui.library.Messages;

public class LibraryNodeFactory {

	/**
	 * Both the node name and its data are the full block name, so searchNode finds block nodes by
	 * that name.
	 */
	private ILibraryNode createBlockNode(final Block block) {
		final String absoluteBlockName = block.getName();
		final String data = absoluteBlockName;

		// 先頭の要素がグループ名、残りがブロック名
		final String[] splitedBlockName = absoluteBlockName.split("_");
		// Example: "math_sum_all" splits into ["math", "sum", "all"], giving group "math"; the
		// loop rejoins the rest as "sum_all". A name with no underscore gives an empty block name.
		final String groupName = splitedBlockName[0];
		String blockName = "";
		for (int i = 1; i < splitedBlockName.length; i++)
		{
			blockName += splitedBlockName[i];
			if (i != splitedBlockName.length - 1)
			{
				blockName += "_";
			}

		}
	
		// Label names are upper-cased to pick the LabelType constant that supplies the display
		// text.
		final boolean isLabel = absoluteBlockName.startsWith("label");
		String text;

		if (isLabel) {
			text = LabelType.valueOf(absoluteBlockName.toUpperCase()).getTypeName();
		} else {
			// Any other name is looked up in lower case among the registered blocks; an
			// unregistered name throws, and no caller in this class catches it, so the whole tree
			// build fails.
			final BlockEntry entry = Jamox.getInstance().getBlockCollection().getEntry(absoluteBlockName.toLowerCase());
			if (entry == null) throw new IllegalStateException("Unknown block : " + absoluteBlockName);
			text = entry.getName();
		}

		// Looks for an icon file at "group/block", for example "math/sum_all", before falling back
		// to a drawn figure.
		final LibraryNodeImage image = LibraryNodeImage.createLibraryNodeImage(groupName, blockName);

		return new LibraryNode(absoluteBlockName, text, data, image);

	}

	/**
	 * Returns null whenever the Jul cannot be used, and callers leave such nodes out of the tree.
	 */
	private ILibraryNode createJulNode(final Jul jul) {
		final String julFilePath = jul.getSrc();

		try {

			final BdmlUnmarshaller unmarshaller = new BdmlUnmarshaller();

			// The extension is checked before any resource lookup or parsing.
			if (!julFilePath.endsWith(".jul")) {
				JamoxLogger.error(Messages.getString("JulItem.1")); //$NON-NLS-1$
				return null;
			}

			final URL julFileUrl = ResourceFinder.getResourceURL(julFilePath);
			if (julFileUrl == null) {
				JamoxLogger.error(Messages.getString("JulItem.2") + julFilePath);
				return null;
			}

			// The File is used only for its file name, which becomes the display text when the
			// block has no name.
			final File julFile = new File(julFileUrl.getFile());

			unmarshaller.unmarshal(julFileUrl);

			final Bdml bdml = unmarshaller.getBdml();

			final List<XMLSystem> xmlSystems = bdml.getSystem();
			// Only the first block of the first system in the file describes the node.
			final List<XMLBlock> xmlBlocks = xmlSystems.get(0).getBlocks();
			final XMLBlock xmlBlock = xmlBlocks.get(0);
			final BlockModel block = Blocks.createBlockFromXml(xmlBlock);

			//ノードに必須のデータ

			final String name = block.getName();

			String text;
			// For example, a block with an empty name in "filter.jul" is shown as "filter.jul",
			// while its node name stays empty and its data stays the source path.
			if (!block.getName().equals("")) {
				text = block.getName();
			} else {
				text = julFile.getName();
			}

			final String data = julFilePath;

			final LibraryNodeImage image = LibraryNodeImage.createJulNodeImage(block.getFigure());

			return new LibraryNode(name, text, data, image);
		} catch (final BdmlSerializeDeserializeException e) {
			MsgUtil.showException(e);
			return null;
		}

	}

	/**
	 * Gives no image file name, so the icon is always drawn from the factory's figure; every
	 * reflection failure is passed on to the caller.
	 */
	@SuppressWarnings("unchecked")
	private ILibraryNode createFactoryNode(final String itemName, final String factoryClassName) throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		final Class<?> clazz = ClassPathManager.createClass(factoryClassName);
		final Class<? extends BlockFactory> cls = clazz.asSubclass(BlockFactory.class);
		// The class must be a BlockFactory with a no-argument constructor; asSubclass throws
		// ClassCastException for any other class.
		final BlockFactory factory = cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);

		final String name = itemName;

		final String text = name;

		final String data = factoryClassName;

		final LibraryNodeImage image = LibraryNodeImage.createFactoryNodeImage(factory.createBlockFigure(),null);

		return new LibraryNode(name, text, data, image);
	}

	/**
	 * Returns null when the class cannot be found or constructed, but InstantiationException and
	 * IllegalAccessException still reach the caller. The image argument names an optional icon
	 * file, and null means the figure is drawn instead.
	 */
	@SuppressWarnings("unchecked")
	public ILibraryNode createFactoryNode(final String itemName, final String factoryClassName, String image) throws InstantiationException,
			IllegalAccessException {
		BlockFactory factory = null;
		try {
			final Class<?> clazz = ClassPathManager.createClass(factoryClassName);
			final Class<? extends BlockFactory> cls = clazz.asSubclass(BlockFactory.class);
			factory = cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
		} catch (final ClassNotFoundException e) {
			return null;
		} catch (final IllegalArgumentException e) {
			return null;
		} catch (final InvocationTargetException e) {
			return null;
		} catch (final NoSuchMethodException e) {
			return null;
		} catch (final SecurityException e) {
			return null;
		}

		final String name = itemName;
		final String text = name;
		final String data = factoryClassName;

		final GridElementFigure figure = factory.createBlockFigure();
		final LibraryNodeImage img = LibraryNodeImage.createFactoryNodeImage(figure,image);
		
		return new LibraryNode(name, text, data, img);
	}

	private ILibraryNode createGroupNode(final Group group) {
		final String name = group.getName();
		String text;

		// Uses the localized string when Messages returns one for the group name; otherwise it
		// shows the raw name.
		if (Messages.getString(name) != null) {
			text = Messages.getString(name);
		} else {
			text = name;
		}

		final LibraryNodeImage image = LibraryNodeImage.createGroupNodeImage(group);

		// Group nodes carry null data, unlike block, Jul and factory nodes.
		final LibraryNode groupNode = new LibraryNode(name, text, null, image);

		// Blocks are added before Juls, which fixes the child order within a group.
		for (final Block block : group.getBlocks()) {
			groupNode.addChild(createBlockNode(block));
		}

		for (final Jul jul : group.getJuls()) {
			final ILibraryNode julNode = createJulNode(jul);
			// Juls that failed to load are dropped, whereas a bad block throws and stops the
			// build.
			if (julNode != null) groupNode.addChild(julNode);
		}
		return groupNode;
	}

	public ILibraryNode createLibraryNode(final BlockLibrary blockLibrary) {
		final String name = blockLibrary.getName();
		String text;

		if (Messages.getString(name) != null) {
			text = Messages.getString(name);
		} else {
			text = name;
		}

		final LibraryNodeImage image = LibraryNodeImage.createLibraryNodeImage(blockLibrary);

		final LibraryNode libraryNode = new LibraryNode(name, text, null, image);

		// Children are added in this order: groups, then loose blocks, then loose Juls.
		for (final Group group : blockLibrary.getGroups()) {
			libraryNode.addChild(createGroupNode(group));
		}

		for (final Block block : blockLibrary.getBlocks()) {
			libraryNode.addChild(createBlockNode(block));
		}

		for (final Jul jul : blockLibrary.getJuls()) {
			final ILibraryNode julNode = createJulNode(jul);
			if (julNode != null) libraryNode.addChild(julNode);
		}

		return libraryNode;
	}

	/**
	 * rootNodeを作成する。
	 * 
	 * @return rootNode
	 */
	public ILibraryNode createRootNode() {
		// All four values are null, so searchNode never matches the root itself and the root has
		// no image.
		return new LibraryNode(null, null, null, null);
	}

}
