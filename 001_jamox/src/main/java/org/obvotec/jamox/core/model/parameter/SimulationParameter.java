/*
 * Holds the settings of one simulation run (time span, solver tolerances, step sizes, saving flags
 * and the ODE solver) and tells registered listeners, by parameter name, whenever a setter changes
 * a value. Most setters compare with the stored value first, so writing an equal value fires
 * nothing; the tolerance-of-discontinuity setter stores without comparing or notifying. getXML
 * turns the settings into name/value string pairs, writing the solver as its class name. setXML
 * reads such pairs back through the same setters, so loading notifies listeners once per changed
 * entry. The solver can be set as an instance, or by class name, in which case it is built by
 * reflection.
 */
package org.obvotec.jamox.core.model.parameter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;
import org.obvotec.jamox.swt.ui.dialog.ParameterChangeListener;
import org.obvotec.nfc.ode.DoubleEquationSolver;
import org.obvotec.nfc.ode.DoubleRungeKuttaFehlberg;
import org.obvotec.nfc.scalar.DoubleNumberUtil;

/**
 * Parameters of a simulation.
 * 
 */
public class SimulationParameter implements org.obvotec.jamox.simulation.SimulationParameters {

  private double startTime = 0.0;
  private double endTime = 10.0;
  private double absoluteTolerance = 1.0e-6;
  private double relativeTolerance = 1.0e-6;
  private double initStepSize = 1.0e-6;
  private double minimumSavingInterval = 1E-3;
  private double timeStep = 0.04;
  private boolean saveAtSamplingPoint = true;
  private boolean saveAtDiscontinuousPoint = true;
  private double minimumTimeStep = DoubleNumberUtil.EPS;
  private double maximumTimeStep = 0.1;
  private double toleranceOfDiscontinuity = 1e-10;
  /**
   * Default solver instance, matching the default solverName below; setSolver replaces it without
   * touching the name, so only setSolverName changes both together.
   */
  private DoubleEquationSolver solver = new DoubleRungeKuttaFehlberg();

  /** Start time parameter name. */
  public static final String START_TIME = "startTime";
  /** End time parameter name. */
  public static final String END_TIME = "endTime";
  /** Absolute tolerance parameter name. */
  public static final String ABSOLUTE_TOLERANCE = "absoluteTolerance";
  /** Relative tolerance parameter name. */
  public static final String RELATIVE_TOLERANCE = "relativeTolerance";
  /** Initial step size parameter name. */
  public static final String INIT_STEP_SIZE = "initStepSize";
  /** Minimum saving interval parameter name. */
  public static final String MINIMUM_SAVING_INTERVAL = "minimumSavingInterval";
  /** Time step parameter name. */
  public static final String TIME_STEP = "timeStep";
  /** Save at sampling point or not parameter name. */
  public static final String SAVE_AT_SAMPLING_POINT = "saveAtSamplingPoint";
  /** Save at discontinuous point or not parameter name. */
  public static final String SAVE_AT_DISCONTINUOUS_POINT = "saveAtDiscontinuousPoint";
  /** Minimum time step in adaptive mode parameter name. */
  public static final String MINIMUM_TIME_STEP = "minimumTimeStep";
  /** Maximum time step in adaptive mode parameter name. */
  public static final String MAXIMUM_TIME_STEP = "maximumTimeStep";
  /** Tolerance of discontinuity parameter name. */
  public static final String TOLERANCE_OF_DISCONTINUITY = "toleranceOfDiscontinuity";
  /** Solver parameter name. */
  public static final String SOLVER = "solver";
  /** Solver name parameter name. */
  public static final String SOLVER_NAME = "solverName";
  /** Solver package name. */
  public static final String SOLVER_PACKAGE = "org.obvotec.nfc.ode.";
  /**
   * Fully qualified class name that setSolverName loads by reflection; getXML writes it under the
   * entry name solverType, not under SOLVER_NAME.
   */
  private String solverName = "org.obvotec.nfc.ode.DoubleRungeKuttaFehlberg";
  /**
   * Listeners are notified in registration order; ArrayList keeps duplicates, so a listener added
   * twice hears each change twice.
   */
  private List<ParameterChangeListener> listeners = new ArrayList<ParameterChangeListener>();

