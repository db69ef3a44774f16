/*
 * Builds an SWT editor for a SimulationParameter and keeps its widgets and the parameter object in
 * step in both directions. The constructor fills a fixed table of eleven solver entries, creates a
 * time group and a solver-option group whose fields start from the parameter's current values, and
 * enables only the fields the selected solver uses. apply() reads the widgets back, builds the
 * chosen solver class by reflection and writes everything into the parameter, wrapping every
 * failure in ParameterFormatException. As a registered listener, update() copies a changed value
 * from the parameter into its widget. Callers add buttons afterwards with
 * createDialogButtonComposite or createEditorButtonComposite.
 */
package org.obvotec.jamox.swt.ui.dialog;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.parameter.SimulationParameter;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.simulation.SimulationSolver;
import org.obvotec.nfc.ode.DoubleEquationSolver;

/**
 * シミュレーションに関しての各種パラメータを設定するためのエディタコンポジットです．
 */
public class SimulationParameterComposite implements ParameterChangeListener{

	/* Widgets */
	Combo cSolverName;
	private Text timeStepText;

	private Text startTimeText, endTimeText, minimumSavingIntervalText;
	private Text absoluteToleranceText;
	private Text relativeToleranceText;
	public Text initStepSizeText;
	private Text minimumTimeStepText;
	private Text maximumTimeStepText;
	private Text toleranceOfDiscontinuityText;	

	/** ソルバーの利用可能設定 */
	private SimulationSolver[] solvers;

	/** データセット */
	SimulationParameter simParam;

	/**
	 * Group holding the solver combo, the tolerance and step fields and the two save checkboxes;
	 * created by createSolverOptionGroup.
	 */
	Group solverOptionGroup;

	/**
	 * Parent passed to the constructor; the button rows are added to it, and its shell and display
	 * are used to close the dialog and queue actions.
	 */
	Composite base;

	/**
	 * Child of base that holds both parameter groups, stacked in a one-column grid.
	 */
	Composite mainComposite;

	/* fields for enabling control */
	private Label solverNameLabel;
	private Label absoluteToleranceLabel;
	private Label relativeToleranceLabel;
	private Label initStepSizeLabel;
	private Label minimumTimeStepLabel;
	private Label maximumTimeStepLabel;
	private Label toleranceOfDiscontinuityLabel;
	private Label timeStepLabel;
	/**
	 * The checkboxes have no flags in the solver table, so setupEnabled never disables them, and
	 * apply copies their state for every solver.
	 */
	private Button saveAtSamplingPointCheck;
	private Button saveAtDiscontinuousPointCheck;

