package org.obvotec.jamox.core.model.link;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.MultipleInputPort;
import org.obvotec.jamox.core.model.block.MultipleOutputPort;
import org.obvotec.jamox.core.model.block.sinks.BLOutput;
import org.obvotec.jamox.core.model.block.sinks.BLOutputFigure;
import org.obvotec.jamox.core.model.block.sources.BLInput;
import org.obvotec.jamox.core.model.block.sources.BLInputFigure;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;

/**
 * This class implements methods of assigning each node(link) of block diagram a unique id.
 * <p>
 * Input ports are numbered first and output ports last, each in order of their port number.
 */
public class RegularNodeAssigner extends AbstractNodeAssigner{

	/**
	 * Constructor of RegularNodeAssigner.
	 * @param system block diagram
	 */
	RegularNodeAssigner(SystemData system){
		super(system);
	}

	/**
	 * Constructor of RegularNodeAssigner.
	 * @param blocks
	 * @param links
	 */
	RegularNodeAssigner(List<BlockFigure> blocks, List<BlockLinkFigure> links){
		super(blocks, links);
	}

	@Override
	public void assignNodeToLink() {
		// Ids start at 2.
		int curId = 2;						/* current node id. */

		/* Reset Node ID . */
		for(BlockLinkFigure linkFigure: linkList){
			BlockLink link = linkFigure.getRefLink();
			// Ids are reset first so that alreadyAssigned reflects only this pass. Otherwise links
			// numbered in an earlier run would be skipped and keep stale ids.
			link.resetNodeId();
		}

		/*
		 * At first, assign each input ports of SystemData.
		 * */
		for(BLInput input : getBLInputList()){
			// assignLinkNumber returns how many ids it used, and curId moves past them.
			curId += input.assignLinkNumber(curId);
		}

		/* assign the multiple input port or the multiple output port */
		for(BlockLinkFigure linkFigure: linkList){
			BlockLink link = linkFigure.getRefLink();
			BlockModel block = link.getToBlock();
			// Only the destination block is checked. A block reached by several links is passed
			// here once per link, and curId grows by whatever each call returns.
			if(block instanceof MultipleInputPort || block instanceof MultipleOutputPort){
				curId += block.assignLinkNumber(curId);
			}
		}

		/*
		 * third, assign other links not connected with output port.
		 * */
		for(BlockLinkFigure linkFigure: linkList){
			BlockLink link = linkFigure.getRefLink();
			// Links into BLOutput are skipped here so the final loop numbers them last.
			if(!(link.getToBlock() instanceof BLOutput) && !link.alreadyAssigned()){
				link.setNodeId(curId);
				curId++;
			}
		}

		/*
		 * At last, assign the output ports of SystemData.
		 * */
		for(BLOutput output : getBLOutputList()){
			curId += output.assignLinkNumber(curId);
		}

		// The value stored is the next free id, not the number of assigned links.
		setNodeSize(curId);
	}

	/**
	 * @return List of BLInput
	 */
	private List<BLInput> getBLInputList(){

		// The TreeMap orders inputs by port number. If two inputs share a number, the later one
		// replaces the earlier, so only one of them is numbered.
		SortedMap<Integer, BLInput> inputMap = new TreeMap<Integer, BLInput>();
		for(BlockFigure block : blockList){
			if(block instanceof BLInputFigure){
				inputMap.put(((BLInput)block.getRefBlock()).getInputPortNumber(), (BLInput)block.getRefBlock());
			}
		}

		List<BLInput> inputList = new ArrayList<BLInput>();
		inputList.addAll(inputMap.values());
		return inputList;
	}

	/**
	 * @return List of BLOutput
	 */
	private List<BLOutput> getBLOutputList(){

		// Outputs are ordered by port number in the same way. A duplicate port number keeps only
		// the last output found.
		SortedMap<Integer, BLOutput> outputMap = new TreeMap<Integer, BLOutput>();
		for(BlockFigure block : blockList){
			if(block instanceof BLOutputFigure){
				outputMap.put(((BLOutput)block.getRefBlock()).getOutputPortNumber(), (BLOutput)block.getRefBlock());
			}
		}

		List<BLOutput> outputList = new ArrayList<BLOutput>();
		outputList.addAll(outputMap.values());
		return outputList;
	}

}
