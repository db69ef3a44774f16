/*
 * Holds one level of a block diagram: the block, link and label figures placed in it, an
 * id-to-figure index, the parent system when it sits inside a subsystem block, event listeners and
 * validation status. Figures enter through the add methods, which show, parent and index them, and
 * hit tests, selection queries and id or name searches scan these lists. To build the simulation
 * matrix, getAdjacencyStringMatrix flattens nested subsystems with getExpandedBlocksAndLinks,
 * gives every link a node id, adds block routes and From/GoTo edges, and then calls
 * restoreExpandedBlocksAndLinks to rebind boundary ports to their original links. A static field
 * records the system most recently constructed or notified, and events climb from each subsystem
 * to its parent.
 */
package org.obvotec.jamox.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.FromGotoValidator;
import org.obvotec.jamox.action.event.IEvent;
import org.obvotec.jamox.action.event.PortNumberValidator;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.MIMOBlock;
import org.obvotec.jamox.core.model.block.MISOBlock;
import org.obvotec.jamox.core.model.block.MultipleInputPort;
import org.obvotec.jamox.core.model.block.MultipleOutputPort;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.jamox.core.model.block.SIMOBlock;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.jamox.core.model.block.SingleOutputPort;
import org.obvotec.jamox.core.model.block.routing.BLFrom;
import org.obvotec.jamox.core.model.block.routing.BLGoTo;
import org.obvotec.jamox.core.model.block.sinks.BLOutput;
import org.obvotec.jamox.core.model.block.sinks.BLOutputFigure;
import org.obvotec.jamox.core.model.block.sources.BLInput;
import org.obvotec.jamox.core.model.block.sources.BLInputFigure;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.core.model.link.BendPoint;
import org.obvotec.jamox.core.model.link.DefaultBlockLink;
import org.obvotec.jamox.core.model.link.LinkNodeAssigner;
import org.obvotec.jamox.core.model.link.LinkNodeAssignerFactory;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.Validatable;
import org.obvotec.jamox.core.model.valid.ValidatableHelper;
import org.obvotec.jamox.core.util.JamoxException;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.figure.Selectable;
import org.obvotec.jamox.model.Element;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.sink.Exporter;

/**
 * ブロック線図モデル。
 */
public class SystemData extends AbstractElement implements Validatable {

	/**
	 * Shared by all instances; every constructor and every notifyBlockDiagramListeners call
	 * overwrites it, so it names whichever system did either of these last.
	 */
	private static SystemData currentSystemData;

	/**
	 * Kept in insertion order; that order decides which block wins a hit test or search, and the
	 * order in which blocks add routes and are written to XML.
	 */
	private List<BlockFigure> blockFigureList = new ArrayList<BlockFigure>();

	private List<BlockLinkFigure> linkFigureList = new ArrayList<BlockLinkFigure>();

	private List<LabelFigure> labelFigureList = new ArrayList<LabelFigure>();

	/**
	 * Kept in step by registerFigure and unregisterFigure from the add and remove methods;
	 * clearFigures empties only the three lists and leaves this map as it is.
	 */
	private Map<Integer, Figure> idToFigureMap = new HashMap<Integer, Figure>();

	/**
	 * Overwritten on every getAdjacencyStringMatrix call that reaches matrix creation; while it is
	 * still null, closeExporters returns at once.
	 */
	private DoubleAdjacencyStringMatrix adjacencyMatrix;

	/**
	 * Non-null only for a system nested in a subsystem block; isSub, getAbsoluteName and event
	 * forwarding all depend on it, and restoreXMLSystem sets it for each subsystem it creates.
	 */
	private SystemData parentSystem;

	/**
	 * Each listener receives only events whose type is in its own getType set, checked in
	 * notifyBlockDiagramListeners.
	 */
	private List<BlockDiagramEventListener> listeners = new ArrayList<BlockDiagramEventListener>();

	/**
	 * Starts at 1; the setter accepts any int without a range check, and the same holds for the
	 * output size below.
	 */
	private int inputPortBlockSize = 1;

	private int outputPortBlockSize = 1;

	/**
	 * Holds only the statuses attached to this system itself; getStatusList adds block and link
	 * statuses on top of these.
	 */
	private ValidatableHelper validatableHelper = new ValidatableHelper();

	/**
	 * コンストラクタ。
	 */
	public SystemData() {
		// The default name is a localized prefix followed by the element id, so fresh systems get
		// distinct names as long as their ids differ.
		setName(Messages.getString("BlockSystem.0") + getId()); //$NON-NLS-1$

		// イベントリスナーの作成
		this.listeners.add(new FromGotoValidator(this));
		// These two validators are added before any listener passed to
		// addBlockDiagramEventListener, so they are updated first when an event type matches.
		this.listeners.add(new PortNumberValidator(this));

		// カレントシステムデータの設定
		setCurrentSystemData(this);
	}

	/**
	 * IDから図形を返します。
	 * 
	 * @param id
	 *            図形ID
	 * @return 図形
	 */
	@Deprecated
	public Figure getFigureById(int id) {
		// Plain map lookup: null for an id never added, or for a figure removed through one of the
		// remove methods.
		return this.idToFigureMap.get(id);
	}

	/**
	 * ブロック図形のリストを返します。
	 * 
	 * @return ブロック図形のリスト
	 */
	public List<BlockFigure> getBlockFigureList() {
		// Read-only view backed by the live list, so later adds and removes show through it;
		// callers cannot change the list through it.
		return Collections.unmodifiableList(this.blockFigureList);
	}

	/**
	 * 入力のみのリストを返します。
	 * 
	 * @return 入力のみのリスト
	 */
	List<BlockFigure> getInputBlocks() {
		// Keyed by input port number so the result comes out in ascending port order whatever the
		// drawing order, e.g. blocks numbered 2 then 1 give [port 1, port 2]; two inputs sharing a
		// number collide and only the later one in blockFigureList survives.
		final SortedMap<Integer, BlockFigure> inputMap = new TreeMap<Integer, BlockFigure>();
		for (final BlockFigure blockFigure : this.blockFigureList) {
			if (blockFigure instanceof BLInputFigure) {
				// Assumes every BLInputFigure refers to a BLInput; any other referenced block
				// makes this cast throw ClassCastException.
				inputMap.put(((BLInput) blockFigure.getRefBlock()).getInputPortNumber(), blockFigure);
			}
		}

		final List<BlockFigure> inputList = new ArrayList<BlockFigure>();
		inputList.addAll(inputMap.values());
		return inputList;
	}

	/**
	 * 出力のみのリストを返します。
	 * 
	 * @return 出力のみのリスト
	 */
	List<BlockFigure> getOutputBlocks() {
		// Same rule as the inputs, ordered by output port number; getMainOutputPort takes index j
		// of this list as the subsystem block's j-th output port.
		final SortedMap<Integer, BlockFigure> outputMap = new TreeMap<Integer, BlockFigure>();
		for (final BlockFigure blockFigure : this.blockFigureList) {
			if (blockFigure instanceof BLOutputFigure) {
				outputMap.put(((BLOutput) blockFigure.getRefBlock()).getOutputPortNumber(), blockFigure);
			}
		}

		final List<BlockFigure> outputList = new ArrayList<BlockFigure>();
		outputList.addAll(outputMap.values());
		return outputList;
	}

	/**
	 * システムに指定の図形が含まれているかどうかを返します。
	 * 
	 * @param blockFigure
	 *            含まれているかどうかを調べる図形
	 * @return 含まれているのなら true
	 */
	public boolean containsBlockFigure(Figure blockFigure) {
		// Checks this level only; containsInner also descends into the systems of subsystem
		// blocks.
		return this.blockFigureList.contains(blockFigure);
	}

