/*
 * Represents a link from an output port to an input port. The constructor registers the link with
 * both ports, creates its figure, and sets the source and destination labels as parameters, then
 * copies them into fields through apply(). setXML reloads the parameters and re-applies them
 * before restoring the figure. A node ID of -1 marks the link as unassigned. Status queries go to
 * a helper, and events go to listeners whose type set matches the event.
 */
package org.obvotec.jamox.core.model.link;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.IEvent;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.AbstractParameterElement;
import org.obvotec.jamox.core.model.ParameterElementXMLUtil;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.model.valid.ValidatableHelper;
import org.obvotec.jamox.core.util.JamoxException;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.model.parameter.EditorType;

/**
 * リンクの情報を示すクラス
 * 
 */
public class DefaultBlockLink extends AbstractParameterElement implements BlockLink {

	/**
	 * 出力ポート(開始ポート)
	 */
	public Port fromPort = null;

	/**
	 * 入力ポート(終着ポート)
	 */
	public Port toPort = null;

	/**
	 * 図形
	 */
	private BlockLinkFigure figure;

	/**
	 * ノードID
	 */
	private int nodeId;

	/**
	 * 出力ポートの名前
	 */
	private String srcLabel = ""; //$NON-NLS-1$

	/**
	 * 入力ポートの名前
	 */
	private String dstLabel = ""; //$NON-NLS-1$

	/**
	 *リスナー 
	 */
	private List<BlockDiagramEventListener> listeners = new ArrayList<BlockDiagramEventListener>();

	/**
	 *親システム
	 */
	private SystemData parentSystem;

	/**
	 * Holds this link's validation statuses. The status methods below delegate to it.
	 */
	private ValidatableHelper validatableHelper = new ValidatableHelper();

	/**
	 * コンストラクタ
	 * 
	 * @param src
	 * @param dst
	 */
	public DefaultBlockLink(Port src, Port dst) {
		// Both ports are required. A null throws before either port is touched.
		if (src == null || dst == null) {
			throw new JamoxException(Messages.getString("DefaultBlockLink.0"), 1); //$NON-NLS-1$
		}

		fromPort = src;
		toPort = dst;

		fromPort.setLink(this);
		toPort.setLink(this);

		// The figure is created only after both ports are linked.
		figure = new DefaultBlockLinkFigure(this);

		// リンク関係のParamを設定(ParamElementのもの)
		setDefaultParameter();

		// パラメータレイアウトの設定
		setParameterLayout();

		// applyする
		apply();
	}

	@Override
	protected void initialize() {
		// After the base setup, both labels are registered as string parameters edited in a text
		// box.
		super.initialize();

		// レイアウトの設定
		registerParameter(ParameterKey.LINK_SOURCE_LABEL, ParameterPatterns.STRING, EditorType.TEXTBOX);
		registerParameter(ParameterKey.LINK_DESTINATION_LABEL, ParameterPatterns.STRING, EditorType.TEXTBOX);
	}

	@Override
	public Port getFromPort() {
		return fromPort;
	}

	@Override
	public Port getToPort() {
		return toPort;
	}

	@Override
	public BlockLinkFigure getFigure() {
		return figure;
	}

	@Override
	public void setFigure(BlockLinkFigure figure) {
		this.figure = figure;
	}

	@Override
	public int getNodeId() {
		return nodeId;
	}

	@Override
	public void setNodeId(int id) {
		nodeId = id;
	}

	@Override
	public void removeLink() {
		// Detaching runs in this order: both ports, then the figure. When a figure exists,
		// setParentSystem must have been called first so it can be removed from the system.
		getToPort().setLink(null); // 入力ポートのリンクから向き先を消す
		getFromPort().setLink(null); // 出力ポートのリンクから向き先を消す

		if (this.getFigure() != null) {
			getFigure().setRefLink(null);
			parentSystem.removeLinkFigure(this.getFigure());
			setFigure(null);
		}
	}

	@Override
	public BlockModel getFromBlock() {
		// A missing port is logged and null is returned.
		if (fromPort == null) {
			JamoxLogger.info(Messages.getString("DefaultBlockLink.2")); //$NON-NLS-1$
			return null;
		}
		return fromPort.getParentBlock();
	}

	@Override
	public BlockModel getToBlock() {
		if (toPort == null) {
			JamoxLogger.info(Messages.getString("DefaultBlockLink.3")); //$NON-NLS-1$
			return null;
		}
		return toPort.getParentBlock();
	}

