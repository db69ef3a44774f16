/*
 * Prepares and runs a simulation of the control system held in the UI data registry.
 * prepareSimulation must run first: it caches that system's importers, exporters and operator,
 * reads the simulation parameters, and picks a solver from the system's flags. start (with
 * progress reporting) or simulationRun (without) then feeds every importer, configures and runs
 * the solver from start time to end time, appends exportable exporters to exporterList and passes
 * that list to every listener. cancel asks the running solver to stop, and initialize empties the
 * results between runs.
 */
package org.obvotec.jamox.action.simulation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.parameter.SimulationParameter;
import org.obvotec.nfc.SolverException;
import org.obvotec.nfc.ode.DoubleAlgebraicEquationSolver;
import org.obvotec.nfc.ode.DoubleDifferenceEquationSolver;
import org.obvotec.nfc.ode.DoubleEquationAutoSolver;
import org.obvotec.nfc.ode.DoubleEquationSolver;
import org.obvotec.nfc.ode.EquationAutoSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.DoubleSystemSolver;
import org.obvotec.tool.control.system.sink.Exporter;
import org.obvotec.tool.control.system.source.Importer;

/**
 * シミュレーションを補助するクラスです。<br>
 */
public class SimulationRunHelper {


	/**
	 * Filled by prepareSimulation and read by start, simulationRun and cancel, so these fields
	 * stay null until prepareSimulation has been called.
	 */
	private List<Importer> importers;
	private List<Exporter> exporters;
	private DoubleSystemOperator system;
	private SimulationParameter simulationParameters;
	private DoubleEquationSolver solver;
	/**
	 * Results of a run. Each run appends to it and only initialize empties it, so two runs without
	 * initialize list each exportable exporter twice.
	 */
	private List<Exporter> exporterList = new ArrayList<Exporter>();

	private List<SimulationDataChangeListener> listeners = new ArrayList<SimulationDataChangeListener>();

	private DoubleSystemBuilder controlSystem;

	/**
	 * 変更通知を受け取るリスナーを追加します。
	 * 
	 * @param listener 変更通知を受け取るリスナー
	 */
	public void addDataChangeListener(SimulationDataChangeListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice per run, and each
		// removal drops only one occurrence.
		this.listeners.add(listener);
	}