	/**
	 * システムに指定の図形が含まれているかどうかを返します。 再帰的に, 内部のサブシステムも調べます.
	 *
	 * @param blockFigure
	 *            含まれているかどうかを調べる図形
	 * @return 含まれているのなら true
	 */
	public boolean containsInner(Figure blockFigure) {
		// 現在のシステムが含んでいるのか調べる
		if (this.blockFigureList.contains(blockFigure)) {
			return true;
		}

		// ブロックから, 内部のサブシステムを取り出す
		for (final BlockFigure blkFigure : this.blockFigureList) {
			// Depth-first: each subsystem block's inner system is searched completely, including
			// its own nested levels, before the next block at this level is tried.
			final BlockModel block = blkFigure.getRefBlock();

			if (!(block instanceof ISubSystemBlock)) {
				continue;
			}

			SystemData blockSystem = ((ISubSystemBlock) block).getSubSystem();

			// 内部のサブシステムが含んでいるかどうか調べる
			if (blockSystem.containsInner(blockFigure)) {
				return true;
			}
		}

		// Reached only after every nested level has been searched without a hit.
		return false;
	}

	/**
	 * ラベル図形のリストを返します。
	 * 
	 * @return ラベル図形のリスト
	 */
	public List<LabelFigure> getLabelFigureList() {
		return Collections.unmodifiableList(this.labelFigureList);
	}

	/**
	 * A later figure with the same id replaces the earlier entry in the index.
	 */
	private void registerFigure(Figure figure) {
		this.idToFigureMap.put(figure.getId(), figure);
	}

	private void unregisterFigure(Figure figure) {
		this.idToFigureMap.remove(figure.getId());
	}

	/**
	 * ブロック図形を追加します。
	 * 
	 * @param figure
	 *            追加するブロック図形
	 */
	public void addFigure(BlockFigure figure) {
		// Hidden figures are made visible on entry.
		if (!figure.isVisible()) {
			figure.show();
		}
		// Duplicates are not rejected, so adding the same figure twice puts it in the list twice
		// while the index holds it once.
		this.blockFigureList.add(figure);
		((AbstractElement) figure).setParent(this);

		registerFigure(figure);
	}

	/**
	 * ブロック図形を削除します。
	 * 
	 * @param figure
	 *            削除するブロック図形
	 */
	public void removeFigure(BlockFigure figure) {
		// Parent and index are cleared only when the figure was actually in the list, so removing
		// a figure this system does not hold changes nothing.
		if (this.blockFigureList.remove(figure)) {
			((AbstractElement) figure).setParent(null);
			unregisterFigure(figure);
		}
	}

	/**
	 * ラベル図形を追加します。
	 * 
	 * @param figure
	 *            追加するラベル図形
	 */
	public void addFigure(LabelFigure figure) {
		if (!figure.isVisible()) {
			figure.show();
		}
		this.labelFigureList.add(figure);
		figure.setParent(this);

		registerFigure(figure);
	}

	/**
	 * ラベル図形を削除します。
	 * 
	 * @param figure
	 *            削除するラベル図形
	 */
	public void removeFigure(LabelFigure figure) {
		if (this.labelFigureList.remove(figure)) {
			figure.setParent(null);
			unregisterFigure(figure);
		}
	}

	/**
	 * 全ての図形のリストを返します． ブロック図形, ラベル図形, リンク図形がふくまれます．
	 * 
	 * @return 全ての図形のリスト
	 */
	public List<Figure> getAllFigureList() {
		// Blocks come first, then labels, then links; getFigure and getFigures rely on this order,
		// so a block overlapping a link wins the hit test. The list is a fresh snapshot per call.
		List<Figure> list = new ArrayList<Figure>();
		list.addAll(this.blockFigureList);
		list.addAll(this.labelFigureList);
		list.addAll(this.linkFigureList);

		return Collections.unmodifiableList(list);
	}

	/**
	 * 指定した領域に含まれる図形を返します．
	 * 
	 * @param x
	 *            X座標
	 * @param y
	 *            Y座標
	 * @return 図形
	 */
	public Figure getFigure(int x, int y) {
		// First figure containing the point wins; null when the point hits nothing.
		for (Figure fig : getAllFigureList()) {
			if (fig.contains(x, y)) {
				return fig;
			}
		}
		return null;
	}

	/**
	 * 指定した領域に含まれる図形のリストを返します．
	 * 
	 * @param x
	 *            X座標
	 * @param y
	 *            Y座標
	 * @return 図形のリスト
	 */
	public List<Figure> getFigures(int x, int y) {
		// Collects every figure under the point, in the same block, label, link order, and returns
		// an empty list on a miss.
		List<Figure> list = new ArrayList<Figure>();
		for (Figure fig : getAllFigureList()) {
			if (fig.contains(x, y)) {
				list.add(fig);
			}
		}

		return list;
	}

	/**
	 * 指定した座標にあるリンクの折れ点を返します．
	 * 
	 * @param x
	 *            X座標
	 * @param y
	 *            Y座標
	 * @return 折れ点
	 */
	public BendPoint getBendPointFigure(int x, int y) {
		for (BlockLinkFigure linkFigure : getLinkFigureList()) {
			// Bend points are scanned link by link through each link's router; the first whose
			// rectangle contains the point is returned.
			for (BendPoint pendPoint : linkFigure.getRouter().getBendPointList()) {
				if (pendPoint.getRectangle().contains(x, y)) {

					return pendPoint;
				}
			}
		}

		return null;
	}

	/**
	 * 全ての図形について，選択されているものを選択されていない状態にします．
	 */
	public void selectNone() {
		// Clears selection on every selectable figure, then separately on every link and its bend
		// points, since bend points are not in the figure lists.
		for (final Figure figure : getAllFigureList()) {
			if (figure instanceof Selectable) {
				((Selectable) figure).setSelected(false);
			}
		}
		for (BlockLinkFigure linkFigure : this.linkFigureList) {
			linkFigure.setSelected(false);
			for (BendPoint bendPoint : linkFigure.getRouter().getBendPointList()) {
				bendPoint.setSelected(false);
			}
		}
	}

	/**
	 * 指定した領域にポート図形が含まれているかどうかを判定します．
	 * 
	 * @param x
	 *            X座標
	 * @param y
	 *            Y座標
	 * @return ポート図形
	 */
	public PortFigure getPortFigure(int x, int y) {
		// Only ports of block figures are tested, in block order and then port order; the first
		// port whose rectangle contains the point is returned.
		for (final BlockFigure blockFigure : this.blockFigureList) {
			for (final PortFigure portFigure : blockFigure.getPortFigureList()) {
				if (portFigure.getRectangle().contains(x, y)) {
					return portFigure;
				}
			}
		}

		return null;
	}

	/**
	 * 指定した領域にリンク図形が含まれているかどうか判定します．
	 * 
	 * @param x
	 *            X座標
	 * @param y
	 *            Y座標
	 * @return リンク図形
	 */
	public BlockLinkFigure getLinkFigure(int x, int y) {
		// Links are tested in the order they were added; null when none contains the point.
		for (final BlockLinkFigure linkFigure : this.linkFigureList) {
			if (linkFigure.contains(x, y)) {
				return linkFigure;
			}
		}

		return null;
	}

	/**
	 * リンク図形を追加します。
	 * 
	 * @param blockLinkFigure
	 *            追加するリンク図形
	 */
	public void addLinkFigure(BlockLinkFigure blockLinkFigure) {
		if (!blockLinkFigure.isVisible()) {
			blockLinkFigure.show();
		}

		this.linkFigureList.add(blockLinkFigure);
		((AbstractElement) blockLinkFigure).setParent(this);

		registerFigure(blockLinkFigure);

		// The link model is told which system owns it, and invalidate is called only after the
		// link is in the list, parented and indexed.
		blockLinkFigure.getRefLink().setParentSystem(this);
		blockLinkFigure.invalidate();
	}

	/**
	 * リンク図形のリストを返します。
	 * 
	 * @return リンク図形のリスト
	 */
	public List<BlockLinkFigure> getLinkFigureList() {
		return Collections.unmodifiableList(this.linkFigureList);
	}

	/**
	 * リンクのリストを返します。
	 * 
	 * @return リンクのリスト
	 */
	public List<BlockLink> getLinkList() {
		// Returns the models behind the link figures in the same order, in a new list per call.
		final List<BlockLink> linkList = new ArrayList<BlockLink>();
		for (final BlockLinkFigure linkFigure : getLinkFigureList()) {
			linkList.add(linkFigure.getRefLink());
		}

		return linkList;
	}