	@Override
	public XMLLink getXML() {
		ObjectFactory objFactory = new ObjectFactory();

		XMLLink xmlLink = objFactory.createXMLLink();
		// Ports are saved by ID, followed by the parameters and then the figure.
		xmlLink.setFrom(getFromPort().getId());
		xmlLink.setTo(getToPort().getId());

		// params
		ParameterElementXMLUtil.storeXMLParamsFromElement(this, xmlLink.getParams());

		// figure
		xmlLink.setFigure(figure.getXML());

		return xmlLink;
	}

	@Override
	public void setXML(XMLLink xmlLink) {
		// The order matters: parameters are loaded, applied to the label fields, then the figure
		// is restored. This needs a figure, so it cannot follow removeLink.
		List<XMLParam> xmlParams = xmlLink.getParams();

		// paramsの設定
		ParameterElementXMLUtil.loadXMLParamsToElement(this, xmlParams);

		// パラメータをアプライする
		apply();

		// figureの設定
		getFigure().setXML(xmlLink.getFigure());
	}

	@Override
	public void resetNodeId() {
		nodeId = -1;
	}

	@Override
	public boolean alreadyAssigned() {
		// Only -1 counts as unassigned. A new link holds 0 and so reports assigned until
		// resetNodeId runs.
		return nodeId != -1;
	}

	@Override
	public void setParentSystem(SystemData system) {
		parentSystem = system;
	}

	@Override
	public boolean getDirection() {
		// The result is true only when the from block's left edge is strictly right of the to
		// block's. Left edges 200 and 100 give true, and equal edges give false.
		final int leftOfFromBlock = Figures.getLeftX(getFromBlock().getFigure());
		final int leftOfToBlock = Figures.getLeftX(getToBlock().getFigure());
		if (leftOfFromBlock <= leftOfToBlock) {
			return false;
		}

		return true;
	}

	@Override
	public void setSrcLabel(String srcLabel) {
		// Sets only the field. The next apply() overwrites it with the parameter value.
		this.srcLabel = srcLabel;
	}

	@Override
	public String getSrcLabel() {
		return srcLabel;
	}

	@Override
	public void setDstLabel(String dstLabel) {
		this.dstLabel = dstLabel;
	}

	@Override
	public String getDstLabel() {
		return dstLabel;
	}

	@Override
	protected void setDefaultParameter() {
		// Both labels default to empty expressions.
		ParameterElements.setParameterExpression(this, ParameterKey.LINK_SOURCE_LABEL, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, ParameterKey.LINK_DESTINATION_LABEL, ""); //$NON-NLS-1$
	}

	@Override
	public void apply() {
		// Copies the current label expressions into the fields read by the getters.
		srcLabel = ParameterElements.getParameterExpression(this, ParameterKey.LINK_SOURCE_LABEL);
		dstLabel = ParameterElements.getParameterExpression(this, ParameterKey.LINK_DESTINATION_LABEL);
	}

	@Override
	public Status.Level getStateLevel() {
		return validatableHelper.getStateLevel();
	}

	@Override
	public void clearStatus() {
		validatableHelper.initStatus();
	}

	@Override
	public List<Status> getStatusList() {
		return validatableHelper.getStatusList();
	}

	@Override
	public void addBlockDiagramEventListener(BlockDiagramEventListener listener) {
		listeners.add(listener);
	}

	@Override
	public BlockDiagramEventListener removeBlockDiagramEventListener(BlockDiagramEventListener listener) {
		// Returns the listener when it was registered and removed, otherwise null.
		boolean removed = listeners.remove(listener);
		if (removed) {
			return listener;
		}
		return null;
	}

	@Override
	public void notifyBlockDiagramListeners(IEvent event) {
		for (BlockDiagramEventListener listener : listeners) {
			// Only listeners whose type set includes the event's type receive it, in registration
			// order.
			if (listener.getType().contains(event.getType())) {
				listener.update(event);
			}
		}
	}

	@Override
	public String getDescription() {
		return Messages.getString("DefaultBlockLink.4"); //$NON-NLS-1$
	}

	@Override
	public void addStatus(Status status) {
		validatableHelper.addStatus(status);
	}

	@Override
	public void removeStatus(Status status) {
		validatableHelper.removeStatus(status);
	}

	@Override
	public boolean containStatus(Status status) {
		return validatableHelper.containStatus(status);
	}

}
