/*
 * Turns the blocks selected in a system diagram into one new subsystem block. The selected blocks
 * move into a fresh SystemData, and each link that crossed the edge of the selection is replaced
 * by an input or output block inside plus a port link outside. The parent diagram gets a single
 * subsystem figure in their place. Both public entry points run process, which records an undo
 * memento, normalises the selection with initialize, moves the blocks, builds boundary ports, and
 * finally moves or drops the selected links. The two cached selection lists come from the parent
 * system through reselect and are only current right after it runs.
 */
package org.obvotec.jamox.action.edit;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.factory.block.BlockType;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.sinks.BLOutputFigure;
import org.obvotec.jamox.core.model.block.sources.BLInputFigure;
import org.obvotec.jamox.core.model.block.subsystems.BLSubSystem;
import org.obvotec.jamox.core.model.block.subsystems.BLSubSystemFigure;
import org.obvotec.jamox.core.model.link.DefaultBlockLink;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.figure.Selectable;

public class Subsystemizer {
	/**
	 * Editor model used to record the undo memento before anything changes, and afterwards to
	 * notify block-diagram listeners and request a repaint.
	 */
	private JamoxData parentBlockData;
	/**
	 * Diagram being edited: the selection is read from it, moved blocks and links are removed from
	 * it, and the subsystem figure and its outer links are added to it.
	 */
	private SystemData parentSystem;
	/**
	 * Cached selection lists; reselect overwrites both, so any pass that changes selection flags
	 * must call it before reading them again.
	 */
	private List<BlockFigure> selectBlockFigureList;
	private List<BlockLinkFigure> selectLinkFigureList;

	/**
	 * コンストラクタ
	 * 
	 * @param jamoxData 現在の解析モデル
	 * @param systemData システムのデータ
	 */
	public Subsystemizer(JamoxData jamoxData, SystemData systemData) {
		this.parentBlockData = jamoxData;
		this.parentSystem = systemData;
	}

	/**
	 * 現在の選択状態をサブシステム化する.
	 */
	public void subsystemize() {
		// Works on whatever is selected in the parent system now; an empty block selection only
		// shows a message.
		process();
	}

	/**
	 * 指定された選択状態をサブシステム化する.
	 * 
	 * @param blockFigures サブシステムに含めるブロック図形
	 * @param linkFigures サブシステムに含めるリンク図形
	 * @return サブシステムのブロック図形
	 */
	public BLSubSystemFigure subsystemize(
		Iterable<BlockFigure> blockFigures,
		Iterable<BlockLinkFigure> linkFigures) {
		// Replaces the current selection with the given figures and throws
		// IllegalArgumentException if any of them lies outside the parent system; this happens
		// before the undo memento is recorded. The result is null when no block ends up selected
		// or the subsystem block cannot be created.
		updateSelectionInSystem(blockFigures, linkFigures);
		final BLSubSystemFigure generatedFigure = process();
		return generatedFigure;
	}