	/**
	 * Works in steps: flatten subsystems into one block list and one link list, number the nodes
	 * on the flattened links, give the links dropped from that flattening matching ids, add each
	 * block's routes, and join GoTo to From tags with unit edges. Every exit, including the null
	 * returns and the exception, calls restoreExpandedBlocksAndLinks first, so boundary ports are
	 * bound to their original links when the method ends.
	 */
	public DoubleAdjacencyStringMatrix getAdjacencyStringMatrix() {
		BlocksLinks expandedBlocksAndLinks = getExpandedBlocksAndLinks();
		List<BlockFigure> blocks = expandedBlocksAndLinks.blocks;
		List<BlockLinkFigure> links = expandedBlocksAndLinks.links;

		LinkNodeAssignerFactory factory = new LinkNodeAssignerFactory();
		// The assigner sees the flattened lists, so node ids span all nested levels at once.
		LinkNodeAssigner nodeAssigner = factory.createRegularNodeAssigner(blocks, links);
		nodeAssigner.assignNodeToLink();
		// Must follow assignNodeToLink, because it derives each dropped link's id from ids the
		// assigner has already set.
		assignNodeToRemovedLink();
		int nodeSize = nodeAssigner.getNodeSize();

		// When the assigner reports an incomplete assignment, the structure is restored before the
		// JamoxException with code 2 is thrown.
		if (!nodeAssigner.alreadyAssigned()) {
			restoreExpandedBlocksAndLinks();
			throw new JamoxException(Messages.getString("BlockSystem.2"), 2); //$NON-NLS-1$
		}

		// Sized by the node count from the assigner; the field is replaced even when the From/GoTo
		// checks below later make the method return null.
		this.adjacencyMatrix = new DoubleAdjacencyStringMatrix(nodeSize);
		for (BlockFigure figure : blocks) {
			final BlockModel block = figure.getRefBlock();

			// ブロックの隣接行列への追加
			block.addRoute(this.adjacencyMatrix);

			// ルーティングに関するもの(エラーチェックを含む)
			// Fromの場合
			if (block instanceof BLFrom) {
				// A From block with no GoTo of the same unique name stops the build: a message
				// naming the tag is shown and null is returned instead of a matrix.
				final BLFrom fromBlock = (BLFrom) block;

				if (getGoToList(fromBlock).isEmpty()) {
					MsgUtil.showMessage(Messages.getString("BlockSystem.3") //$NON-NLS-1$
							+ ParameterElements.getParameterExpression(fromBlock, ParameterKey.UNIQUE_NAME)
							+ Messages.getString("BlockSystem.4")); //$NON-NLS-1$
					restoreExpandedBlocksAndLinks();
					return null;
				}

				for (final BLGoTo gotoBlock : getGoToList(fromBlock)) {
					// One unit edge per matching GoTo, from the node of Blocks.getFromLink of the
					// GoTo to the node of Blocks.getToLink of the From, so a tag shared by two
					// GoTo blocks gives the From two incoming edges.
					this.adjacencyMatrix.addUnitEdge(Blocks.getFromLink(gotoBlock).getNodeId(), Blocks.getToLink(fromBlock).getNodeId(), true);
				}
			}

			// Gotoの場合
			if (block instanceof BLGoTo) {
				final BLGoTo gotoBlock = (BLGoTo) block;
				// A GoTo with no From of its tag is rejected the same way; it adds no edge itself,
				// since tag edges are added only from the From side.
				if (getFromList(gotoBlock).isEmpty()) {
					MsgUtil.showMessage(Messages.getString("BlockSystem.5") //$NON-NLS-1$
							+ ParameterElements.getParameterExpression(gotoBlock, ParameterKey.UNIQUE_NAME)
							+ Messages.getString("BlockSystem.6")); //$NON-NLS-1$
					restoreExpandedBlocksAndLinks();
					return null;
				}
			}

		}

		restoreExpandedBlocksAndLinks();

		return this.adjacencyMatrix;
	}

	/**
	 * 一時的に削除されるlinkへNodeIdを設定します．
	 */
	private void assignNodeToRemovedLink() {
		// Handles this level's subsystem blocks and then recurses into each one's system, so every
		// nested level is processed top-down.
		for (BlockFigure blockFigure : this.blockFigureList) {
			final BlockModel block = blockFigure.getRefBlock();

			if (!(block instanceof ISubSystemBlock)) {
				continue;
			}
			// Boundary links are numbered first, so the loop below can copy ids from them.
			assignNodeToRemovedInputLink(block);
			assignNodeToRemovedOutputLink(block);

			SystemData subSystem = ((ISubSystemBlock) block).getSubSystem();
			for (BlockLinkFigure linkFigure : subSystem.getLinkFigureList()) {
				BlockLink blockLink = linkFigure.getRefLink();
				// A node id of 0 marks a link the assigner did not reach; links that already have
				// an id are left alone.
				if (blockLink.getNodeId() != 0) {
					continue;
				}
				// Reads the links currently bound to both end ports and keeps the larger id, e.g.
				// from-port link 4 and to-port link 0 give 4.
				BlockLink fromLink = blockLink.getFromPort().getLink();
				BlockLink toLink = blockLink.getToPort().getLink();

				int fromLinkId = fromLink.getNodeId();
				int toLinkId = toLink.getNodeId();

				int nodeId = Math.max(fromLinkId, toLinkId);
				blockLink.setNodeId(nodeId);
			}
			// Recursion comes after this level is done, because the nested level's boundary
			// handling reads ids set here.
			subSystem.assignNodeToRemovedLink();
		}
	}

	/**
	 * block(サブシステム)について，それに接続されている ブロックを除去した入力に関係するlinkにnodeを割り当てる
	 * @param block ブロック
	 */
	private void assignNodeToRemovedInputLink(BlockModel block) {
		SystemData subSystem = ((ISubSystemBlock) block).getSubSystem();
		List<BlockLinkFigure> subLinks = subSystem.getLinkFigureList();
		List<BlockLinkFigure> mainLinks = getLinkFigureList();

		List<BlockFigure> subInputs = subSystem.getInputBlocks();
		List<BlockLinkFigure> subInputLinks = getSubInputLinks(subLinks, subInputs);
		List<BlockLinkFigure> mainInputLinks = getMainInputLinks(mainLinks, block);

		// Pairs the i-th link into the subsystem block with the i-th link leaving its inner input
		// blocks; both lists are in port order, so index i means port i when each port has exactly
		// one link. The inner list must be at least as long, or get(i) throws.
		for (int i = 0; i < mainInputLinks.size(); i++) {
			BlockLink mainInputLink = mainInputLinks.get(i).getRefLink();
			BlockLink subInputLink = subInputLinks.get(i).getRefLink();

			// 通常のlinkについて
			int mainNodeId = mainInputLink.getNodeId();
			int subNodeId = subInputLink.getNodeId();

			// 新たに作成するlink
			int newNodeId = mainInputLink.getFromPort().getLink().getNodeId();

			// ３つのlinkに同じnodeIdを付ける
			int nodeId = Math.max(Math.max(mainNodeId, subNodeId), newNodeId);
			mainInputLink.setNodeId(nodeId);
			subInputLink.setNodeId(nodeId);
		}
	}

	/**
	 * block(サブシステム)について，それに接続されている ブロックを除去した出力に関係するlinkにnodeを割り当てる
	 * @param block ブロック
	 */
	private void assignNodeToRemovedOutputLink(BlockModel block) {
		SystemData subSystem = ((ISubSystemBlock) block).getSubSystem();
		List<BlockLinkFigure> subLinks = subSystem.getLinkFigureList();
		List<BlockLinkFigure> mainLinks = getLinkFigureList();

		List<BlockFigure> subOutputs = subSystem.getOutputBlocks();
		List<BlockLinkFigure> subOutputLinks = getSubOutputLinks(subLinks, subOutputs);
		List<BlockLinkFigure> mainOutputLinks = getMainOutputLinks(mainLinks, block);

		// Mirror of the input case, with the same pairing by index and the same length
		// precondition on the inner list.
		for (int i = 0; i < mainOutputLinks.size(); i++) {
			BlockLink mainOutputLink = mainOutputLinks.get(i).getRefLink();
			BlockLink subOutputLink = subOutputLinks.get(i).getRefLink();

			// 通常のlinkについて
			int mainNodeId = mainOutputLink.getNodeId();
			int subNodeId = subOutputLink.getNodeId();

			// 新たに作成するlink
			int newNodeId = mainOutputLink.getToPort().getLink().getNodeId();

			//　３つのlinkに同じnodeIdを付ける
			int nodeId = Math.max(Math.max(mainNodeId, subNodeId), newNodeId);
			mainOutputLink.setNodeId(nodeId);
			subOutputLink.setNodeId(nodeId);
		}
	}