	/**
	 * 変更通知を受け取るリスナーを削除します。
	 * 
	 * @param listener 変更通知を受け取るリスナー
	 */
	public void removeDataChangeListener(SimulationDataChangeListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * リスナーに変更を通知します。
	 */
	public void notifyListeners() {
		for (SimulationDataChangeListener listener : this.listeners) {
			// Listeners get the helper's own list rather than a copy, so changes they make to it
			// change the stored results.
			listener.dataChanged(this.exporterList);
		}
	}

	/**
	 * @return Returns the exporterList.
	 */
	public List<Exporter> getExporterList() {
		return this.exporterList;
	}

	/**
	 * @param exporterList The exporterList to set.
	 */
	public void setExporterList(List<Exporter> exporterList) {
		// The given list becomes the result list itself, so a later initialize or run clears or
		// appends to the caller's list.
		this.exporterList = exporterList;
	}

	/**
	 * シミュレーション結果を初期化します。
	 */
	public void initialize() {
		this.exporterList.clear();
	}

	/**
	 * Solver choice by system kind: dynamic continuous and dynamic sampled-data systems use the
	 * solver chosen in the simulation parameters, dynamic discrete systems get a difference
	 * solver, and every non-dynamic system gets an algebraic solver. The exception is thrown only
	 * when the system reports none of continuous, discrete or sampled-data.
	 */
	public void prepareSimulation(JamoxData jamoxData) throws RuntimeException {

		/* シミュレーション準備 */
		this.controlSystem = Jamox.getInstance().getUI().getDataRegistry().getControlSystem(false);
		this.importers = this.controlSystem.getImporters();
		this.exporters = this.controlSystem.getExporters();
		this.system = this.controlSystem.getSystemOperator();

		this.simulationParameters = jamoxData.getSimulationParameter();

		if (this.controlSystem.isDynamic() && this.controlSystem.isContinuous()) { // 連続ダイナミック系のときは微分方程式ソルバー
			this.solver = this.simulationParameters.getSolver();

		} else if (this.controlSystem.isDynamic() && this.controlSystem.isSampledData()) { // サンプル値ダイナミック系のときは微分方程式ソルバー
			this.solver = this.simulationParameters.getSolver();

		} else if (this.controlSystem.isDynamic() && this.controlSystem.isDiscrete()) { // 離散ダイナミック系のときは差分方程式ソルバー
			this.solver = new DoubleDifferenceEquationSolver();

		} else if (!this.controlSystem.isDynamic() && this.controlSystem.isContinuous()) { // 連続非ダイナミック系のときは代数方程式ソルバー
			this.solver = new DoubleAlgebraicEquationSolver();

		} else if (!this.controlSystem.isDynamic() && this.controlSystem.isDiscrete()) { // 離散非ダイナミック系のときは代数方程式ソルバー
			this.solver = new DoubleAlgebraicEquationSolver();

		} else if (!this.controlSystem.isDynamic() && this.controlSystem.isSampledData()) { // サンプル値非ダイナミック系のときは代数方程式ソルバー
			this.solver = new DoubleAlgebraicEquationSolver();

		} else {
			throw new RuntimeException();
		}
	}

	public DoubleSystemBuilder getControlSystem() {
		return this.controlSystem;
	}

	/**
	 * Same preparation, taking the data currently active in the UI.
	 */
	public void prepareSimulation() throws RuntimeException {
		JamoxData jamoxData = Jamox.getInstance().getUI().getActiveJamoxData();
		prepareSimulation(jamoxData);
	}

	/**
	 * キャンセルされた時に呼ばれるメソッドです。
	 */
	public void cancel() {
		// Needs a prepared solver. The stop request surfaces at the end of a run through
		// isStopping and getStoppingException.
		this.solver.stop();
	}

	/**
	 * モニタを通して進捗状況を報告しながらシミュレーションを行います。
	 * 
	 * @param monitor モニタ
	 * @throws IOException 読み込み時に入出力エラーが発生した場合
	 * @throws SolverException ソルバの実行中には例外が発生した場合
	 */
	public void start(IProgressMonitor monitor) throws IOException, SolverException {
		// Progress budget: 5 units for importing, maxStep - 15 = 50 units passed to the observer
		// for solver time, and 5 after solving, so at most 60 of the 65 units are reported.
		final int maxStep = 65;

		/* タスク初期化 */
		monitor.beginTask(Messages.getString("SimulationRunAction.8"), maxStep); //$NON-NLS-1$

		/* 入力 */
		for (Importer importer : this.importers) {
			if (!importer.isActive()) {
				// Active importers are not reopened, but every importer is closed after importing.
				importer.open();
			}
			importer.importData();
			importer.close();
		}

		monitor.worked(5);

		/* シミュレーション */
		double t0 = this.simulationParameters.getStartTime();
		double t1 = this.simulationParameters.getEndTime();

		
		// Saving options are applied to every solver kind before the adaptive and fixed-step paths
		// split.
		this.solver.setMinimumSavingInterval(this.simulationParameters.getMinimumSavigInterval());
		this.solver.setSaveAtDiscontinuousPoint(this.simulationParameters.getSaveAtDiscontinuousPoint());
		this.solver.setSaveAtSamplingPoint(this.simulationParameters.getSaveAtSamplingPoint());

		SimulationSolverObserver observer = new SimulationSolverObserver(monitor, maxStep - 15, t0, t1);
		
		this.solver.registerObserver(observer);
		// Adaptive solvers get tolerances and step bounds and are driven by solveAuto. Every other
		// solver gets a single fixed time step and runs through solve.
		if(this.solver instanceof EquationAutoSolver) {
			((DoubleEquationAutoSolver)this.solver).setAbsoluteTolerance(this.simulationParameters.getAbsoluteTolerance());
			((DoubleEquationAutoSolver)this.solver).setMinimumTimeStep(this.simulationParameters.getMinimumTimeStep());
			((DoubleEquationAutoSolver)this.solver).setMaximumTimeStep(this.simulationParameters.getMaximumTimeStep());
			((DoubleEquationAutoSolver)this.solver).setToleranceOfDiscontinuity(this.simulationParameters.getToleranceOfDiscontinuity());
			new DoubleSystemSolver(this.solver).solveAuto(this.system, t0, t1);
		} else {
			this.solver.setTimeStep(this.simulationParameters.getTimeStep());
			new DoubleSystemSolver(this.solver).solve(this.system, t0, t1);
		}

		monitor.worked(5);
		
		/* 結果 */
		for (Exporter exporter : this.exporters) {
			// Only exporters that report themselves exportable become results.
			if (exporter.isExportable()) {
				this.exporterList.add(exporter);
			}
		}
		
		// Listeners are notified before the stop check, so whatever was exported is published even
		// when the run then throws.
		notifyListeners();

		
		// A stop whose exception is a SolverStopException ends the run normally. Any other
		// stopping exception is rethrown once the results have been published.
		if(this.solver.isStopping() && ! (solver.getStoppingException() instanceof SolverStopException)) {
			throw this.solver.getStoppingException();
		}
	}

	/**
	 * モニタを介さずにシミュレーションを行います。
	 * 
	 * @throws IOException 読み込み時に入出力エラーが発生した場合
	 * @throws SolverException ソルバの実行中には例外が発生した場合
	 */
	public void simulationRun() throws IOException, SolverException {
		/* 入力 */
		for (Importer importer : this.importers) {
			// Same sequence as start without a monitor and without registering a progress
			// observer.
			if (!importer.isActive()) {
				importer.open();
			}
			importer.importData();
			importer.close();
		}

		/* シミュレーション */
		double t0 = this.simulationParameters.getStartTime();
		double t1 = this.simulationParameters.getEndTime();
		this.solver.setMinimumSavingInterval(this.simulationParameters.getMinimumSavigInterval());
		this.solver.setSaveAtDiscontinuousPoint(this.simulationParameters.getSaveAtDiscontinuousPoint());
		this.solver.setSaveAtSamplingPoint(this.simulationParameters.getSaveAtSamplingPoint());
		
		if(this.solver instanceof EquationAutoSolver) {
			((DoubleEquationAutoSolver)this.solver).setAbsoluteTolerance(this.simulationParameters.getAbsoluteTolerance());
			((DoubleEquationAutoSolver)this.solver).setMinimumTimeStep(this.simulationParameters.getMinimumTimeStep());
			((DoubleEquationAutoSolver)this.solver).setMaximumTimeStep(this.simulationParameters.getMaximumTimeStep());
			((DoubleEquationAutoSolver)this.solver).setToleranceOfDiscontinuity(this.simulationParameters.getToleranceOfDiscontinuity());
			new DoubleSystemSolver(this.solver).solveAuto(this.system, t0, t1);
		} else {
			this.solver.setTimeStep(this.simulationParameters.getTimeStep());
			new DoubleSystemSolver(this.solver).solve(this.system, t0, t1);
		}

		/* 結果 */
		for (Exporter exporter : this.exporters) {
			if (exporter.isExportable()) {
				this.exporterList.add(exporter);
			}
		}
		notifyListeners();

		// As in start, only a stopping exception that is not a SolverStopException reaches the
		// caller.
		if(this.solver.isStopping() && ! (solver.getStoppingException() instanceof SolverStopException)) {
			throw this.solver.getStoppingException();
		}
	}
}