  /**
   * Set the start time.
   * 
   * @param startTime start time.
   */
  public void setStartTime(double startTime) {
    // Skip when unchanged so listeners only hear real changes; with == on doubles, NaN never
    // equals itself and always notifies, while 0.0 and -0.0 compare equal, so switching between
    // them keeps the old value and fires nothing.
    if(this.startTime == startTime) {
      return;
    }
    this.startTime = startTime;
    // Notify only after storing, so a listener that calls getStartTime already sees the new value.
    this.notifyListeners(START_TIME);
  }

  @Override
  public double getStartTime() {
    return this.startTime;
  }

  /**
   * Set the end time.
   * 
   * @param endTime end time.
   */
  public void setEndTime(double endTime) {
    // Same compare-then-notify pattern; no check against startTime is made here, so an end before
    // the start is stored as given.
    if(this.endTime == endTime) {
      return;
    }
    this.endTime = endTime;
    this.notifyListeners(END_TIME);
  }

  @Override
  public double getEndTime() {
    return this.endTime;
  }

  /**
   * Set the absolute tolerance.
   * 
   * @param absoluteTolerance absolute tolerance.
   */
  public void setAbsoluteTolerance(double absoluteTolerance) {
    if(this.absoluteTolerance == absoluteTolerance) {
      return;
    }
    this.absoluteTolerance = absoluteTolerance;
    this.notifyListeners(ABSOLUTE_TOLERANCE);
  }

  @Override
  public double getAbsoluteTolerance() {
    return this.absoluteTolerance;
  }

  /**
   * Set the relative tolerance.
   * 
   * @param relativeTolerance relative tolerance.
   */
  public void setRelativeTolerance(double relativeTolerance) {
    if(this.relativeTolerance == relativeTolerance) {
      return;
    }
    this.relativeTolerance = relativeTolerance;
    this.notifyListeners(RELATIVE_TOLERANCE);
  }

  @Override
  public double getRelativeTolerance() {
    return this.relativeTolerance;
  }

  /**
   * Set the initial step size.
   * 
   * @param initStepSize initial step size.
   */
  public void setInitStepSize(double initStepSize) {
    if(this.initStepSize == initStepSize) {
      return;
    }
    this.initStepSize = initStepSize;
    this.notifyListeners(INIT_STEP_SIZE);
  }

  @Override
  public double getInitStepSize() {
    return this.initStepSize;
  }

  /**
   * Set the minimum saving interval.
   * 
   * @param minimumSavingInterval minimum saving interval.
   */
  public void setMinimumSavigInterval(double minimumSavingInterval) {
    // Fires MINIMUM_SAVING_INTERVAL, the same name getXML writes and setXML matches for this
    // value.
    if(this.minimumSavingInterval == minimumSavingInterval) {
      return;
    }
    this.minimumSavingInterval = minimumSavingInterval;
    this.notifyListeners(MINIMUM_SAVING_INTERVAL);
  }

  @Override
  public double getMinimumSavigInterval() {
    return this.minimumSavingInterval;
  }

  /**
   * Set the time step.
   * 
   * @param timeStep time step.
   */
  public void setTimeStep(double timeStep) {
    if(this.timeStep == timeStep) {
      return;
    }
    this.timeStep = timeStep;
    this.notifyListeners(TIME_STEP);
  }

  @Override
  public double getTimeStep() {
    return this.timeStep;
  }

  /**
   * Set the minimum time step.
   * 
   * @param minimumTimeStep minimumTimeStep
   */
  public void setMinimumTimeStep(double minimumTimeStep) {
    if(this.minimumTimeStep == minimumTimeStep) {
      return;
    }
    this.minimumTimeStep = minimumTimeStep;
    this.notifyListeners(MINIMUM_TIME_STEP);
  }

  @Override
  public double getMinimumTimeStep() {
    return this.minimumTimeStep;
  }

  /**
   * Set the maximum time step.
   * 
   * @param maximumTimeStep maximumTimeStep
   */
  public void setMaximumTimeStep(double maximumTimeStep) {
    if(this.maximumTimeStep == maximumTimeStep) {
      return;
    }
    this.maximumTimeStep = maximumTimeStep;
    this.notifyListeners(MAXIMUM_TIME_STEP);
  }

  @Override
  public double getMaximumTimeStep() {
    return this.maximumTimeStep;
  }