	/**
	 * サブシステムのInput/Outputブロックを除去して，
	 * サブシステムのブロックとリンクをSystemDataの各リンクに追加した
	 * ブロックとリンクのリストを作成するメソッド
	 * サブシステムを展開して隣接行列を求める際に呼ばれる
	 * @return 展開済みのリンクとブロックのリスト
	 */
	BlocksLinks getExpandedBlocksAndLinks() {
		List<BlockFigure> mainBlocks = getBlockFigureList();
		List<BlockLinkFigure> mainLinks = getLinkFigureList();

		List<BlockFigure> expandedBlocks = new ArrayList<BlockFigure>();
		List<BlockLinkFigure> expandedLinks = new ArrayList<BlockLinkFigure>();

		// Starts from every link of this level; links touching subsystem blocks are taken out
		// again below.
		expandedLinks.addAll(mainLinks);

		for (BlockFigure blockFigure : mainBlocks) {
			final BlockModel block = blockFigure.getRefBlock();

			// Ordinary blocks pass through unchanged; each subsystem block is replaced by the
			// flattened contents of its system and never appears in the result itself.
			if (!(block instanceof ISubSystemBlock)) {
				expandedBlocks.add(blockFigure);
				continue;
			}

			// サブシステムのInputブロックとOutputブロックを除いたブロックとリンクを取得
			SystemData subSystem = ((ISubSystemBlock) block).getSubSystem();
			// The nested system is flattened first, so subBlocks already lacks deeper subsystem
			// blocks but still holds this subsystem's own input and output blocks, which are
			// removed next.
			BlocksLinks subBlocksLinks = subSystem.getExpandedBlocksAndLinks();

			List<BlockFigure> subBlocks = subBlocksLinks.blocks;
			List<BlockFigure> subInputs = subSystem.getInputBlocks();
			List<BlockFigure> subOutputs = subSystem.getOutputBlocks();

			// removeAll acts on the fresh list from the recursive call, not on the subsystem's own
			// figure list.
			subBlocks.removeAll(subInputs);
			subBlocks.removeAll(subOutputs);

			// 展開したブロックリストに追加
			expandedBlocks.addAll(subBlocks);

			// 一時的にMainSystemについて
			List<BlockLinkFigure> subLinks = subBlocksLinks.links;

			// Outer links ending on or starting from the subsystem block are dropped, since the
			// block itself is not in the flattened result.
			List<BlockLinkFigure> mainInputLinks = getMainInputLinks(mainLinks, block);
			List<BlockLinkFigure> mainOutputLinks = getMainOutputLinks(mainLinks, block);

			// 展開済みのリンクリストから削除
			expandedLinks.removeAll(mainInputLinks);
			expandedLinks.removeAll(mainOutputLinks);

			// 一時的にSubSystemについて
			List<BlockLinkFigure> subInputLinks = getSubInputLinks(subLinks, subInputs);
			List<BlockLinkFigure> subOutputLinks = getSubOutputLinks(subLinks, subOutputs);

			// 展開済みサブシステムリンクリストから削除
			subLinks.removeAll(subInputLinks);
			subLinks.removeAll(subOutputLinks);

			// 展開済みリンクリストに追加
			expandedLinks.addAll(subLinks);

			// InportとOutportを結ぶために新しく作成するリンクを作成
			List<BlockLinkFigure> connectionLinks = getConnectionLinks(mainInputLinks, mainOutputLinks, subInputLinks, subOutputLinks);
			expandedLinks.addAll(connectionLinks);
		}

		return new BlocksLinks(expandedBlocks, expandedLinks);
	}

	/**
	 * サブシステムのInput/Outputブロックとそれに接続されていたリンクにより接続されていた
	 * MainSystemとSubSystemをひとまとめにもとのブロックとリンクのリストに戻すメソッド
	 */
	void restoreExpandedBlocksAndLinks() {
		// Walks the same subsystem blocks as getExpandedBlocksAndLinks and rebinds each boundary
		// port to its original outer or inner link.
		List<BlockFigure> mainBlocks = getBlockFigureList();
		List<BlockLinkFigure> mainLinks = getLinkFigureList();

		for (BlockFigure blockFigure : mainBlocks) {
			final BlockModel block = blockFigure.getRefBlock();

			if (!(block instanceof ISubSystemBlock)) {
				continue;
			}

			SystemData subSystem = ((ISubSystemBlock) block).getSubSystem();
			// The expansion is recomputed to get the inner link list with deeper levels flattened,
			// and the subsystem restores its own deeper levels before this level's ports are
			// rebound.
			BlocksLinks subBlocksLinks = subSystem.getExpandedBlocksAndLinks();
			subSystem.restoreExpandedBlocksAndLinks();

			List<BlockLinkFigure> subLinks = subBlocksLinks.links;

			List<BlockFigure> subInputs = subSystem.getInputBlocks();
			List<BlockFigure> subOutputs = subSystem.getOutputBlocks();

			List<BlockLinkFigure> mainInputLinks = getMainInputLinks(mainLinks, block);
			List<BlockLinkFigure> mainOutputLinks = getMainOutputLinks(mainLinks, block);
			List<BlockLinkFigure> subInputLinks = getSubInputLinks(subLinks, subInputs);
			List<BlockLinkFigure> subOutputLinks = getSubOutputLinks(subLinks, subOutputs);

			restoreConnectionLinks(mainInputLinks, mainOutputLinks, subInputLinks, subOutputLinks);
		}
	}

	/**
	 * サブシステムのInput/Outputブロックとそれに接続されていたリンクにより接続されていた
	 * MainSystemとSubSystemを接続するためのリンクを作成
	 * @param mainInputLinks MainSystemからの入力リンク
	 * @param mainOutputLinks MainSystemの出力リンク
	 * @param subInputLinks SubSystemの入力リンク
	 * @param subOutputLinks SubSystemの出力リンク
	 * @return 上記の2つの接続をするための新しいリンク
	 * @throws IllegalArgumentException
	 */
	private List<BlockLinkFigure> getConnectionLinks(List<BlockLinkFigure> mainInputLinks, List<BlockLinkFigure> mainOutputLinks,
			List<BlockLinkFigure> subInputLinks, List<BlockLinkFigure> subOutputLinks) {

		// Both sides need one link per boundary port; a mismatch, such as a subsystem input port
		// with no outer link while its inner input block is connected, throws before any link is
		// made.
		if (mainInputLinks.size() != subInputLinks.size()) {
			throw new IllegalArgumentException("Confliction of size between mainSystem input links and subSystem input links"); //$NON-NLS-1$
		}
		if (mainOutputLinks.size() != subOutputLinks.size()) {
			throw new IllegalArgumentException("Confliction of size between mainSystem output links and subSystem output links"); //$NON-NLS-1$
		}

		List<BlockLinkFigure> connectionLinks = new ArrayList<BlockLinkFigure>();

		for (int portNumber = 0; portNumber < mainInputLinks.size(); portNumber++) {
			// The source is the outer link's from-port, resolved one level into a neighbouring
			// subsystem when the link comes from one.
			Port mainOutputPort = getMainOutputPort(mainInputLinks.get(portNumber).getRefLink());
			Port subInputPort = subInputLinks.get(portNumber).getRefLink().getToPort();

			// The new link runs straight from that source to the port the i-th inner input link
			// ends on.
			BlockLink connectionLink = new DefaultBlockLink(mainOutputPort, subInputPort);
			connectionLinks.add(connectionLink.getFigure());
		}

		for (int portNumber = 0; portNumber < mainOutputLinks.size(); portNumber++) {
			Port mainInputPort = getMainInputPort(mainOutputLinks.get(portNumber).getRefLink());
			Port subOutputPort = subOutputLinks.get(portNumber).getRefLink().getFromPort();

			// Output direction is reversed: from the inner source port to the outer target port.
			BlockLink connectionLink = new DefaultBlockLink(subOutputPort, mainInputPort);
			connectionLinks.add(connectionLink.getFigure());
		}

		return connectionLinks;
	}

