/*
 * Lets the user tune the compensator inside a selected subsystem while watching five JPit2 plots
 * of the surrounding system. execute takes the first selected figure, finds the elements named "K"
 * and "SW" in its subsystem, and builds the system from the parent's adjacency matrix. It also
 * builds a second system with the switch toggled and then toggled back. Both Bode models are
 * feedback models that pair a loop system with K's own system, and TransformEvent listeners link
 * them to this action. parameterChange writes a new numerator and denominator into K, rebuilds
 * both systems and refreshes every plot line. It relies on the fields that execute sets, so
 * execute must run first.
 */
package org.obvotec.jamox.action.linearSystem;

import org.eclipse.draw2d.ColorConstants;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.routing.ISwitch;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.swt.ui.graph.GraphPlotViewer;
import org.obvotec.jamox.swt.ui.graph.JPit2BodePlot;
import org.obvotec.jamox.swt.ui.graph.JPit2NyquistPlot;
import org.obvotec.jamox.swt.ui.graph.JPit2PolePlot;
import org.obvotec.jamox.swt.ui.graph.JPit2TimePlot;
import org.obvotec.jamox.swt.ui.graph.TransformEvent;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.jpit.model.LinearExpressionModel;
import org.obvotec.jpit.model.PhaseLagFeedbackModel;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

/**
 * 遅れ位相である事を仮定したサブシステムに対し、現在の線形システムをデータとして配置するアクションです.
 */
public class PhaseLagSubsystemEditAction extends AbstractAction implements PlotParameterChangeListener {

	/**
	 * The block named "K" in the subsystem. It is found in execute, and parameterChange rewrites
	 * its parameters.
	 */
	private BlockModel kBlock;
	/**
	 * The block named "SW". It is set on each call to getOpenLoopLinearSystem.
	 */
	private BlockModel sBlock;

	/**
	 * The selected subsystem figure. parameterChange reads the subsystem through it again, so it
	 * must stay valid after execute.
	 */
	private BlockFigure figure;
	private JPit2BodePlot closedLoopGraph;
	private JPit2BodePlot openLoopGraph;
	private JPit2TimePlot timeGraph;
	private JPit2NyquistPlot nyquistGraph;
	private JPit2PolePlot poleGraph;

	/**
	 * These two models are kept so that parameterChange can update them in place with
	 * setLinearSystem instead of replacing them.
	 */
	private ExpressionModel closedLoopExpressionModel;
	private ExpressionModel openLoopExpressionModel;

	/**
	 * Plot lines kept so parameterChange can swap their expression models.
	 */
	private DisplayModel timeLine;
	private DisplayModel nyquistLine;
	private DisplayModel poleLine;
	private DisplayModel openLoopLine;
	private DisplayModel closedLoopLine;

	/**
	 * {@link PhaseLagSubsystemEditAction} を生成します.
	 * 
	 * @param txt May be <code>null</code>.
	 * @param imagePath May be <code>null</code>.
	 */
	public PhaseLagSubsystemEditAction(String txt, String imagePath) {
		super(txt, imagePath);
	}

	@Override
	protected void execute() {

		// Only the first selected figure is used. An empty selection, or a block that is not a
		// subsystem, throws here, and execute has no catch.
		this.figure = (BlockFigure) getActiveBlockSystem().getSelectedBlockFigureList().get(0);
		final SystemData systemData = ((ISubSystemBlock) this.figure.getRefBlock()).getSubSystem();

		this.kBlock = systemData.searchElement("K");

		final SystemBuilderOption option = new SystemBuilderOption();
		option.setRequiringLinearSystem(true);
		// The builder works on the parent system, so the subsystem is analysed within its
		// surroundings with the switch in its current position.
		final DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(
				systemData.getParentSystem().getAdjacencyStringMatrix(), option);
		final DoubleLinearSystem closedLoopLinearSystem = controlSystem.getLinearSystem(true);
		// This call toggles the switch and restores it before returning. The system built on the
		// line above therefore reflects the original switch position.
		final DoubleLinearSystem openLoopLinearSystem = getOpenLoopLinearSystem(systemData);
		// K's own linear system is paired with each loop system in the feedback models below.
		final DoubleLinearSystem kLinearSystem = this.kBlock.getControlSystem().getLinearSystem(true);

		this.openLoopGraph = new JPit2BodePlot();
		this.openLoopExpressionModel = createFeedbackModel(openLoopLinearSystem, kLinearSystem);
		this.openLoopExpressionModel.setTotal(true);
		// TransformEvent is given this action, which implements PlotParameterChangeListener, so
		// changes on this model can lead to parameterChange.
		this.openLoopExpressionModel.addPropertyChangeListener(new TransformEvent(this));
		this.openLoopLine = new DisplayModel();
		this.openLoopLine.setVisible(true);
		this.openLoopLine.setExpressionModel(this.openLoopExpressionModel);
		this.openLoopLine.setColor(ColorConstants.black);
		this.openLoopGraph.addLine(this.openLoopLine);

		this.closedLoopGraph = new JPit2BodePlot();
		this.closedLoopExpressionModel = createFeedbackModel(closedLoopLinearSystem, kLinearSystem);
		this.closedLoopExpressionModel.setTotal(true);
		this.closedLoopExpressionModel.addPropertyChangeListener(new TransformEvent(this));
		this.closedLoopLine = new DisplayModel();
		this.closedLoopLine.setVisible(true);
		this.closedLoopLine.setExpressionModel(this.closedLoopExpressionModel);
		this.closedLoopLine.setColor(ColorConstants.black);
		this.closedLoopGraph.addLine(this.closedLoopLine);

		this.timeGraph = new JPit2TimePlot();
		// The time, Nyquist and pole plots show only the system built with the original switch
		// position. They use a plain LinearExpressionModel with no K pairing and no listener, so
		// they change only when parameterChange replaces their models.
		this.timeLine = new DisplayModel(new LinearExpressionModel(closedLoopLinearSystem));
		this.timeLine.setColor(ColorConstants.black);
		this.timeLine.setVisible(true);
		this.timeGraph.addLine(this.timeLine);

		this.nyquistGraph = new JPit2NyquistPlot();
		this.nyquistLine = new DisplayModel(new LinearExpressionModel(closedLoopLinearSystem));
		this.nyquistLine.setColor(ColorConstants.black);
		this.nyquistLine.setVisible(true);
		this.nyquistGraph.addLine(this.nyquistLine);

		this.poleGraph = new JPit2PolePlot();
		this.poleLine = new DisplayModel(new LinearExpressionModel(closedLoopLinearSystem));
		this.poleLine.setColor(ColorConstants.black);
		this.poleLine.setVisible(true);
		this.poleGraph.addLine(this.poleLine);

		// The graphs are handed to the viewer in this order: open-loop Bode, closed-loop Bode,
		// time, Nyquist, pole.
		final GraphPlotViewer viewer = new GraphPlotViewer(this.openLoopGraph, this.closedLoopGraph, this.timeGraph,
				this.nyquistGraph, this.poleGraph);
		viewer.open();

		// The Nyquist frequency data size is set only after the viewer has been opened.
		this.nyquistGraph.setFrequencyDataSize(1000);
	}