  /**
   * Set the flag that means to save at a sampling point or not.
   * 
   * @param saveAtSampingPoint true when save at a sampling point.
   */
  public void setSaveAtSamplingPoint(boolean saveAtSampingPoint) {
    // Booleans compare exactly, so only a real flip between true and false notifies.
    if(this.saveAtSamplingPoint == saveAtSampingPoint) {
      return;
    }
    this.saveAtSamplingPoint = saveAtSampingPoint;
    this.notifyListeners(SAVE_AT_SAMPLING_POINT);
  }

  @Override
  public boolean getSaveAtSamplingPoint() {
    return this.saveAtSamplingPoint;
  }

  /**
   * Set the flag that means to save at a discontinuos point or not.
   * 
   * @param saveAtDiscontinuousPoint is save at discontinuous point.
   */
  public void setSaveAtDiscontinuousPoint(boolean saveAtDiscontinuousPoint) {
    if(this.saveAtDiscontinuousPoint == saveAtDiscontinuousPoint) {
      return;
    }
    this.saveAtDiscontinuousPoint = saveAtDiscontinuousPoint;
    this.notifyListeners(SAVE_AT_DISCONTINUOUS_POINT);
  }

  @Override
  public boolean getSaveAtDiscontinuousPoint() {
    return this.saveAtDiscontinuousPoint;
  }

  @Override
  public final void setToleranceOfDiscontinuity(double toleranceOfDiscontinuity) {
    // Stores without comparing and fires no event, so listeners are not told of this value
    // changing, even when setXML loads it.
    this.toleranceOfDiscontinuity = toleranceOfDiscontinuity;
  }

  @Override
  public final double getToleranceOfDiscontinuity() {
    return this.toleranceOfDiscontinuity;
  }

  /**
   * Returns the solver.
   * 
   * @return the solver
   */
  public DoubleEquationSolver getSolver() {
    return this.solver;
  }

  /**
   * Sets the solver.
   * 
   * @param solver solver
   */
  public void setSolver(DoubleEquationSolver solver) {
    // No equality check here: every call notifies SOLVER, even with the same instance, and
    // solverName is left as it was.
    this.solver = solver;
    this.notifyListeners(SOLVER);
  }

  /**
   * Set the solver name.
   * 
   * @param solverName solver name.
   */
  public void setSolverName(String solverName) {
    // An unchanged name returns without reloading the class; a null argument fails this test
    // because equals(null) is false, and reaches the null check below.
    if(this.solverName.equals(solverName)) {
      return;
    }
    // The name is stored before loading, so the field already holds the new text while the
    // reflection steps run or throw.
    this.solverName = solverName;

    try {
      String className = solverName;
      if(className == null) {
        throw new ParameterFormatException();
      }
      // Resolves the class, checks that it implements DoubleEquationSolver (asSubclass throws
      // ClassCastException otherwise, which none of the catches below handles), then calls its
      // no-argument constructor; the default name yields a new DoubleRungeKuttaFehlberg.
      Class<?> loadedClass = Class.forName(className);
      Class<? extends DoubleEquationSolver> solverClass = loadedClass.asSubclass(DoubleEquationSolver.class);
      DoubleEquationSolver equationSolver = solverClass.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
      // setSolver fires SOLVER here, and SOLVER_NAME follows only after the new instance is in
      // place.
      this.setSolver(equationSolver);
    } catch(ClassNotFoundException e) {
      throw new ParameterFormatException(e);
    } catch(InstantiationException e) {
      throw new ParameterFormatException(e);
    } catch(IllegalAccessException e) {
      throw new ParameterFormatException(e);
    } catch(IllegalArgumentException e) {
      throw new ParameterFormatException(e);
    } catch(InvocationTargetException e) {
      throw new ParameterFormatException(e);
    } catch(NoSuchMethodException e) {
      throw new ParameterFormatException(e);
    } catch(SecurityException e) {
      throw new ParameterFormatException(e);
    }
    this.notifyListeners(SOLVER_NAME);
  }

  /**
   * Returns the name of the solver.
   * 
   * @return the name of the solver
   */
  public String getSolverName() {
    return this.solverName;
  }

  /**
   * Adds the listener of the parameter change.
   * 
   * @param listener Listener of the parameter change
   */
  public void addListener(ParameterChangeListener listener) {
    // No duplicate check is made.
    this.listeners.add(listener);
  }

  /**
   * Removes the listener of the parameter change.
   * 
   * @param listener Listener of the parameter change
   * @return status of removing the listener of the parameter change
   */
  public boolean removeListener(ParameterChangeListener listener) {
    // Removes only the first entry equal to the argument and returns false if none was registered.
    return this.listeners.remove(listener);
  }

