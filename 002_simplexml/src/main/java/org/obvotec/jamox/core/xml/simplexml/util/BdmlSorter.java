/*
 * Renumbers the ids of blocks, ports and labels in each system of a Bdml to a compact run starting
 * at 1, and rewrites link endpoints that pointed at renumbered ports. New ids are first handed out
 * above every existing id, then the whole system is shifted down.
 */
package org.obvotec.jamox.core.xml.simplexml.util;

import java.util.List;

import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLPort;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

public class BdmlSorter {

	/**
	 * {@link XMLSystem#blocks BlockのId}と{@link XMLSystem#portNodes PortNodeのId}と{@link XMLSystem#labels Label}を{@link Link を整理}します．
	 * 
	 * @param bdml {@link Bdml}
	 * @return 引数で指定した{@link Bdml}
	 */
	public static Bdml sortId(Bdml bdml) {
		final List<XMLSystem> systems = bdml.getSystem();
		for (XMLSystem system : systems) {
			List<XMLBlock> blocks = system.getBlocks();
			List<XMLLabel> labels = system.getLabels();
			List<XMLLink> links = system.getLinks();
			int maxId = findMaxId(blocks, labels);
			// Smallest power of ten above maxId, plus one; e.g. maxId 57 gives floor(1.76)+1 = 2,
			// 10^2 = 100, startId 101.
			int startId = (int) Math.pow(10, Math.floor(Math.log10(maxId)) + 1) + 1;
			// Starting above every old id keeps a new id from equalling an old port id still to be
			// matched, so a rewritten link end is not matched again.
			setShiftedNewId(blocks, labels, links, startId);
			// shift Id
			int shift = -(startId - 1);
			shiftId(blocks, labels, links, shift);
		}
		return bdml;
	}

	/**
	 * {@link XMLSystem#blocks Block}と{@link XMLSystem#portNodes PortNode}と{@link XMLSystem#labels Label}の{@link XMLObject#id Id}を指定したオフセットだけシフトします．このメソッドは{@link Link}の整理をしません．
	 * 
	 * @param bdml {@link Bdml}
	 * @return 引数で指定した{@link Bdml}
	 */
	public static Bdml shiftId(Bdml bdml, int shift) {
		// Applies the same offset to every id and link endpoint in every system.
		final List<XMLSystem> systems = bdml.getSystem();
		for (XMLSystem system : systems) {
			List<XMLBlock> blocks = system.getBlocks();
			List<XMLLabel> labels = system.getLabels();
			List<XMLLink> links = system.getLinks();
			shiftId(blocks, labels, links, shift);
		}
		return bdml;
	}

	private static void shiftId(List<XMLBlock> blocks, List<XMLLabel> labels, List<XMLLink> links, int shift) {
		for (XMLBlock block : blocks) {
			block.setId(block.getId() + shift);
			final List<XMLPort> ports = block.getPorts();
			for (XMLPort port : ports) {
				port.setId(port.getId() + shift);
			}
		}

		for (XMLLink link : links) {
			link.setFrom(link.getFrom() + shift);
			link.setTo(link.getTo() + shift);
		}

		for (XMLLabel label : labels) {
			label.setId(label.getId() + shift);
		}
	}

	/**
	 * Each block takes the next id and its ports follow it; labels come after all blocks. Two
	 * blocks with one port each give 101, 102, 103, 104, then labels from 105.
	 */
	private static void setShiftedNewId(List<XMLBlock> blocks, List<XMLLabel> labels, List<XMLLink> links, int startId) {
		int newId = startId;
		for (XMLBlock block : blocks) {
			block.setId(newId++);
			final List<XMLPort> ports = block.getPorts();
			for (XMLPort port : ports) {
				int portId = port.getId();
				port.setId(newId);

				// Links are matched by the port's old id before it is replaced.
				for (XMLLink link : links) {
					int fromId = link.getFrom();
					int toId = link.getTo();

					if (fromId == portId) {
						link.setFrom(newId);
					}
					if (toId == portId) {
						link.setTo(newId);
					}
				}
				newId++;
			}
		}

		for (XMLLabel label : labels) {
			label.setId(newId++);
		}
	}

	/**
	 * Returns 0 when there are no blocks, ports or labels, or all ids are non-positive.
	 */
	private static int findMaxId(List<XMLBlock> blocks, List<XMLLabel> labels) {
		int maxId = 0;
		for (XMLBlock block : blocks) {
			int id = block.getId();
			if (maxId < id) {
				maxId = id;
			}
			final List<XMLPort> ports = block.getPorts();
			for (XMLPort port : ports) {
				int portId = port.getId();
				if (maxId < portId) {
					maxId = portId;
				}
			}
		}
		for (XMLLabel label : labels) {
			int id = label.getId();
			if (maxId < id) {
				maxId = id;
			}
		}
		return maxId;
	}
}