	/**
	 * Fills solvers with one entry per solver: the display name, the fully qualified class that
	 * apply loads by reflection, and flags telling setupEnabled which fields to enable and apply
	 * which branch to read. Must run before any widget is built, since the combo items come from
	 * this array.
	 */
	private void configureSolvers() {
		final SimulationSolver sce1 = new SimulationSolver("Runge Kutta Fehlberg", "org.obvotec.nfc.ode.DoubleRungeKuttaFehlberg");
		sce1.absoluteToleranceText = true;
		sce1.relativeToleranceText = false;
		sce1.initStepSizeText = false;
		sce1.minimumTimeStepText = true;
		sce1.maximumTimeStepText = true;
		sce1.toleranceOfDiscontinuityText = true;
		sce1.timeStepText = false;
		sce1.autoStep = true;

		final SimulationSolver sce2 = new SimulationSolver("Modified Euler", "org.obvotec.nfc.ode.DoubleModifiedEuler");
		sce2.absoluteToleranceText = false;
		sce2.relativeToleranceText = false;
		sce2.initStepSizeText = false;
		sce2.minimumTimeStepText = false;
		sce2.maximumTimeStepText = false;
		sce2.toleranceOfDiscontinuityText = false;
		sce2.timeStepText = true;
		sce2.autoStep = false;

		final SimulationSolver sce3 = new SimulationSolver("Runge Kutta 4", "org.obvotec.nfc.ode.DoubleRungeKutta4");
		sce3.absoluteToleranceText = false;
		sce3.relativeToleranceText = false;
		sce3.initStepSizeText = false;
		sce3.minimumTimeStepText = false;
		sce3.maximumTimeStepText = false;
		sce3.toleranceOfDiscontinuityText = false;
		sce3.timeStepText = true;
		sce3.autoStep = false;

		final SimulationSolver sce4 = new SimulationSolver("Improved Euler", "org.obvotec.nfc.ode.DoubleImprovedEuler");
		sce4.absoluteToleranceText = false;
		sce4.relativeToleranceText = false;
		sce4.initStepSizeText = false;
		sce4.minimumTimeStepText = false;
		sce4.maximumTimeStepText = false;
		sce4.toleranceOfDiscontinuityText = false;
		sce4.timeStepText = true;
		sce4.autoStep = false;

		final SimulationSolver sce5 = new SimulationSolver("BIMD", "org.obvotec.daej.doublePrecision.DoubleBimd");
		sce5.absoluteToleranceText = true;
		sce5.relativeToleranceText = true;
		sce5.initStepSizeText = true;
		sce5.minimumTimeStepText = true;
		sce5.maximumTimeStepText = true;
		sce5.toleranceOfDiscontinuityText = true;
		sce5.timeStepText = false;
		sce5.autoStep = true;

		final SimulationSolver sce6 = new SimulationSolver("DASSL", "org.obvotec.daej.doublePrecision.DoubleDassl");
		sce6.absoluteToleranceText = true;
		sce6.relativeToleranceText = true;
		sce6.initStepSizeText = false;
		sce6.minimumTimeStepText = true;
		sce6.maximumTimeStepText = true;
		sce6.toleranceOfDiscontinuityText = true;
		sce6.timeStepText = false;
		sce6.autoStep = true;

		final SimulationSolver sce7 = new SimulationSolver("RADAU5", "org.obvotec.daej.doublePrecision.DoubleRadau5");
		sce7.absoluteToleranceText = true;
		sce7.relativeToleranceText = true;
		sce7.initStepSizeText = true;
		sce7.minimumTimeStepText = true;
		sce7.maximumTimeStepText = true;
		sce7.toleranceOfDiscontinuityText = true;
		sce7.timeStepText = false;
		sce7.autoStep = true;

		final SimulationSolver sce8 = new SimulationSolver("BIMD for Ode", "org.obvotec.daej.doublePrecision.DoubleBimdforOde");
		sce8.absoluteToleranceText = true;
		sce8.relativeToleranceText = true;
		sce8.initStepSizeText = true;
		sce8.minimumTimeStepText = true;
		sce8.maximumTimeStepText = true;
		sce8.toleranceOfDiscontinuityText = true;
		sce8.timeStepText = false;
		sce8.autoStep = true;

		final SimulationSolver sce9 = new SimulationSolver("DASSL for Ode", "org.obvotec.daej.adapter.DASSLforOde");
		sce9.absoluteToleranceText = true;
		sce9.relativeToleranceText = true;
		sce9.initStepSizeText = false;
		sce9.minimumTimeStepText = true;
		sce9.maximumTimeStepText = true;
		sce9.toleranceOfDiscontinuityText = true;
		sce9.timeStepText = false;
		sce9.autoStep = true;

		final SimulationSolver sce10 = new SimulationSolver("RADAU5 for Ode", "org.obvotec.daej.adapter.RADAU5forOde");
		sce10.absoluteToleranceText = true;
		sce10.relativeToleranceText = true;
		sce10.initStepSizeText = true;
		sce10.minimumTimeStepText = true;
		sce10.maximumTimeStepText = true;
		sce10.toleranceOfDiscontinuityText = true;
		sce10.timeStepText = false;
		sce10.autoStep = true;

		final SimulationSolver sce11 = new SimulationSolver("DASSL for Ide", "org.obvotec.daej.adapter.DASSLforIde");
		sce11.absoluteToleranceText = true;
		sce11.relativeToleranceText = true;
		sce11.initStepSizeText = false;
		sce11.minimumTimeStepText = true;
		sce11.maximumTimeStepText = true;
		sce11.toleranceOfDiscontinuityText = true;
		sce11.timeStepText = false;
		sce11.autoStep = true;

		// The array order, not the variable numbering, is the combo order, and a combo index is
		// used directly as an index into this array; for example index 4 is "BIMD for Ode" and
		// index 7 is "BIMD". Every lookup goes through this array, so reordering entries changes
		// which solver each index means but keeps names and classes consistent.
		solvers = new SimulationSolver[]{
				sce1,
				sce2,
				sce3,
				sce4,
				sce8,
				sce9,
				sce10,
				sce5,
				sce6,
				sce7,
				sce11
		};
	}