	private BLSubSystemFigure process() {
		// Taken first so that one undo returns the diagram to its state before any block or link
		// moved.
		this.parentBlockData.addUndoMemento(true);
		initialize();
		reselect();
		// initialize can add links to the selection but never blocks, so an empty block list here
		// means there is nothing to wrap.
		if (getSelectBlockFigureList().isEmpty()) {
			MsgUtil.showMessage(Messages.getString("SubsystemizeAction.2")); //$NON-NLS-1$
			return null;
		}

		BLSubSystemFigure subSystemBlockFigure = null;
		try {
			subSystemBlockFigure = (BLSubSystemFigure) BlockType.SPECIAL_SUB_SYSTEM.getNewBlockFigureAndNewBlock();
			// Places the new block over the first selected block with the same centre X, and a top
			// chosen so the centre Y matches; a first block centred at y=100 and a subsystem 40
			// high give a top of 80.
			subSystemBlockFigure.setCenterX(getSelectBlockFigureList().get(0).getCenterX());
			Figures.setTopY(subSystemBlockFigure, getSelectBlockFigureList().get(0).getCenterY() - (subSystemBlockFigure.getHeight() / 2));
			this.parentSystem.addFigure(subSystemBlockFigure);
		} catch (ParameterFormatException e) {
			MsgUtil.showException(e);
			return null;
		} catch (ScriptException e) {
			MsgUtil.showException(e);
			return null;
		}

		SystemData subSystem = new SystemData();
		// Blocks move before ports are built; the selected-block list still holds them, and
		// outside neighbours still report isSelected false, which is how the port methods spot
		// boundary links.
		addBlockFigures(subSystem);
		try {
			// Input ports are numbered in the order the selected blocks and their ports are
			// visited; output ports are numbered the same way.
			addInputPort(subSystemBlockFigure, subSystem);
			addOutputPort(subSystemBlockFigure, subSystem);
		} catch (ScriptException e) {
			MsgUtil.showException(e);
			return null;
		}
		// Runs last because boundary links are still in the selected-link list; their outside port
		// is not in subSystem, so they are only removed from the parent, their replacements
		// already built above.
		addLinks(subSystem);

		BLSubSystem subSystemBlock = (BLSubSystem) subSystemBlockFigure.getRefBlock();
		subSystemBlock.setSubSystem(subSystem);
		subSystemBlock.getSubSystem().setParentSystem(this.parentSystem);
		subSystem.setName(this.parentSystem.getName() + Messages.getString("SubsystemizeAction.3")); //$NON-NLS-1$

		// 編集イベントの通知と再描画フラグの設定
		this.parentBlockData.getSystem().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.EDIT, this));
		this.parentBlockData.setNeedRepaint(true);
		return subSystemBlockFigure;
	}

	/**
	 * Clears every selectable figure first so only the given figures end up selected. Link figures
	 * are checked against a set gathered from the input and output ports of every block in the
	 * parent system; a link missing from that set causes IllegalArgumentException.
	 */
	private void updateSelectionInSystem(Iterable<BlockFigure> blockFigures, Iterable<BlockLinkFigure> linkFigures) {
		clearSelection();

		for (final BlockFigure figure : blockFigures) {
			if (!this.parentSystem.containsBlockFigure(figure))
				throw new IllegalArgumentException(MessageFormat.format("the block figure {0} was not contained in {1}.", figure, this.parentSystem));
			figure.setSelected(true);
		}

		final Set<BlockLinkFigure> allLinksInSystem = new HashSet<BlockLinkFigure>();
		for (final BlockFigure figure : this.parentSystem.getBlockFigureList()) {
			for (final Port port : figure.getRefBlock().getInputPortManager()) {
				final BlockLink link = port.getLink();
				if (link != null)
					allLinksInSystem.add(link.getFigure());
			}
			for (final Port port : figure.getRefBlock().getOutputPortManager()) {
				final BlockLink link = port.getLink();
				if (link != null)
					allLinksInSystem.add(link.getFigure());
			}
		}

		for (final BlockLinkFigure link : linkFigures) {
			if (!allLinksInSystem.contains(link))
				throw new IllegalArgumentException(MessageFormat.format("the block link figure {0} was not contained in {1}.", link, this.parentSystem));
			link.setSelected(true);
		}
	}

	private void clearSelection() {
		for (final Figure figure : this.parentSystem.getAllFigureList()) {
			if (figure instanceof Selectable) {
				final Selectable selectableFigure = (Selectable) figure;
				selectableFigure.setSelected(false);
			}
		}
	}

	/**
	 * 選択されたブロックを新しいサブシステムに入れる.
	 * 
	 * @param subSystem 新しいサブシステム
	 */
	private void addBlockFigures(final SystemData subSystem) {
		// The same figure objects now belong to subSystem and are no longer in the parent.
		for (final BlockFigure selectedBlockFigure : getSelectBlockFigureList()) {
			subSystem.addFigure(selectedBlockFigure);
			this.parentSystem.removeFigure(selectedBlockFigure);
		}
	}

	/**
	 * For each output port of a selected block whose link leads to an unselected block, puts an
	 * output block in the subsystem at that block's position and reflection, links the inside port
	 * to it, raises the output port count by one, and links the new outer port to the original
	 * destination port in the parent. With two such links, ports 0 and 1 are created, each read
	 * with get(outputSize - 1) right after the size grows.
	 */
	private void addOutputPort(BLSubSystemFigure blSubSystemFigure,
		final SystemData subSystem) throws ScriptException {
		int outputSize = 0;
		final BLSubSystem blSubSystem = (BLSubSystem) blSubSystemFigure.getRefBlock();
		// Starts at zero so port indices follow the count built in this loop.
		blSubSystem.setOutputPortSize(outputSize);

		for (final BlockFigure selectedBlockFigure : getSelectBlockFigureList()) {
			for (final PortFigure outputPortFigure : selectedBlockFigure.getOutputPortFigureList()) {
				BlockLink toLink = outputPortFigure.getRefPort().getLink();
				if (toLink != null) {
					final BlockFigure toBlockFigure = toLink.getToBlock().getFigure();
					// A selected destination means the link stays inside and is rebuilt by
					// addLinks instead.
					if (!toBlockFigure.isSelected()) {
						// 旧出力ブロックの替わりに新しい出力ブロックを、サブシステムに置く
						BLOutputFigure outputBlockFigure = (BLOutputFigure) BlockType.SINKS_OUTPUT.getNewBlockFigureAndNewBlock();
						outputBlockFigure.setCenterX(toBlockFigure.getCenterX());
						outputBlockFigure.setCenterY(toBlockFigure.getCenterY());
						subSystem.addFigure(outputBlockFigure);
						outputBlockFigure.setHorizontalReflect(toBlockFigure.isHorizontalReflect());
						outputBlockFigure.setVerticalReflect(toBlockFigure.isVerticalReflect());

						// 信号ブロックと新しい出力ブロックをリンクする
						BlockLink ooLink = new DefaultBlockLink(outputPortFigure.getRefPort(), outputBlockFigure.getPortFigureList().get(0).getRefPort());
						subSystem.addLinkFigure(ooLink.getFigure());

						// サブシステム内の出力ポートとサブシステム外のポートをリンクさせる
						outputSize++;
						blSubSystem.setOutputPortSize(outputSize);
						BlockLink isLink = new DefaultBlockLink(blSubSystemFigure.getOutputPortFigureList().get(outputSize - 1).getRefPort(), toLink.getToPort());
						this.parentSystem.addLinkFigure(isLink.getFigure());
					}
				}
			}
		}
	}

	/**
	 * Mirror of addOutputPort for incoming links: the source block must be unselected, the input
	 * block takes its position, and the outside source port is linked to the new subsystem input
	 * port at index inputPortSize - 1.
	 */
	private void addInputPort(BLSubSystemFigure blSubSystemFigure,
		final SystemData subSystem) throws ScriptException {
		int inputPortSize = 0;
		final BLSubSystem blSubSystem = (BLSubSystem) blSubSystemFigure.getRefBlock();
		blSubSystem.setInputPortSize(inputPortSize);

		for (final BlockFigure selectedBlockFigure : getSelectBlockFigureList()) {
			for (final PortFigure inputPortFigure : selectedBlockFigure.getInputPortFigureList()) {
				BlockLink fromLink = inputPortFigure.getRefPort().getLink();
				if (fromLink != null) {
					final BlockFigure fromBlockFigure = fromLink.getFromBlock().getFigure();
					if (!fromBlockFigure.isSelected()) {
						// 旧入力ブロックの替わりに新しい入力ブロックを、サブシステムに置く
						BLInputFigure inputBlockFigure = (BLInputFigure) BlockType.SOURCES_INPUT.getNewBlockFigureAndNewBlock();
						inputBlockFigure.setCenterX(fromBlockFigure.getCenterX());
						inputBlockFigure.setCenterY(fromBlockFigure.getCenterY());
						subSystem.addFigure(inputBlockFigure);
						inputBlockFigure.setHorizontalReflect(fromBlockFigure.isHorizontalReflect());
						inputBlockFigure.setVerticalReflect(fromBlockFigure.isVerticalReflect());

						// 信号ブロックと新しい入力ブロックをリンクする
						BlockLink iiLink = new DefaultBlockLink(inputBlockFigure.getPortFigureList().get(0).getRefPort(), inputPortFigure.getRefPort());
						subSystem.addLinkFigure(iiLink.getFigure());

						// サブシステム内の入力ポートとサブシステム外のポートをリンクさせる
						inputPortSize++;
						blSubSystem.setInputPortSize(inputPortSize);
						BlockLink isLink = new DefaultBlockLink(fromLink.getFromPort(), blSubSystemFigure.getInputPortFigureList().get(inputPortSize - 1).getRefPort());
						this.parentSystem.addLinkFigure(isLink.getFigure());
					}
				}
			}
		}
	}

	/*
	 * 選択されたリンクを新しいサブシステムに入れる。
	 */
	private void addLinks(final SystemData subSystem) {
		if (getSelectLinkFigureList().isEmpty())
			return;

		for (final BlockLinkFigure selectedLinkFigure : getSelectLinkFigureList()) {
			final int fromId = selectedLinkFigure.getRefLink().getFromPort().getId();
			final int toId = selectedLinkFigure.getRefLink().getToPort().getId();

			// Both ports are found in subSystem only for links between two moved blocks; such a
			// link is rebuilt between the same ports inside.
			if (subSystem.searchPort(fromId) != null && subSystem.searchPort(toId) != null) {
				final Port in = subSystem.searchPort(fromId);
				final Port out = subSystem.searchPort(toId);

				final BlockLink link = new DefaultBlockLink(in, out);
				subSystem.addLinkFigure(link.getFigure());

			}
			// Every selected link, rebuilt or not, is detached and removed from the parent,
			// including boundary links that were already replaced.
			selectedLinkFigure.setRefLink(null);
			this.parentSystem.removeLinkFigure(selectedLinkFigure);
		}
	}

	/*
	 * 選択されたリンクを修正する。
	 */
	private void initialize() {
		/*
		 * 修正条件１ 選択されたブロックにつながったリンクをすべて選択し直す。
		 */
		reselect();
		// This includes links whose other end is outside the selection; they become the boundary
		// links replaced by ports.
		for (final BlockFigure selectedBlockFigure : getSelectBlockFigureList()) {
			for (final PortFigure inputPort : selectedBlockFigure.getInputPortFigureList()) {
				final BlockLink inputLink = inputPort.getRefPort().getLink();
				if (inputLink != null)
					inputLink.getFigure().setSelected(true);
			}
			for (final PortFigure outputPort : selectedBlockFigure.getOutputPortFigureList()) {
				final BlockLink outputLink = outputPort.getRefPort().getLink();
				if (outputLink != null)
					outputLink.getFigure().setSelected(true);
			}
		}

		/*
		 * 修正条件２ 両端のブロックが選択されていないリンクの選択を解除する。
		 */
		reselect();
		reselect();
		// A link selected on its own, with neither end block selected, is dropped from the
		// selection and stays in the parent unchanged.
		for (final BlockLinkFigure selectedLinkFigure : getSelectLinkFigureList()) {
			final GridElementFigure fromBlockFigure = selectedLinkFigure.getRefLink().getFromBlock().getFigure();
			final GridElementFigure toBlockFigure = selectedLinkFigure.getRefLink().getToBlock().getFigure();
			if (fromBlockFigure.isSelected() == false && toBlockFigure.isSelected() == false)
				selectedLinkFigure.setSelected(false);
		}

		/*
		 * 修正条件３ 選択されたブロックにつながったリンクの端のブロックも選択されていたらリンクも選択する。
		 */
		reselect();
		for (final BlockFigure selectedBlockFigure : getSelectBlockFigureList()) {
			for (final PortFigure inputPort : selectedBlockFigure.getInputPortFigureList()) {
				final BlockLink fromLink = inputPort.getRefPort().getLink();
				if (fromLink != null) {
					if (fromLink.getFromBlock().getFigure().isSelected() == true) {
						fromLink.getFigure().setSelected(true);
					}
				}
			}
			for (final PortFigure outputPort : selectedBlockFigure.getOutputPortFigureList()) {
				final BlockLink toLink = outputPort.getRefPort().getLink();
				if (toLink != null) {
					if (toLink.getToBlock().getFigure().isSelected() == true) {
						toLink.getFigure().setSelected(true);
					}
				}
			}
		}

		reselect();
	}

	private void setSelectBlockFigureList(final List<BlockFigure> selectBlockFigureList) {
		this.selectBlockFigureList = selectBlockFigureList;
	}

	private List<BlockFigure> getSelectBlockFigureList() {
		return this.selectBlockFigureList;
	}

	/**
	 * Reads the parent system's current selection into both cached fields.
	 */
	private void reselect() {
		setSelectBlockFigureList(this.parentSystem.getSelectedBlockFigureList());
		setSelectLinkFigureList(this.parentSystem.getSelectedLinkFigureList());

	}

	private void setSelectLinkFigureList(final List<BlockLinkFigure> selectLinkFigureList) {
		this.selectLinkFigureList = selectLinkFigureList;
	}

	private List<BlockLinkFigure> getSelectLinkFigureList() {
		return this.selectLinkFigureList;
	}
}