	/**
	 * MainSystemの出力部分についての接続をするためのリンクを作成するときに呼ばれるメソッド.
	 * @param link MainSystemへの出力link(これのToPortをみる)
	 * @return SubSystemの各出力Portに対応したMainSystemの入力Port
	 * @throws IllegalArgumentException
	 */
	private Port getMainInputPort(final BlockLink link) {
		// A link ending on a non-subsystem block yields its target port unchanged. For a subsystem
		// target, the port's index picks the inner input block in port-number order and the result
		// is where that block's outgoing link ends, e.g. port 1 gives the target of the link
		// leaving the second input block.
		final Port inputPort = link.getToPort();
		final BlockModel block = inputPort.getParentBlock();

		if (!(block instanceof ISubSystemBlock)) {
			return inputPort;
		}

		final SystemData blockSystem = ((ISubSystemBlock) block).getSubSystem();
		final List<BlockFigure> inputBlockFigures = blockSystem.getInputBlocks();
		int inputPortNumber = 0;

		// Blocks without MultipleInputPort are treated as having a single input, so index 0 is
		// used.
		if (block instanceof MultipleInputPort) {
			boolean found = false;
			final Port[] inputPorts = block.getInputPortManager().getPorts();

			for (int j = 0; j < inputPorts.length; j++) {
				if (inputPorts[j] == inputPort) {
					inputPortNumber = j;
					found = true;
					break;
				}
			}
			// The target port must be one of the block's own input ports, compared by identity.
			if (!found) {
				throw new IllegalArgumentException("No corresponding input port in subSystem"); //$NON-NLS-1$
			}
		}

		final BLInput inputBlock = (BLInput) inputBlockFigures.get(inputPortNumber).getRefBlock();

		return inputBlock.getOutputPort().getLink().getToPort();
	}

	/**
	 * MainSystemの入力部分についての接続をするためのリンクを作成するときに呼ばれるメソッド.
	 * @param link MainSystemからの入力link(これのFromPortをみる)
	 * @return SubSystemの各入力Portに対応したMainSystemの出力Port
	 * @throws IllegalArgumentException
	 */
	private Port getMainOutputPort(final BlockLink link) {
		// Mirror of getMainInputPort: a non-subsystem source port is returned as is, otherwise the
		// port index picks the inner output block and the source of its incoming link is returned.
		final Port outputPort = link.getFromPort();
		final BlockModel block = outputPort.getParentBlock();

		if (!(block instanceof ISubSystemBlock)) {
			return outputPort;
		}

		final SystemData blockSystem = ((ISubSystemBlock) block).getSubSystem();
		final List<BlockFigure> outputBlockFigures = blockSystem.getOutputBlocks();
		int outputPortNumber = 0;

		// Blocks without MultipleOutputPort are treated as having a single output at index 0.
		if (block instanceof MultipleOutputPort) {
			boolean found = false;
			final Port[] outputPorts = ((MultipleOutputPort) block).getOutputPorts();
			for (int j = 0; j < outputPorts.length; j++) {
				if (outputPorts[j] == outputPort) {
					outputPortNumber = j;
					found = true;
					break;
				}
			}
			if (!found) {
				throw new IllegalArgumentException("No corresponding output port in subSystem"); //$NON-NLS-1$
			}
		}

		final BLOutput outputBlock = (BLOutput) outputBlockFigures.get(outputPortNumber).getRefBlock();

		return outputBlock.getInputPort().getLink().getFromPort();
	}

	/**
	 * Rebinds ports by index: outer sources and inner targets on the input side, outer targets and
	 * inner sources on the output side; the size checks match getConnectionLinks but throw
	 * RuntimeException.
	 */
	private void restoreConnectionLinks(List<BlockLinkFigure> mainInputLinks, List<BlockLinkFigure> mainOutputLinks,
			List<BlockLinkFigure> subInputLinks, List<BlockLinkFigure> subOutputLinks) {
		if (mainInputLinks.size() != subInputLinks.size()) {
			throw new RuntimeException("Confliction of size between main input links and subsystem input links"); //$NON-NLS-1$
		}

		if (mainOutputLinks.size() != subOutputLinks.size()) {
			throw new RuntimeException("Confliction of size between main output links and subsystem output links"); //$NON-NLS-1$
		}

		for (int i = 0; i < mainInputLinks.size(); i++) {
			BlockLink mainInputLink = mainInputLinks.get(i).getRefLink();
			Port mainInputPort = mainInputLink.getFromPort();
			mainInputPort.setLink(mainInputLink);

			BlockLink subInputLink = subInputLinks.get(i).getRefLink();
			Port subInputPort = subInputLink.getToPort();
			subInputPort.setLink(subInputLink);
		}

		for (int i = 0; i < mainOutputLinks.size(); i++) {
			BlockLink mainOutputLink = mainOutputLinks.get(i).getRefLink();
			Port mainOutputPort = mainOutputLink.getToPort();
			mainOutputPort.setLink(mainOutputLink);

			BlockLink subOutputLink = subOutputLinks.get(i).getRefLink();
			Port subOutputPort = subOutputLink.getFromPort();
			subOutputPort.setLink(subOutputLink);
		}
	}

	/**
	 * MainLinksの中からsubsytemの出力ポートに接続されているリンクだけを取り出す
	 * @param mainLinks 展開前システムのリンク
	 * @param block サブシステムのブロック
	 * @return ブロックの出力ポートから出るリンクのリスト
	 */
	private List<BlockLinkFigure> getMainOutputLinks(List<BlockLinkFigure> mainLinks, BlockModel block) {
		List<BlockLinkFigure> mainOutputLinks = new ArrayList<BlockLinkFigure>();
		Port[] outputPorts;

		// Output ports come from MultipleOutputPort or SingleOutputPort; a block with neither
		// yields an empty list.
		if (block instanceof MultipleOutputPort) {
			outputPorts = ((MultipleOutputPort) block).getOutputPorts();
		} else if (block instanceof SingleOutputPort) {
			outputPorts = new Port[] { ((SingleOutputPort) block).getOutputPort() };
		} else {
			outputPorts = new Port[0];
		}

		// Matched by identity and ordered by port, then by link list order; a port driving two
		// links contributes two entries, so index i equals port i only when each port has one
		// link.
		for (Port outputPort : outputPorts) {
			for (BlockLinkFigure mainLink : mainLinks) {
				if (mainLink.getRefLink().getFromPort() == outputPort) {
					mainOutputLinks.add(mainLink);
				}
			}
		}
		return mainOutputLinks;
	}

	/**
	 * MainLinksの中からsubsytemの入力ポートに接続されているリンクだけを取り出す
	 * @param mainLinks 展開前システムのリンク
	 * @param block サブシステムのブロック
	 * @return ブロックの入力ポートに入るリンクのリスト
	 */
	private List<BlockLinkFigure> getMainInputLinks(final List<BlockLinkFigure> mainLinks, final BlockModel block) {

		final List<BlockLinkFigure> mainInputLinks = new ArrayList<BlockLinkFigure>();

		// All blocks are asked through their input port manager, with no type check as on the
		// output side.
		final Port[] inputPorts = block.getInputPortManager().getPorts();

		// Same ordering as the output case: by port, then by link list order, with identity
		// comparison on the target port.
		for (Port inputPort : inputPorts) {
			for (BlockLinkFigure mainLink : mainLinks) {
				if (mainLink.getRefLink().getToPort() == inputPort) {
					mainInputLinks.add(mainLink);
				}
			}
		}

		return mainInputLinks;
	}