	/**
	 * パラメータ変更時，デフォルトの設定をセットします．updateメソッドから呼び出されます．
	 * 
	 * @param parameterName パラメータ名
	 */
	void setDefaultParameter(String parameterName){
		// Copies the current value of the named parameter from simParam into its widget; it does
		// not compute values itself, and unknown names do nothing. Text and combo updates skip
		// widgets that are still null or already disposed.
		if(parameterName == null){
			return;
		}else if(parameterName.equals("startTime")){
			// String.valueOf gives the text that apply later parses back; for example 1.0E-6
			// becomes "1.0E-6", which Double.parseDouble reads as the same double.
			if(startTimeText != null && !startTimeText.isDisposed()) startTimeText.setText(String.valueOf(simParam.getStartTime()));
		}else if(parameterName.equals("endTime")){
			if(endTimeText != null && !endTimeText.isDisposed()) endTimeText.setText(String.valueOf(simParam.getEndTime()));
		}else if(parameterName.equals("minimumSavingInterval")){
			if(minimumSavingIntervalText != null && !minimumSavingIntervalText.isDisposed()) minimumSavingIntervalText.setText(String.valueOf(simParam.getMinimumSavigInterval()));
		}else if(parameterName.equals("solverName")){
			// The item list is reset before the text so that setText can find the solver's display
			// name among the items.
			if(cSolverName != null && !cSolverName.isDisposed()){
				cSolverName.setItems(getSolverNames());
				// simParam stores the class name, so it is mapped back to the display name; on a
				// read-only combo setText selects the matching item, and that selection is what
				// setupEnabled reads next.
				cSolverName.setText(getSolversNameByClassName(simParam.getSolverName()));
			}
		}else if(parameterName.equals("timeStep")){
			if(timeStepText != null && !timeStepText.isDisposed()) timeStepText.setText(String.valueOf(simParam.getTimeStep()));
		}else if(parameterName.equals("absoluteTolerance")){
			if(absoluteToleranceText != null  && !absoluteToleranceText.isDisposed()) absoluteToleranceText.setText(String.valueOf(simParam.getAbsoluteTolerance()));
		}else if(parameterName.equals("relativeTolerance")){
			if(relativeToleranceText != null  && !relativeToleranceText.isDisposed()) relativeToleranceText.setText(String.valueOf(simParam.getRelativeTolerance()));
		}else if(parameterName.equals("initStepSize")){
			if(initStepSizeText != null  && !initStepSizeText.isDisposed()) initStepSizeText.setText(String.valueOf(simParam.getInitStepSize()));
		}else if(parameterName.equals("minimumTimeStep")){
			if(minimumTimeStepText != null && !minimumTimeStepText.isDisposed()) minimumTimeStepText.setText(String.valueOf(simParam.getMinimumTimeStep()));
		}else if(parameterName.equals("maximumTimeStep")){
			if(maximumTimeStepText != null && !maximumTimeStepText.isDisposed()) maximumTimeStepText.setText(String.valueOf(simParam.getMaximumTimeStep()));
		}else if(parameterName.equals("toleranceOfDiscontinuity")){
			if(toleranceOfDiscontinuityText != null && !toleranceOfDiscontinuityText.isDisposed()) toleranceOfDiscontinuityText.setText(String.valueOf(simParam.getToleranceOfDiscontinuity()));
		}else if(parameterName.equals("saveAtSamplingPoint")){
			// These two branches assume the checkboxes exist and are not disposed.
			saveAtSamplingPointCheck.setSelection(simParam.getSaveAtSamplingPoint());
		}else if(parameterName.equals("saveAtDiscontinuousPoint")){
			saveAtDiscontinuousPointCheck.setSelection(simParam.getSaveAtDiscontinuousPoint());
		}
	}