  /**
   * Notify the parameter change by the listeners of the parameter change
   * 
   * @param parameterName Parameter name
   */
  public void notifyListeners(String parameterName) {
    // Iterates the live list with for-each, so a listener that adds or removes listeners inside
    // update makes ArrayList throw ConcurrentModificationException; calls run synchronously on the
    // caller's thread.
    for(ParameterChangeListener listener : this.listeners) {
      listener.update(parameterName);
    }
  }

  /**
   * Get XMLParameters from SimulationParameter
   * 
   * @return XMLParameters
   */
  public XMLParameters getXML() {
    // Builds a parameter set named simulationParameter with 13 entries in a fixed order: start,
    // end, minimum saving interval, solverType, both tolerances, initial step, time step, maximum
    // and minimum step, both save flags and the discontinuity tolerance.
    ObjectFactory objFactory = new ObjectFactory();
    XMLParameters xmlSimParam = objFactory.createXMLParameters();
    xmlSimParam.setName("simulationParameter");
    XMLParam xmlStartTime = objFactory.createXMLParam();
    xmlStartTime.setName(SimulationParameter.START_TIME);
    // Double.toString keeps enough digits for Double.parseDouble in setXML to restore the exact
    // value; for example, 1.0e-6 is written as 1.0E-6.
    xmlStartTime.setValue(Double.toString(this.getStartTime()));
    xmlSimParam.getParams().add(xmlStartTime);
    XMLParam xmlEndTime = objFactory.createXMLParam();
    xmlEndTime.setName(SimulationParameter.END_TIME);
    xmlEndTime.setValue(Double.toString(this.getEndTime()));
    xmlSimParam.getParams().add(xmlEndTime);
    XMLParam xmlMinimumSavingInterval = objFactory.createXMLParam();
    xmlMinimumSavingInterval.setName(SimulationParameter.MINIMUM_SAVING_INTERVAL);
    xmlMinimumSavingInterval.setValue(Double.toString(this.getMinimumSavigInterval()));
    xmlSimParam.getParams().add(xmlMinimumSavingInterval);
    XMLParam xmlSolverType = objFactory.createXMLParam();
    // The solver is stored by class name under solverType, the key setXML looks for; the solver
    // object itself is not written.
    xmlSolverType.setName("solverType");
    xmlSolverType.setValue(this.getSolverName());
    xmlSimParam.getParams().add(xmlSolverType);
    XMLParam xmlAbsoluteTolerance = objFactory.createXMLParam();
    xmlAbsoluteTolerance.setName(SimulationParameter.ABSOLUTE_TOLERANCE);
    xmlAbsoluteTolerance.setValue(Double.toString(this.getAbsoluteTolerance()));
    xmlSimParam.getParams().add(xmlAbsoluteTolerance);
    XMLParam xmlRelativeTolerance = objFactory.createXMLParam();
    xmlRelativeTolerance.setName(SimulationParameter.RELATIVE_TOLERANCE);
    xmlRelativeTolerance.setValue(Double.toString(this.getRelativeTolerance()));
    xmlSimParam.getParams().add(xmlRelativeTolerance);
    XMLParam xmlInitStepSize = objFactory.createXMLParam();
    xmlInitStepSize.setName(SimulationParameter.INIT_STEP_SIZE);
    xmlInitStepSize.setValue(Double.toString(this.getInitStepSize()));
    xmlSimParam.getParams().add(xmlInitStepSize);
    XMLParam xmlTimeStep = objFactory.createXMLParam();
    xmlTimeStep.setName(SimulationParameter.TIME_STEP);
    xmlTimeStep.setValue(Double.toString(this.getTimeStep()));
    xmlSimParam.getParams().add(xmlTimeStep);
    XMLParam xmlMaximumTimeStep = objFactory.createXMLParam();
    xmlMaximumTimeStep.setName(SimulationParameter.MAXIMUM_TIME_STEP);
    xmlMaximumTimeStep.setValue(Double.toString(this.getMaximumTimeStep()));
    xmlSimParam.getParams().add(xmlMaximumTimeStep);
    XMLParam xmlMinimumTimeStep = objFactory.createXMLParam();
    xmlMinimumTimeStep.setName(SimulationParameter.MINIMUM_TIME_STEP);
    xmlMinimumTimeStep.setValue(Double.toString(this.getMinimumTimeStep()));
    xmlSimParam.getParams().add(xmlMinimumTimeStep);
    XMLParam xmlSaveAtSamplingPoint = objFactory.createXMLParam();
    xmlSaveAtSamplingPoint.setName(SimulationParameter.SAVE_AT_SAMPLING_POINT);
    // Written as true or false, which Boolean.parseBoolean in setXML reads back.
    xmlSaveAtSamplingPoint.setValue(Boolean.toString(this.getSaveAtSamplingPoint()));
    xmlSimParam.getParams().add(xmlSaveAtSamplingPoint);
    XMLParam xmlSaveAtDiscontinuousPoint = objFactory.createXMLParam();
    xmlSaveAtDiscontinuousPoint.setName(SimulationParameter.SAVE_AT_DISCONTINUOUS_POINT);
    xmlSaveAtDiscontinuousPoint.setValue(Boolean.toString(this.getSaveAtDiscontinuousPoint()));
    xmlSimParam.getParams().add(xmlSaveAtDiscontinuousPoint);
    XMLParam xmlToleranceOfDiscontinuity = objFactory.createXMLParam();
    xmlToleranceOfDiscontinuity.setName(SimulationParameter.TOLERANCE_OF_DISCONTINUITY);
    xmlToleranceOfDiscontinuity.setValue(Double.toString(this.getToleranceOfDiscontinuity()));
    xmlSimParam.getParams().add(xmlToleranceOfDiscontinuity);
    return xmlSimParam;
  }