	/**
	 * SubLinksの中からOutputBlockへのlinkだけを取り出す
	 * @param subLinks subsystemのリンクのリスト
	 * @param subOutputs サブシステムのOutputBlockのリスト
	 * @return OutputBlockへのリンクのリスト
	 */
	private List<BlockLinkFigure> getSubOutputLinks(final List<BlockLinkFigure> subLinks, final List<BlockFigure> subOutputs) {
		final List<BlockLinkFigure> subOutputLinks = new ArrayList<BlockLinkFigure>();

		// One entry per output block, in port-number order: the first link ending at that block;
		// an output block with no such link throws RuntimeException.
		for (final BlockFigure subOutputFigure : subOutputs) {
			final BLOutput subOutput = (BLOutput) subOutputFigure.getRefBlock();
			boolean found = false;
			for (final BlockLinkFigure sublink : subLinks) {
				if (sublink.getRefLink().getToBlock() == subOutput) {
					found = true;
					subOutputLinks.add(sublink);
					break;

				}
			}
			if (!found) {
				throw new RuntimeException("No BLOutput for outputLink"); //$NON-NLS-1$
			}
		}

		return subOutputLinks;
	}

	/**
	 * SubLinksの中からInputBlockからのlinkだけを取り出す
	 * @param subLinks subsystemのリンクのリスト
	 * @param subInputs サブシステムのInputBlockのリスト
	 * @return InputBlockからのリンクのリスト
	 */
	private List<BlockLinkFigure> getSubInputLinks(final List<BlockLinkFigure> subLinks, final List<BlockFigure> subInputs) {

		final List<BlockLinkFigure> subInputLinks = new ArrayList<BlockLinkFigure>();

		// One entry per input block, in port-number order: the first link starting at that block;
		// an input block with no such link throws RuntimeException.
		for (final BlockFigure subInputFigure : subInputs) {

			final BLInput subInput = (BLInput) subInputFigure.getRefBlock();
			boolean found = false;
			for (final BlockLinkFigure sublink : subLinks) {
				if (sublink.getRefLink().getFromBlock() == subInput) {
					found = true;
					subInputLinks.add(sublink);
					break;
				}
			}
			if (!found) {
				throw new RuntimeException("No BLInput for inputLink"); //$NON-NLS-1$
			}
		}
		return subInputLinks;
	}

	/**
	 * すべての図形をシステムからクリアします。
	 */
	public void clear() {
		clearFigures();
	}

	/**
	 * すべての図形をシステムからクリアします。
	 */
	public void clearFigures() {
		// Only the three figure lists are emptied; parents, the id index, listeners and statuses
		// keep their current state.
		this.blockFigureList.clear();
		this.linkFigureList.clear();
		this.labelFigureList.clear();
	}

	/**
	 * リンク図形を削除します。
	 * 
	 * @param linkFigure
	 *            削除するリンク図形
	 */
	public void removeLinkFigure(BlockLinkFigure linkFigure) {
		// As with blocks, parent and index are cleared only when the link figure was in the list.
		if (this.linkFigureList.remove(linkFigure)) {
			((AbstractElement) linkFigure).setParent(null);
			unregisterFigure(linkFigure);
		}
	}

	/**
	 * ポートを検索します。
	 * 
	 * @param portNumber
	 *            ポートID
	 * @return ポート
	 */
	public Port searchPort(int portNumber) {
		// Linear scan over every port of every block at this level; the first port with the id
		// wins, null when none has it.
		for (final BlockFigure blockFigure : getBlockFigureList()) {
			for (final PortFigure portFigure : blockFigure.getPortFigureList()) {
				final Port port = portFigure.getRefPort();

				if (portNumber == port.getId()) {
					return port;
				}
			}
		}

		return null;
	}

	/**
	 * すべての要素を検索します。ブロック，リンク，ラベル，ポートを検索します。
	 * 
	 * @param id
	 *            要素ID
	 * @return 要素
	 */
	public Element searchElement(int id) {
		// Ports take precedence over blocks, labels and links when ids coincide; on a hit
		// searchPort is run twice.
		if (searchPort(id) != null) {
			return searchPort(id);
		}

		for (final BlockFigure blockFigure : getBlockFigureList()) {
			if (id == blockFigure.getRefBlock().getId()) {
				return blockFigure.getRefBlock();
			}
		}

		for (final LabelFigure labelFigure : getLabelFigureList()) {
			if (id == labelFigure.getRefLabel().getId()) {
				return labelFigure.getRefLabel();
			}
		}

		for (final BlockLinkFigure linkFigure : getLinkFigureList()) {
			// Links are matched on the figure's id, while blocks and labels are matched on their
			// model's id.
			if (id == linkFigure.getId()) {
				return linkFigure.getRefLink();
			}
		}

		return null;
	}

	/**
	 * ブロック名からブロックを検索します。大文字，小文字の違いは許容されます。
	 * @param name 検索するブロック名
	 * @return 検索されたブロック
	 */
	public BlockModel searchElement(String name) {
		for (final BlockFigure blockFigure : getBlockFigureList()) {
			final String refName = blockFigure.getRefBlock().getName();
			// Matches the exact name or the block name lower-cased: searching "gain" finds a block
			// named "Gain", but "GAIN" does not; a null name throws NullPointerException.
			if (name.equals(refName) || name.equals(refName.toLowerCase())) {
				return blockFigure.getRefBlock();
			}
		}

		return null;
	}

	/**
	 * 接続可能なポートを検索します。
	 * 
	 * @param portNumber
	 *            ポートID
	 * @return 接続可能なポート
	 */
	public Port searchCsmlPort(int portNumber) {
		// The else-if chain checks only the first of SIBlock, SOBlock, SISOBlock, SIMOBlock,
		// MISOBlock and MIMOBlock that a block is an instance of; blocks of none of these types
		// are skipped.
		for (final BlockFigure blockFigure : getBlockFigureList()) {
			if (blockFigure.getRefBlock() instanceof SIBlock) {
				final SIBlock block = (SIBlock) blockFigure.getRefBlock();

				if (block.getInputPort().getId() == portNumber) {
					return block.getInputPort();
				}
			}

			else if (blockFigure.getRefBlock() instanceof SOBlock) {
				final SOBlock block = (SOBlock) blockFigure.getRefBlock();

				if (block.getOutputPort().getId() == portNumber) {
					return block.getOutputPort();
				}
			}

			else if (blockFigure.getRefBlock() instanceof SISOBlock) {
				final SISOBlock block = (SISOBlock) blockFigure.getRefBlock();

				if (block.getInputPort().getId() == portNumber) {
					return block.getInputPort();
				}

				if (block.getOutputPort().getId() == portNumber) {
					return block.getOutputPort();
				}
			}

			else if (blockFigure.getRefBlock() instanceof SIMOBlock) {
				final SIMOBlock block = (SIMOBlock) blockFigure.getRefBlock();

				if (block.getInputPort().getId() == portNumber) {
					return block.getInputPort();
				}

				for (final Port port : block.getOutputPorts()) {
					if (port.getId() == portNumber) {
						return port;
					}
				}
			}

			else if (blockFigure.getRefBlock() instanceof MISOBlock) {
				final MISOBlock block = (MISOBlock) blockFigure.getRefBlock();

				if (block.getOutputPort().getId() == portNumber) {
					return block.getOutputPort();
				}

				// Inputs of MISOBlock and MIMOBlock are read through the input port manager,
				// outputs through getOutputPorts.
				for (final Port inputPort : block.getInputPortManager().getPorts()) {
					if (inputPort.getId() == portNumber) {
						return inputPort;
					}
				}
			}

			else if (blockFigure.getRefBlock() instanceof MIMOBlock) {
				final MIMOBlock block = (MIMOBlock) blockFigure.getRefBlock();

				for (final Port outputPort : block.getOutputPorts()) {
					if (outputPort.getId() == portNumber) {
						return outputPort;
					}
				}

				for (final Port port : block.getInputPortManager().getPorts()) {
					if (port.getId() == portNumber) {
						return port;
					}
				}
			}
		}

		return null;
	}

	/**
	 * 選択状態にあるリンク図形を返します。
	 * 
	 * @return リンク図形のリスト
	 */
	public List<BlockLinkFigure> getSelectedLinkFigureList() {
		// Returns a new list in link order; an empty list when nothing is selected.
		final List<BlockLinkFigure> linkFigures = new ArrayList<BlockLinkFigure>();
		for (final BlockLinkFigure linkFigure : getLinkFigureList()) {
			if (linkFigure.isSelected()) {
				linkFigures.add(linkFigure);
			}
		}

		return linkFigures;
	}