	/**
	 * Chooses which branch apply reads: true for solvers with automatic step control (tolerances
	 * and step limits), false for fixed-step solvers (timeStepText only). Set by setupEnabled from
	 * the selected solver entry.
	 */
	boolean autoStep = true;

	/**
	 * Enables each label and field pair according to the selected solver's flags and records its
	 * autoStep. Needs every label and field from createSolverOptionGroup and a combo selection,
	 * whose index maps straight into solvers.
	 */
	void setupEnabled(){
		final int selectionIndex = cSolverName.getSelectionIndex();
		// Example: selecting "Modified Euler" (index 1) disables all tolerance and step-limit
		// fields, enables the time step and sets autoStep to false.
		final SimulationSolver solver = solvers[selectionIndex];
		absoluteToleranceLabel.setEnabled(solver.absoluteToleranceText);
		absoluteToleranceText.setEnabled(solver.absoluteToleranceText);
		relativeToleranceLabel.setEnabled(solver.relativeToleranceText);
		relativeToleranceText.setEnabled(solver.relativeToleranceText);
		initStepSizeLabel.setEnabled(solver.initStepSizeText);
		initStepSizeText.setEnabled(solver.initStepSizeText);
		minimumTimeStepLabel.setEnabled(solver.minimumTimeStepText);
		minimumTimeStepText.setEnabled(solver.minimumTimeStepText);
		maximumTimeStepLabel.setEnabled(solver.maximumTimeStepText);
		maximumTimeStepText.setEnabled(solver.maximumTimeStepText);
		toleranceOfDiscontinuityLabel.setEnabled(solver.toleranceOfDiscontinuityText);
		toleranceOfDiscontinuityText.setEnabled(solver.toleranceOfDiscontinuityText);

		// Disabled fields keep their text; only enablement changes, so switching back to another
		// solver shows the earlier values again.
		timeStepText.setEnabled(solver.timeStepText);
		timeStepLabel.setEnabled(solver.timeStepText);
		autoStep = solver.autoStep;
	}