	/**
	 * 編集する補償器のフィードバック系モデルを生成します.
	 * 
	 * @param loopSystem ループの線形システム
	 * @param kSystem 補償器の線形システム
	 * @return フィードバック系モデル
	 */
	protected ExpressionModel createFeedbackModel(DoubleLinearSystem loopSystem, DoubleLinearSystem kSystem) {
		// This is a protected hook, so a subclass can put in a different feedback model for both
		// Bode plots.
		return new PhaseLagFeedbackModel(loopSystem, kSystem);
	}

	// スイッチの状態を変更しながら開ループ系を読み出し
	private DoubleLinearSystem getOpenLoopLinearSystem(SystemData systemData) {
		try {
			this.sBlock = systemData.searchElement("SW");
			final ISwitch swich = (ISwitch) this.sBlock.getFigure().getRefBlock();
			swich.changeSwitch();
			final BlockModel changedBlockModel = (BlockModel) swich;
			changedBlockModel.apply();
			// The subsystem is read again through the figure after apply, so the build sees the
			// toggled switch.
			final SystemData oLSystemData = ((ISubSystemBlock) figure.getRefBlock()).getSubSystem();
			final SystemBuilderOption option = new SystemBuilderOption();
			option.setRequiringLinearSystem(true);

			final DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(oLSystemData.getParentSystem()
					.getAdjacencyStringMatrix(), option);
			final DoubleLinearSystem openLoopLinearSystem = controlSystem.getLinearSystem(true);

			// The second toggle and apply undo the first, so later builds of the original
			// configuration are not affected.
			swich.changeSwitch();
			changedBlockModel.apply();
			return openLoopLinearSystem;
		} catch (final InvalidElementStateException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @see org.obvotec.jamox.action.linearSystem.PlotParameterChangeListener#parameterChange(org.obvotec.nfc.scalar.DoubleRationalPolynomial)
	 */
	@Override
	public void parameterChange(DoubleRationalPolynomial plotParam) {
		// The casts assume both parts of the rational polynomial are DoublePolynomial instances.
		final DoublePolynomial numerator = (DoublePolynomial) plotParam.getNumerator();
		final DoublePolynomial denominator = (DoublePolynomial) plotParam.getDenominator();

		// Each coefficient row is reversed before it is written as an MM string. For example, a
		// row 1, 2, 3 is stored as 3, 2, 1.
		ParameterElements.setParameterExpression(this.kBlock, ParameterKey.NUMERATOR,
				((DoubleMatrix) numerator.getCoefficients().flipLeftRight()).toMmString());
		ParameterElements.setParameterExpression(this.kBlock, ParameterKey.DENOMINATOR,
				((DoubleMatrix) denominator.getCoefficients().flipLeftRight()).toMmString());

		// If apply fails, the exception is only shown. The method then carries on and rebuilds
		// every system from K's current state.
		try {
			this.kBlock.apply();
			AllAction.UPDATE_FIGURE.run();
		} catch (final InvalidElementStateException e) {
			MsgUtil.showException(e);
		}

		final SystemData systemData = ((ISubSystemBlock) this.figure.getRefBlock()).getSubSystem();

		final SystemBuilderOption option = new SystemBuilderOption();
		option.setRequiringLinearSystem(true);
		final DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(systemData.getParentSystem()
				.getAdjacencyStringMatrix(), option);
		// The system is rebuilt after K's update, before the switch is toggled for the other
		// model.
		final DoubleLinearSystem linearSystem = controlSystem.getLinearSystem(true);

		this.openLoopExpressionModel.setLinearSystem(getOpenLoopLinearSystem(systemData));
		// The same model instance is set on its line again after being updated.
		this.openLoopLine.setExpressionModel(this.openLoopExpressionModel);
		this.closedLoopExpressionModel.setLinearSystem(linearSystem);
		this.closedLoopLine.setExpressionModel(this.closedLoopExpressionModel);

		// The time, Nyquist and pole lines each get a new LinearExpressionModel of the rebuilt
		// system.
		this.timeLine.setExpressionModel(new LinearExpressionModel(linearSystem));

		this.nyquistLine.setExpressionModel(new LinearExpressionModel(linearSystem));

		this.poleLine.setExpressionModel(new LinearExpressionModel(linearSystem));
	}
}