	/**
	 * 選択状態にあるブロック図形を返します。
	 * 
	 * @return ブロック図形のリスト
	 */
	public List<BlockFigure> getSelectedBlockFigureList() {
		final List<BlockFigure> blockFigures = new ArrayList<BlockFigure>();
		for (final BlockFigure blockFigure : getBlockFigureList()) {
			if (blockFigure.isSelected()) {
				blockFigures.add(blockFigure);
			}
		}

		return blockFigures;
	}

	/**
	 * 選択状態にあるラベル図形を返します。
	 * 
	 * @return ラベル図形のリスト
	 */
	public List<LabelFigure> getSelectedLabelFigureList() {
		final List<LabelFigure> labelFigures = new ArrayList<LabelFigure>();
		for (final LabelFigure labelFigure : getLabelFigureList()) {
			if (labelFigure.isSelected()) {
				labelFigures.add(labelFigure);
			}
		}

		return labelFigures;
	}

	/**
	 * Selectされている{@link GridElementFigure}のリストを返す。
	 * @return Selectされている{@link GridElementFigure}のリスト
	 */
	public List<GridElementFigure> getSelectedElementFigureList() {
		// Keeps figures that are GridElementFigure instances and currently selected, in block,
		// label, link order.
		final List<GridElementFigure> figures = new ArrayList<GridElementFigure>();
		for (final Figure figure : getAllFigureList()) {
			if (figure instanceof GridElementFigure) {

				if (((GridElementFigure) figure).isSelected()) {
					figures.add((GridElementFigure) figure);
				}
			}
		}

		return figures;
	}

	/**
	 * {@link GridElementFigure}のリストを返す。
	 * @return {@link GridElementFigure}のリスト
	 */
	public List<GridElementFigure> getElementFigureList() {
		final List<GridElementFigure> figures = new ArrayList<GridElementFigure>();
		for (final Figure figure : getAllFigureList()) {
			if (figure instanceof GridElementFigure) {
				figures.add((GridElementFigure) figure);
			}
		}

		return figures;
	}

	/**
	 * 選択された図形のリストを返します．
	 * 
	 * @return 選択された図形のリスト
	 */
	public List<Figure> getSelectedFigureList() {
		final List<Figure> figures = new ArrayList<Figure>();
		for (final Figure figure : getAllFigureList()) {
			// Figures that are not Selectable are never returned.
			if (figure instanceof Selectable) {
				if (((Selectable) figure).isSelected()) {
					figures.add(figure);
				}
			}
		}

		return figures;
	}

	/**
	 * システム内に含まれているGotoブロックのリストを返します.
	 * 
	 * @return Gotoブロックのリスト
	 */
	public List<BLGoTo> getGoToList() {
		// Covers this level only; GoTo blocks inside subsystem systems are not included, and the
		// same holds for getFromList.
		final List<BLGoTo> gotoList = new ArrayList<BLGoTo>();
		for (final BlockFigure figure : getBlockFigureList()) {
			if (figure.getRefBlock() instanceof BLGoTo) {
				gotoList.add((BLGoTo) figure.getRefBlock());
			}
		}
		return gotoList;
	}

	/**
	 * システム内に含まれているFromブロックのリストを返します.
	 * 
	 * @return Fromブロックのリスト
	 */
	public List<BLFrom> getFromList() {
		final List<BLFrom> fromList = new ArrayList<BLFrom>();
		for (final BlockFigure figure : getBlockFigureList()) {
			if (figure.getRefBlock() instanceof BLFrom) {
				fromList.add((BLFrom) figure.getRefBlock());
			}
		}
		return fromList;
	}

	/**
	 * 指定された文字列に一致する名前を持つ{@link BLGoTo}のリストを返す.
	 * 
	 * @param name
	 *            名前
	 * @return Gotoブロックのリスト
	 */
	public List<BLGoTo> getGoToList(String name) {
		final List<BLGoTo> gotoList = new ArrayList<BLGoTo>();
		for (final BLGoTo gotoBlock : getGoToList()) {
			// Compared with equals on the unique name expression, so the match is case-sensitive,
			// unlike searchElement(String).
			if (ParameterElements.getParameterExpression(gotoBlock, ParameterKey.UNIQUE_NAME).equals(name)) {
				gotoList.add(gotoBlock);
			}
		}
		return gotoList;
	}

	/**
	 * 指定された文字列に一致する名前を持つ{@link BLFrom}のリストを返す.
	 * 
	 * @param name
	 *            名前
	 * @return Fromブロックのリスト
	 */
	public List<BLFrom> getFromList(String name) {
		final List<BLFrom> fromList = new ArrayList<BLFrom>();
		for (final BLFrom fromBlock : getFromList()) {
			if (ParameterElements.getParameterExpression(fromBlock, ParameterKey.UNIQUE_NAME).equals(name)) {
				fromList.add(fromBlock);
			}
		}
		return fromList;
	}

	/**
	 * 指定された{@link BLFrom}ブロックに対応する詳細的なパス{@link BLGoTo}のリストを返す.
	 * 複数の{@link BLGoTo}ブロックが同じタグ名を持つようにした場合,対応する{@link BLGoTo}は複数存在することになる.
	 *
	 * @param fromBlock
	 *            {@link BLFrom}ブロック
	 * @return 対応する詳細的なパス{@link BLGoTo}のリスト
	 */
	public List<BLGoTo> getGoToList(final BLFrom fromBlock) {
		// The lookup uses the From block's tag but searches only this system's level.
		return getGoToList(ParameterElements.getParameterExpression(fromBlock, ParameterKey.UNIQUE_NAME));
	}

	/**
	 * 指定された{@link BLGoTo}ブロックに対応する詳細的なパス{@link BLFrom}のリストを返す.
	 * 複数の{@link BLFrom}ブロックが同じタグ名を持つようにした場合,対応する{@link BLFrom}は複数存在することになる.
	 *
	 * @param gotoBlock
	 *            {@link BLGoTo}ブロック
	 * @return 対応する詳細的なパス{@link BLFrom}のリスト
	 */
	public List<BLFrom> getFromList(final BLGoTo gotoBlock) {
		return getFromList(ParameterElements.getParameterExpression(gotoBlock, ParameterKey.UNIQUE_NAME));
	}

	/**
	 * Exporterを閉じます。
	 */
	public void closeExporters() {
		// Nothing to close until a matrix has been built once; the matrix is then rebuilt rather
		// than reused, so the messages and exception of getAdjacencyStringMatrix can occur here
		// too.
		if (this.adjacencyMatrix == null) {
			return;
		}

		final DoubleAdjacencyStringMatrix matrix = getAdjacencyStringMatrix();
		final DoubleSystemBuilder system = new DoubleSystemBuilder(matrix);
		final List<Exporter> exporters = system.getExporters();

		// A builder with no exporter list ends the call without error.
		if (exporters == null) {
			return;
		}

		for (final Exporter exporter : exporters) {
			exporter.close();
		}
	}

	/**
	 * サブシステムか否かを判定します。
	 * 
	 * @return サブシステムならtrue
	 */
	public boolean isSub() {
		return this.parentSystem != null;
	}

	/**
	 * 親システムを設定します。
	 * 
	 * @param parentSystem
	 *            親システム
	 */
	public void setParentSystem(SystemData parentSystem) {
		this.parentSystem = parentSystem;
	}

	/**
	 * 親システムを返します。
	 * 
	 * @return 親システム
	 */
	public SystemData getParentSystem() {
		return this.parentSystem;
	}