  /**
   * Set XMLParameters to SimulationParameter
   * 
   * @param parameter XMLParameters
   */
  public void setXML(XMLParameters parameter) {
    // Entries are applied in list order through the normal setters, so each changed value notifies
    // separately and a later duplicate entry overrides an earlier one; unknown names are ignored,
    // and settings absent from the list keep their current values.
    for(XMLParam param : parameter.getParams()) {
      if(param.getName().equals(SimulationParameter.START_TIME)) {
        // Double.parseDouble throws NumberFormatException on malformed text, and entries applied
        // before the bad one stay applied.
        this.setStartTime(Double.parseDouble(param.getValue()));
      } else if(param.getName().equals(SimulationParameter.END_TIME)) {
        this.setEndTime(Double.parseDouble(param.getValue()));
      } else if(param.getName().equals(SimulationParameter.MINIMUM_SAVING_INTERVAL)) {
        this.setMinimumSavigInterval(Double.parseDouble(param.getValue()));
      } else if(param.getName().equals("solverType")) {
        // Throws ParameterFormatException if the named class cannot be loaded or constructed.
        this.setSolverName(param.getValue());
      } else if(param.getName().equals(SimulationParameter.ABSOLUTE_TOLERANCE)) {
        this.setAbsoluteTolerance(Double.parseDouble(param.getValue()));
      } else if(param.getName().equals(SimulationParameter.RELATIVE_TOLERANCE)) {
        this.setRelativeTolerance(Double.parseDouble(param.getValue()));
      } else if(param.getName().equals(SimulationParameter.INIT_STEP_SIZE)) {
        this.setInitStepSize(Double.parseDouble(param.getValue()));
      } else if(param.getName().equals(SimulationParameter.TIME_STEP)) {
        this.setTimeStep(Double.parseDouble(param.getValue()));
      } else if(param.getName().equals(SimulationParameter.MAXIMUM_TIME_STEP)) {
        this.setMaximumTimeStep(Double.parseDouble(param.getValue()));
      } else if(param.getName().equals(SimulationParameter.MINIMUM_TIME_STEP)) {
        this.setMinimumTimeStep(Double.parseDouble(param.getValue()));
      } else if(param.getName().equals(SimulationParameter.SAVE_AT_SAMPLING_POINT)) {
        // Boolean.parseBoolean gives true only for true in any letter case; any other text, null
        // included, gives false.
        this.setSaveAtSamplingPoint(Boolean.parseBoolean(param.getValue()));
      } else if(param.getName().equals(SimulationParameter.SAVE_AT_DISCONTINUOUS_POINT)) {
        this.setSaveAtDiscontinuousPoint(Boolean.parseBoolean(param.getValue()));
      } else if(param.getName().equals(SimulationParameter.TOLERANCE_OF_DISCONTINUITY)) {
        this.setToleranceOfDiscontinuity(Double.parseDouble(param.getValue()));
      }
    }
  }
}