	/**
	 * Builds the start time, end time and minimum saving interval fields, each filled from
	 * simParam. Uses mainComposite and simParam, so the constructor must set both first.
	 */
	private void createSimulationTimeGroup(){
		final Group simulationTimeGroup = new Group(mainComposite, SWT.NONE);
		simulationTimeGroup.setText(Messages.getString("SimulationParameterDialog.5")); //$NON-NLS-1$
		simulationTimeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final GridLayout simulationTimeGroupLayout = new GridLayout();
		// Four columns fit two label and field pairs per row: start and end time share the first
		// row, the saving interval sits alone on the second.
		simulationTimeGroupLayout.numColumns = 4;
		simulationTimeGroup.setLayout(simulationTimeGroupLayout);
		final Label startTimeLabel = new Label(simulationTimeGroup, SWT.NONE);
		startTimeLabel.setText(Messages.getString("SimulationParameterDialog.6")); //$NON-NLS-1$
		startTimeText = new Text(simulationTimeGroup, SWT.BORDER);
		startTimeText.setText(String.valueOf(simParam.getStartTime()));
		startTimeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final Label endTimeLabel = new Label(simulationTimeGroup, SWT.NONE);
		endTimeLabel.setText(Messages.getString("SimulationParameterDialog.7")); //$NON-NLS-1$
		endTimeText = new Text(simulationTimeGroup, SWT.BORDER);
		endTimeText.setText(String.valueOf(simParam.getEndTime()));
		endTimeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final Label minimumSavingIntervalLabel = new Label(simulationTimeGroup, SWT.NONE);
		minimumSavingIntervalLabel.setText(Messages.getString("SimulationParameterDialog.8")); //$NON-NLS-1$
		minimumSavingIntervalText = new Text(simulationTimeGroup, SWT.BORDER);
		minimumSavingIntervalText.setText(String.valueOf(simParam.getMinimumSavigInterval()));
		minimumSavingIntervalText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * Creates the solver combo and every option field in label-then-field order, each showing
	 * simParam's current value, and attaches the listener that re-runs setupEnabled when the user
	 * picks another solver.
	 */
	void createSolverOptionGroup(){
		solverOptionGroup = new Group(mainComposite, SWT.NONE);
		solverOptionGroup.setText(Messages.getString("SimulationParameterDialog.9")); //$NON-NLS-1$
		solverOptionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final GridLayout solverOptionLayout = new GridLayout();
		// Two columns hold one label and its field per row.
		solverOptionLayout.numColumns = 2;
		solverOptionGroup.setLayout(solverOptionLayout);
		solverNameLabel = new Label(solverOptionGroup, SWT.NONE);
		solverNameLabel.setText(Messages.getString("SimulationParameterDialog.10")); //$NON-NLS-1$
		cSolverName = new Combo(solverOptionGroup, SWT.BORDER | SWT.READ_ONLY);
		cSolverName.setItems(getSolverNames());
		// getSolversNameByClassName calls equals on simParam's solver name, so that name must be
		// non-null here.
		cSolverName.setText(getSolversNameByClassName(simParam.getSolverName()));
		cSolverName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cSolverName.addSelectionListener(new SolverTypeSelectionAdapter());
		absoluteToleranceLabel = new Label(solverOptionGroup, SWT.NONE);
		absoluteToleranceLabel.setText(Messages.getString("SimulationParameterDialog.14")); //$NON-NLS-1$
		absoluteToleranceText = new Text(solverOptionGroup, SWT.BORDER);
		absoluteToleranceText.setText(String.valueOf(simParam.getAbsoluteTolerance()));
		absoluteToleranceText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		relativeToleranceLabel = new Label(solverOptionGroup, SWT.NONE);
		relativeToleranceLabel.setText(Messages.getString("SimulationParameterDialog.17")); //$NON-NLS-1$
		relativeToleranceText = new Text(solverOptionGroup, SWT.BORDER);
		relativeToleranceText.setText(String.valueOf(simParam.getRelativeTolerance()));
		relativeToleranceText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		initStepSizeLabel = new Label(solverOptionGroup, SWT.NONE);
		initStepSizeLabel.setText(Messages.getString("SimulationParameterDialog.18")); //$NON-NLS-1$
		initStepSizeText = new Text(solverOptionGroup, SWT.BORDER);
		initStepSizeText.setText(String.valueOf(simParam.getInitStepSize()));
		initStepSizeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toleranceOfDiscontinuityLabel = new Label(solverOptionGroup, SWT.NONE);
		toleranceOfDiscontinuityLabel.setText(Messages.getString("SimulationParameterComposite.4")); //$NON-NLS-1$
		toleranceOfDiscontinuityText = new Text(solverOptionGroup, SWT.BORDER);
		toleranceOfDiscontinuityText.setText(String.valueOf(simParam.getToleranceOfDiscontinuity()));
		toleranceOfDiscontinuityText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		minimumTimeStepLabel = new Label(solverOptionGroup, SWT.NONE);
		minimumTimeStepLabel.setText(Messages.getString("SimulationParameterDialog.15")); //$NON-NLS-1$
		minimumTimeStepText = new Text(solverOptionGroup, SWT.BORDER);
		minimumTimeStepText.setText(String.valueOf(simParam.getMinimumTimeStep()));
		minimumTimeStepText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		maximumTimeStepLabel = new Label(solverOptionGroup, SWT.NONE);
		maximumTimeStepLabel.setText(Messages.getString("SimulationParameterDialog.16")); //$NON-NLS-1$
		maximumTimeStepText = new Text(solverOptionGroup, SWT.BORDER);
		maximumTimeStepText.setText(String.valueOf(simParam.getMaximumTimeStep()));
		maximumTimeStepText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		timeStepLabel = new Label(solverOptionGroup, SWT.NONE);
		timeStepLabel.setText(Messages.getString("SimulationParameterDialog.11")); //$NON-NLS-1$
		timeStepText = new Text(solverOptionGroup, SWT.BORDER);
		timeStepText.setText(String.valueOf(simParam.getTimeStep()));
		timeStepText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		saveAtSamplingPointCheck = new Button(solverOptionGroup, SWT.CHECK);
		saveAtSamplingPointCheck.setText(Messages.getString("SimulationParameterComposite.2")); //$NON-NLS-1$
		saveAtSamplingPointCheck.setSelection(simParam.getSaveAtSamplingPoint());
		// Empty labels fill the second column after each checkbox so every checkbox gets a row of
		// its own.
		new Label(solverOptionGroup, SWT.NONE);
		saveAtDiscontinuousPointCheck = new Button(solverOptionGroup, SWT.CHECK);
		saveAtDiscontinuousPointCheck.setText(Messages.getString("SimulationParameterComposite.3")); //$NON-NLS-1$
		saveAtDiscontinuousPointCheck.setSelection(simParam.getSaveAtDiscontinuousPoint());
		new Label(solverOptionGroup, SWT.NONE);
	}

	/**
	 * @param parent 親コンポジットです．
	 * @param parameter 表示するパラメータです．
	 * */
	public SimulationParameterComposite(Composite parent, SimulationParameter parameter){

		// Order matters: solvers must exist before the combo is filled, simParam before any field
		// reads it, and all widgets before setupEnabled enables them and sets autoStep.
		configureSolvers();

		this.simParam = parameter;
		// Registers for change notifications, which arrive through update.
		simParam.addListener(this);

		this.base = parent;
		mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayout(new GridLayout());
		mainComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createSimulationTimeGroup();
		createSolverOptionGroup();
		setupEnabled();
	}

	/**
	 * 対話形式ダイアログにつけるべきボタンを生成します．
	 */
	public void createDialogButtonComposite(){

		// Adds a right-aligned row to base with two buttons: one applies and then disposes the
		// shell, the other disposes it without applying.
		final Composite buttonComposite = new Composite(base, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		final RowLayout buttonLayout = new RowLayout();
		// With pack false both buttons get the same size; wrap false keeps them on one line.
		buttonLayout.pack = false;
		buttonLayout.wrap = false;
		buttonLayout.spacing = 10;
		buttonComposite.setLayout(buttonLayout);
		final Button apply = new Button(buttonComposite, SWT.NONE);
		apply.setText(Messages.getString("SimulationParameterDialog.2")); //$NON-NLS-1$
		apply.addSelectionListener(new SelectionAdapter(){
			public final void widgetSelected(SelectionEvent e){
				// The shell is disposed only if apply returns normally; on a parse or solver error
				// the message is shown and the dialog stays open so the user can correct the
				// input.
				try{
					apply();
					base.getShell().dispose();
				}catch(ParameterFormatException e1){
					MsgUtil.showError(e1.getMessage());
				}
			}
		});
		final Button close = new Button(buttonComposite, SWT.NONE);
		close.addSelectionListener(new SelectionAdapter(){
			public final void widgetSelected(SelectionEvent e){
				base.getShell().dispose();
			}
		});
		close.setText(Messages.getString("SimulationParameterDialog.19")); //$NON-NLS-1$
	}

	/**
	 * 編集型ダイアログにつけるべきボタンを生成します．
	 */
	public void createEditorButtonComposite(){

		// Adds a right-aligned row to base for an embedded editor: one button applies without
		// closing, the other reloads every widget from simParam.
		final Composite buttonComposite = new Composite(base, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		final RowLayout buttonLayout = new RowLayout();
		buttonLayout.pack = false;
		buttonLayout.wrap = false;
		buttonLayout.spacing = 10;
		buttonComposite.setLayout(buttonLayout);
		final Button apply = new Button(buttonComposite, SWT.NONE);
		apply.setText(Messages.getString("SimulationParameterComposite.0")); //$NON-NLS-1$
		apply.addSelectionListener(new SelectionAdapter(){
			public final void widgetSelected(SelectionEvent e){
				try{
					apply();
				}catch(ParameterFormatException e1){
					MsgUtil.showError(e1.getMessage());
				}
			}
		});
		final Button def = new Button(buttonComposite, SWT.NONE);
		def.setText(Messages.getString("SimulationParameterComposite.1")); //$NON-NLS-1$
		def.addSelectionListener(new SelectionAdapter(){
			public final void widgetSelected(SelectionEvent e){
				// The names match the branches of setDefaultParameter, so every widget, including
				// the solver combo, is refilled from simParam.
				for(String name : new String[]{"startTime", "endTime", "minimumSavingInterval", "solverName", "timeStep", "absoluteTolerance", "relativeTolerance", "initStepSize", "minimumTimeStep", "maximumTimeStep", "toleranceOfDiscontinuity", "saveAtSamplingPoint", "saveAtDiscontinuousPoint"}){
					setDefaultParameter(name);
				}
				// Run after the refill because the combo selection may have changed, which changes
				// enablement and autoStep.
				setupEnabled();
			}
		});
	}

	/**
	 * 編集結果を適用します．
	 * @throws ParameterFormatException ソルバを生成できない場合，または数値を解釈できない場合
	 */
	public void apply() throws ParameterFormatException{
		// Queued with asyncExec, so the memento action runs later on the UI thread, after apply
		// returns. It is queued before any check, so it runs even when apply then throws.
		base.getDisplay().asyncExec(new Runnable(){
			public void run(){
				AllAction.ADD_MEMENTO.run();
			}
		});
		try{
			// Resolves the solver first: loads the selected class, checks it extends
			// DoubleEquationSolver and creates it with its no-argument constructor. Any reflective
			// failure becomes ParameterFormatException before simParam is touched.
			final String className = getSelectedSolverClassName();
			if(className == null){
				throw new ParameterFormatException();
			}
			final Class<?> solverClass = Class.forName(className);
			// asSubclass throws ClassCastException if the loaded class does not extend
			// DoubleEquationSolver; it is caught below.
			final Class<? extends DoubleEquationSolver> solverSubclass = solverClass.asSubclass(DoubleEquationSolver.class);
			// Passing null for the parameter types and arguments selects and calls the no-argument
			// constructor.
			final DoubleEquationSolver solver = (DoubleEquationSolver)solverSubclass.getDeclaredConstructor((Class[])null).newInstance((Object[])null);
			// Name and instance are stored only after construction succeeds, so they refer to the
			// same class.
			simParam.setSolverName(className);
			simParam.setSolver(solver);
		}catch(ClassNotFoundException e1){
			throw new ParameterFormatException(e1);
		}catch(InstantiationException e){
			throw new ParameterFormatException(e);
		}catch(IllegalAccessException e){
			throw new ParameterFormatException(e);
		}catch(ClassCastException e){
			throw new ParameterFormatException(e);
		}catch(IllegalArgumentException e){
			throw new ParameterFormatException(e);
		}catch(InvocationTargetException e){
			throw new ParameterFormatException(e);
		}catch(NoSuchMethodException e){
			throw new ParameterFormatException(e);
		}catch(SecurityException e){
			throw new ParameterFormatException(e);
		}

		try{

			// Each group of values is parsed completely before any of its setters runs, so a bad
			// number leaves that group of simParam unchanged, while the solver set above stays
			// applied.
			final double start = Double.parseDouble(startTimeText.getText());
			final double end = Double.parseDouble(endTimeText.getText());
			final double min = Double.parseDouble(minimumSavingIntervalText.getText());

			/* 開始・終了時刻と最小保存間隔，サンプリング点・不連続点での保存の有無を設定する． */
			simParam.setStartTime(start);
			simParam.setEndTime(end);
			simParam.setMinimumSavigInterval(min);
			simParam.setSaveAtDiscontinuousPoint(saveAtDiscontinuousPointCheck.getSelection());
			simParam.setSaveAtSamplingPoint(saveAtSamplingPointCheck.getSelection());

			// autoStep comes from the last setupEnabled call. In this branch all six fields are
			// parsed even if the solver disabled some of them, so disabled fields must still hold
			// numbers; for "Runge Kutta Fehlberg", for example, the relative tolerance and initial
			// step are disabled but still read.
			if(autoStep){
				final double absoluteTol = Double.parseDouble(absoluteToleranceText.getText());
				final double relativeTol = Double.parseDouble(relativeToleranceText.getText());
				final double initialStepSize = Double.parseDouble(initStepSizeText.getText());
				final double minimumStepSize = Double.parseDouble(minimumTimeStepText.getText());
				final double maximumStepSize = Double.parseDouble(maximumTimeStepText.getText());
				final double toleranceOfDiscontinuity = Double.parseDouble(toleranceOfDiscontinuityText.getText());

				/* 絶対・相対許容誤差，初期刻み値や刻み値の最小値・最大値などのパラメータを設定する． */
				simParam.setAbsoluteTolerance(absoluteTol);
				simParam.setRelativeTolerance(relativeTol);
				simParam.setInitStepSize(initialStepSize);
				simParam.setMinimumTimeStep(minimumStepSize);
				simParam.setMaximumTimeStep(maximumStepSize);
				simParam.setToleranceOfDiscontinuity(toleranceOfDiscontinuity);
			}else{
				// Fixed-step solvers only read the time step; the tolerance fields are ignored
				// even if they hold invalid text.
				final double step = Double.parseDouble(timeStepText.getText());
				/* 刻み幅を設定する． */
				simParam.setTimeStep(step);
			}
		}catch(NumberFormatException e){
			throw new ParameterFormatException(e);
		}

		// Queued only when every value was applied; a thrown exception skips the repaint request.
		base.getDisplay().asyncExec(new Runnable(){
			public void run(){
				AllAction.SET_NEED_REPAINT.run();
			}
		});
	}

	/**
	 * Listener on the solver combo; a new selection only changes enablement and autoStep, and
	 * nothing is written to simParam until apply.
	 */
	class SolverTypeSelectionAdapter extends SelectionAdapter{

		public void widgetSelected(SelectionEvent evt){
			setupEnabled();
		}
	}

	/**
	 * Listener callback for a changed parameter: refreshes that one widget, then re-runs
	 * setupEnabled in case the solver changed.
	 */
	public void update(String parameterName){
		setDefaultParameter(parameterName);
		setupEnabled();
	}

	/**
	 * SimulationSolverオブジェクトから名前リストを抽出します．
	 * @return solversから名前だけ抽出したリストです．
	 */
	private String[] getSolverNames(){
		// Names come out in the same order as solvers, so combo index i is solvers[i].
		final String[] solverNames = new String[solvers.length];
		for(int i = 0;i < solvers.length;i++){
			solverNames[i] = solvers[i].name;
		}
		return solverNames;
	}

	/**
	 * コンボボックスで選択されたソルバのクラス名を抽出します．
	 * @return 選択されたコンボボックスの選択肢に応じたクラス名
	 */
	private String getSelectedSolverClassName(){
		// The combo index is used as-is; this relies on the combo having a selection.
		final int index = cSolverName.getSelectionIndex();
		return solvers[index].className;
	}

	/**
	 * クラス名から対応するソルバの名前を返します．
	 * @param className ソルバのクラス名
	 * @return 対応するソルバの名前
	 */
	private String getSolversNameByClassName(String className){
		// Linear search by exact class name; className must be non-null. Returns null when no
		// entry matches, for example a class name not in the table.
		for(int i = 0;i < solvers.length;i++){
			if(className.equals(solvers[i].className)){
				return solvers[i].name;
			}
		}
		return null;
	}
}