	/**
	 * 絶対名を返します。親システムのシステム名まで含みます。
	 * 
	 * @return 絶対名
	 */
	public String getAbsoluteName() {
		// サブシステムなら「自分の名前」+「@」+「親の絶対名」
		// サブシステムでなければ単に自分の名前
		if (isSub()) {
			// Recursive, e.g. "ctrl" inside "plant.jamox" gives "ctrl@plant"; only the outermost
			// name has the suffix stripped.
			return getName() + "@" + getParentSystem().getAbsoluteName(); //$NON-NLS-1$
		}

		// replaceAll takes a regular expression, so the dot matches any character: "plant.jamox"
		// becomes "plant", and any character followed by "jamox" is removed as well.
		return getName().replaceAll(".jamox", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * XMLシステムを作成します。
	 * 
	 * @return XMLシステム
	 */
	public XMLSystem createXMLSystem() {
		// Writes the name, then blocks, links and labels in list order; restoreXMLSystem reads
		// labels before links.
		final XMLSystem xmlRootSystem = new XMLSystem();

		xmlRootSystem.setName(getName());

		for (final BlockFigure blockFigure : getBlockFigureList()) {
			final BlockModel block = blockFigure.getRefBlock();
			xmlRootSystem.addBlock(block.getXML());
		}

		for (final BlockLinkFigure linkFigure : getLinkFigureList()) {
			xmlRootSystem.addLink(linkFigure.getRefLink().getXML());
		}

		for (final LabelFigure labelFigure : getLabelFigureList()) {
			final Label label = labelFigure.getRefLabel();
			xmlRootSystem.addLabel(label.getXML());
		}
		return xmlRootSystem;
	}

	/**
	 * XMLシステムを復元します。
	 * 
	 * @param system
	 *            XMLシステム
	 * @throws ParameterFormatException
	 *             パラメータの型が不正な場合
	 */
	public void restoreXMLSystem(XMLSystem system) throws ParameterFormatException {
		final XMLSystem rootSystem = system;

		setName(rootSystem.getName());

		// Blocks are created before links because link endpoints are resolved through searchPort,
		// which scans only block figures already added.
		for (final XMLBlock xmlBlock : rootSystem.getBlocks()) {
			final BlockModel block = Blocks.createBlockFromXml(xmlBlock);
			addFigure(block.getFigure());

			// Each restored subsystem is tied back to this system so isSub, getAbsoluteName and
			// event forwarding work for it.
			if (block instanceof ISubSystemBlock) {
				((ISubSystemBlock) block).getSubSystem().setParentSystem(this);
			}
		}

		for (final XMLLabel xmlLabel : rootSystem.getLabels()) {
			addFigure(Label.createBlockFromXml(xmlLabel).getFigure());
		}

		for (final XMLLink xmlLink : rootSystem.getLinks()) {
			// "in" is the link's source port and "out" its target port, both looked up by the ids
			// stored in the XML link.
			PortFigure in = searchPort(xmlLink.getFrom()).getFigure();
			PortFigure out = searchPort(xmlLink.getTo()).getFigure();
			if (in == null || out == null) {
				continue;
			}

			final BlockLink link = new DefaultBlockLink(in.getRefPort(), out.getRefPort());
			// Stored figure data is applied only when the XML link carries any.
			if (xmlLink.getFigure() != null) {
				link.setXML(xmlLink);
			}

			// addLinkFigure also tells the link model that this system owns it.
			addLinkFigure(link.getFigure());
		}

	}

	@Override
	public void addBlockDiagramEventListener(BlockDiagramEventListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public BlockDiagramEventListener removeBlockDiagramEventListener(BlockDiagramEventListener listener) {
		// Removes the first equal entry and returns the listener on success, null when it was not
		// registered.
		final boolean removed = this.listeners.remove(listener);
		if (removed) {
			return listener;
		}

		return null;
	}

	@Override
	public void notifyBlockDiagramListeners(IEvent event) {
		// Order of delivery: this system becomes current, the UI-wide broadcaster fires, then each
		// block model and each link model, then this system's listeners, and finally the parent,
		// so an event raised in a nested system reaches every enclosing level.
		setCurrentSystemData(this);
		Jamox.getInstance().getUI().getBlockDiagramEventBroadcaster().notifyListeners(event);

		for (BlockFigure blockFigure : getBlockFigureList()) {
			blockFigure.getRefBlock().notifyBlockDiagramListeners(event);
		}

		for (BlockLinkFigure linkFigure : getLinkFigureList()) {
			linkFigure.getRefLink().notifyBlockDiagramListeners(event);
		}

		for (BlockDiagramEventListener listener : this.listeners) {
			// A listener is updated only when its type set contains the event's type.
			if (listener.getType().contains(event.getType())) {
				listener.update(event);
			}
		}

		// 親システムに通知
		if (isSub()) {
			// The parent marks itself current in turn, so after an event from a nested system the
			// outermost system is the current one.
			getParentSystem().notifyBlockDiagramListeners(event);
		}
	}

	@Override
	public String getDescription() {
		// Uses the absolute name, so statuses from nested systems are labelled with the full path.
		return getAbsoluteName();
	}

	@Override
	public List<Status> getStatusList() {
		// Own statuses first, then each block and each link; label statuses are not collected, and
		// getStateLevel reports only this system's own level.
		List<Status> allStatusList = new ArrayList<Status>();
		allStatusList.addAll(this.validatableHelper.getStatusList());

		for (BlockFigure blockFigure : getBlockFigureList()) {
			Validatable validatable = blockFigure.getRefBlock();
			allStatusList.addAll(validatable.getStatusList());
		}

		for (BlockLinkFigure linkFigure : getLinkFigureList()) {
			Validatable validatable = linkFigure.getRefLink();
			allStatusList.addAll(validatable.getStatusList());
		}

		return allStatusList;
	}

	@Override
	public Status.Level getStateLevel() {
		return this.validatableHelper.getStateLevel();
	}

	@Override
	public void clearStatus() {
		this.validatableHelper.initStatus();
	}

	@Override
	public void addStatus(Status status) {
		this.validatableHelper.addStatus(status);
	}

	@Override
	public void removeStatus(Status status) {
		this.validatableHelper.removeStatus(status);
	}

	@Override
	public boolean containStatus(Status status) {
		return this.validatableHelper.containStatus(status);
	}

	/**
	 * 入力ポートきりかえ ブロックが送出する信号のベクトルサイズを設定します。
	 * @param inputPortBlockSize
	 *            入力ポート切り替え ブロックが送出する信号ベクトルサイズ
	 */
	public void setInputPortBlockSize(int inputPortBlockSize) {
		// Stored as given; no range check is made.
		this.inputPortBlockSize = inputPortBlockSize;
	}

	/**
	 * 入力ポート切り替え ブロックが送出する信号のベクトルサイズを返します。
	 * @return 入力ポート切り替え ブロックが送出する信号のベクトルサイズ
	 */
	public int getInputPortBlockSize() {
		return inputPortBlockSize;
	}

	/**
	 * 出力ポート切り替え ブロックが送出する信号のベクトルサイズを設定します。
	 * @param placementBlockSize
	 *            出力ポート切り替え ブロックが送出する信号ベクトルサイズ
	 */
	public void setOutputPortBlockSize(int placementBlockSize) {
		this.outputPortBlockSize = placementBlockSize;
	}

	/**
	 * 出力ポート切り替え ブロックが送出する信号のベクトルサイズを返します。
	 * @return 出力ポート切り替え ブロックが送出する信号のベクトルサイズ
	 */
	public int getOutputPortBlockSize() {
		return outputPortBlockSize;
	}

	/**
	 * カレントシステムデータを設定します。
	 * @param currentSystemData
	 *            カレントシステムデータ
	 */
	public static void setCurrentSystemData(SystemData currentSystemData) {
		SystemData.currentSystemData = currentSystemData;
	}

	/**
	 * カレントシステムデータを返します。
	 * @return カレントシステムデータ
	 */
	public static SystemData getCurrentSystemData() {
		return currentSystemData;
	}

	/**
	 * ブロックを含むシステムデータを返します。
	 * @param block
	 *            システムを取り出すブロック
	 * @return システムデータ
	 */
	public SystemData getBlockContainSystemData(final BlockModel block) {
		// Compares by the block's figure; searches depth-first and returns the innermost system
		// whose list directly holds the block, or null when no level does.
		final Figure blockFigure = block.getFigure();

		// ブロックを含むかを調べる
		if (this.blockFigureList.contains(blockFigure)) {
			return this;
		}

		// サブシステムから, 内部のブロック探す
		for (final BlockFigure blkFigure : this.blockFigureList) {
			final BlockModel blk = blkFigure.getRefBlock();

			if (!(blk instanceof ISubSystemBlock)) {
				continue;
			}

			final SystemData blockSystem = ((ISubSystemBlock) blk).getSubSystem();

			// 内部のサブシステムが含んでいるかどうか調べる
			final SystemData containSystem = blockSystem.getBlockContainSystemData(block);
			if (containSystem != null) {
				return containSystem;
			}
		}

		return null;
	}
}
