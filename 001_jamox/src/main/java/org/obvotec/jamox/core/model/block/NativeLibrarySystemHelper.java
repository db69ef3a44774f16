/*
 * Connects a diagram block to functions in a native shared library loaded through JNA. initialize
 * registers the block's parameters for the library file, the native function names for the output
 * and state equations, the functions that report their sizes and, for continuous sources only, a
 * buffering flag. updateSystem reads those parameter values back, loads the library, binds the
 * native functions into a NativeLibrarySystemMethods object, and looks up that object's Java
 * overloads by reflection. It hands the overloads to a user-defined system that matches the
 * block's type and installs the result as the block's control system. updateSystem relies on
 * initialize having registered those parameters first.
 */
package org.obvotec.jamox.core.model.block;

import com.sun.jna.Function;
import com.sun.jna.NativeLibrary;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.continuous.BLNativeLibraryContinuousDynamicSystem;
import org.obvotec.jamox.core.model.block.continuous.BLNativeLibraryContinuousStaticSystem;
import org.obvotec.jamox.core.model.block.discrete.BLNativeLibraryDiscreteDynamicSystem;
import org.obvotec.jamox.core.model.block.discrete.BLNativeLibraryDiscreteStaticSystem;
import org.obvotec.jamox.core.model.block.sinks.BLNativeLibraryContinuousSink;
import org.obvotec.jamox.core.model.block.sinks.BLNativeLibraryDiscreteSink;
import org.obvotec.jamox.core.model.block.sources.BLNativeLibraryContinuousSource;
import org.obvotec.jamox.core.model.block.sources.BLNativeLibraryDiscreteSource;
import org.obvotec.jamox.model.parameter.DefaultParameter;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.model.parameter.ParameterContexts;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.continuous.DoubleUserDefinedContinuousExplicitDynamicSystem;
import org.obvotec.tool.control.system.continuous.DoubleUserDefinedContinuousStaticSystem;
import org.obvotec.tool.control.system.discrete.DoubleUserDefinedDiscreteDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleUserDefinedDiscreteStaticSystem;
import org.obvotec.tool.control.system.sink.DoubleUserDefinedContinuousSink;
import org.obvotec.tool.control.system.sink.DoubleUserDefinedDiscreteSink;
import org.obvotec.tool.control.system.source.DoubleUserDefinedContinuousSource;
import org.obvotec.tool.control.system.source.DoubleUserDefinedDiscreteSource;

/**
 * ネイティブライブラリを用いるブロック用のヘルパークラス
 */
public class NativeLibrarySystemHelper {

  /**
   * 状態方程式の関数のキー
   */
  public static final String STATE_EQUATION_KEY = "state_equation";

  /**
   * 出力方程式の関数のキー
   */
  public static final String OUTPUT_EQUATION_KEY = "output_equation";

  /**
   * Key of the parameter that holds the name of the native function returning the state size.
   */
  private static final String STATE_SIZE_KEY = "state_size";

  /**
   * 出力サイズを求める関数のキー
   */
  public static final String OUTPUT_SIZE_KEY = "output_size";

  /**
   * ライブラリ名のキー
   */
  public static final String LIBRARY_FILE_KEY = "library_file";

  /**
   * Block whose parameters are registered and read, and whose control system updateSystem
   * replaces. The constructor guarantees it is non-null.
   */
  private final BlockModel block;

  /**
   * Key of the boolean parameter that chooses the buffered methods variant. It is registered only
   * for continuous sources.
   */
  private static final String BUFFER_ENABLED = "buffer_enabled";

  /**
   * {@link BlockModel}を指定して{@link NativeLibrarySystemHelper}を作成する。
   * 
   * @param block 対象となるブロック
   */
  public NativeLibrarySystemHelper(BlockModel block) {
    // Rejecting null here lets every other method dereference the block without checking.
    if(block == null) {
      throw new IllegalArgumentException();
    }

    this.block = block;
  }

  /**
   * 初期化処理をおこなう。
   */
  public void initialize() {
    // パラメータの登録
    registerLibraryFile();

    // Every supported type gets the output equation and output size parameters. Only the
    // continuous and discrete dynamic systems add the state equation and state size, and only the
    // continuous source adds the buffer flag.
    if(block instanceof BLNativeLibraryContinuousStaticSystem) {
      registerOutputEquation();
      registerOutputSize();
    } else if(block instanceof BLNativeLibraryContinuousDynamicSystem) {
      registerOutputEquation();
      registerOutputSize();
      registerStateEquation();
      registerStateSize();
    } else if(block instanceof BLNativeLibraryDiscreteDynamicSystem) {
      registerOutputEquation();
      registerOutputSize();
      registerStateEquation();
      registerStateSize();
    } else if(block instanceof BLNativeLibraryDiscreteStaticSystem) {
      registerOutputEquation();
      registerOutputSize();
    } else if(block instanceof BLNativeLibraryContinuousSource) {
      registerOutputEquation();
      registerOutputSize();
      registerBufferEnabled();
    } else if(block instanceof BLNativeLibraryDiscreteSource) {
      registerOutputEquation();
      registerOutputSize();
    } else if(block instanceof BLNativeLibraryContinuousSink) {
      registerOutputEquation();
      registerOutputSize();
    } else if(block instanceof BLNativeLibraryDiscreteSink) {
      registerOutputEquation();
      registerOutputSize();
    } else {
      // With assertions disabled, an unsupported block passes silently and ends up with only the
      // library file parameter.
      assert false : " not supported " + block.getClass().getName(); //$NON-NLS-1$
    }
    
  }

  /**
   * システムを更新する。
   */
  public void updateSystem() {

    // If no library file is set or the file does not exist, the method returns early and the
    // block's current control system is left as it was.
    NativeLibrary library = getLibrary();
    if(library == null) {
      return;
    }
    Parameter<?> bufferEnabled = this.block.getParameter(BUFFER_ENABLED);
    NativeLibrarySystemMethods systemMethods;
    // The identity comparison succeeds only for the Boolean.TRUE instance. A null parameter, which
    // is the case for blocks that never registered the flag, falls through to the plain variant.
    if(bufferEnabled != null && bufferEnabled.getValue() == Boolean.TRUE) {
      systemMethods = new NativeLibrarySystemMethods.BufferEnabledNativeLibrarySystemMethodsForSO();
    } else {
      systemMethods = new NativeLibrarySystemMethods();
    }
    // All nine overloads are looked up by exact boxed parameter types on the runtime class,
    // whatever the block type. Any failed lookup ends the update, with an assertion error if
    // assertions are enabled.
    Class<? extends NativeLibrarySystemMethods> libSystemClass = systemMethods.getClass();
    Method outputEquationMethodDoubleMatrix;
    try {
      outputEquationMethodDoubleMatrix = libSystemClass.getMethod("outputEquation", Double.class, DoubleMatrix.class); //$NON-NLS-1$
    } catch (Exception e1) {
      assert false : e1;
      return;
    }
    Method outputEquationMethodIntegerMatrixMatrix;
    try {
      outputEquationMethodIntegerMatrixMatrix = libSystemClass.getMethod("outputEquation", Integer.class, DoubleMatrix.class, DoubleMatrix.class); //$NON-NLS-1$  
    } catch (Exception e1) {
      assert false : e1;
      return;
    }
    Method stateEquationMethodDoubleMatrixMatrix;
    try {
      stateEquationMethodDoubleMatrixMatrix = libSystemClass.getMethod("stateEquation", Double.class, DoubleMatrix.class, DoubleMatrix.class); //$NON-NLS-1$
    } catch (Exception e) {
      assert false;
      return;
    }
    Method stateEquationMethodIntegerMatrixMatrix;
    try {
      stateEquationMethodIntegerMatrixMatrix = libSystemClass.getMethod("stateEquation", Integer.class, DoubleMatrix.class, DoubleMatrix.class); //$NON-NLS-1$
    } catch (Exception e) {
      assert false;
      return;
    }
    Method outputEquationMethodDouble;
    try {
      outputEquationMethodDouble = libSystemClass.getMethod("outputEquation", Double.class); //$NON-NLS-1$
    } catch (Exception e1) {
      assert false;
      return;
    }
    Method outputEquationMethodInteger;
    try {
      outputEquationMethodInteger = libSystemClass.getMethod("outputEquation", Integer.class); //$NON-NLS-1$
    } catch (Exception e1) {
      assert false;
      return;
    }
    Method outputEquationMethodIntegerMatrix;
    try {
      outputEquationMethodIntegerMatrix = libSystemClass.getMethod("outputEquation", Integer.class, DoubleMatrix.class); //$NON-NLS-1$
    } catch (Exception e1) {
      assert false;
      return;
    }
    Method openMethod;
    try {
      openMethod = libSystemClass.getMethod("open"); //$NON-NLS-1$
    } catch (Exception e1) {
      assert false;
      return;
    }
    Method closeMethod;
    try {
      closeMethod = libSystemClass.getMethod("close"); //$NON-NLS-1$
    } catch (Exception e1) {
      assert false;
      return;
    }

    // Each branch follows the same pattern. It wraps systemMethods as the call target, binds the
    // native functions into it, and passes the overload whose signature fits: continuous blocks
    // take a Double time, discrete blocks take an Integer step, and sources take no input.
    DoubleSystemOperator operator;

    if(this.block instanceof BLNativeLibraryContinuousStaticSystem) {
      DoubleUserDefinedContinuousStaticSystem system = new DoubleUserDefinedContinuousStaticSystem(systemMethods);

      setOutputEquationToSystem(library, systemMethods);

      system.setOutputFunction(outputEquationMethodDoubleMatrix);

      operator = system;
    } else if(this.block instanceof BLNativeLibraryContinuousDynamicSystem) {
      DoubleUserDefinedContinuousExplicitDynamicSystem system = new DoubleUserDefinedContinuousExplicitDynamicSystem(systemMethods);

      setOutputEquationToSystem(library, systemMethods);
      setStateEquationToSystem(library, systemMethods);

      system.setOutputFunction(outputEquationMethodDoubleMatrix);
      system.setStateFunction(stateEquationMethodDoubleMatrixMatrix);

      operator = system;
    } else if(this.block instanceof BLNativeLibraryDiscreteDynamicSystem) {
      DoubleUserDefinedDiscreteDynamicSystem system = new DoubleUserDefinedDiscreteDynamicSystem(systemMethods);

      setOutputEquationToSystem(library, systemMethods);
      setStateEquationToSystem(library, systemMethods);

      system.setOutputFunction(outputEquationMethodIntegerMatrixMatrix);
      system.setStateFunction(stateEquationMethodIntegerMatrixMatrix);

      operator = system;
    } else if(this.block instanceof BLNativeLibraryDiscreteStaticSystem) {
      DoubleUserDefinedDiscreteStaticSystem system = new DoubleUserDefinedDiscreteStaticSystem(systemMethods);

      setOutputEquationToSystem(library, systemMethods);

      system.setOutputFunction(outputEquationMethodIntegerMatrix);

      operator = system;
    } else if(this.block instanceof BLNativeLibraryContinuousSource) {
      DoubleUserDefinedContinuousSource system = new DoubleUserDefinedContinuousSource(systemMethods);

      setOutputEquationToSystem(library, systemMethods);

      // Only the continuous source receives open and close, which is what lets the buffered
      // variant start and stop its background reader.
      system.setOutputFunction(outputEquationMethodDouble);
      system.setOpenFunction(openMethod);
      system.setCloseFunction(closeMethod);

      operator = system;
    } else if(this.block instanceof BLNativeLibraryDiscreteSource) {
      DoubleUserDefinedDiscreteSource system = new DoubleUserDefinedDiscreteSource(systemMethods);

      setOutputEquationToSystem(library, systemMethods);

      system.setOutputFunction(outputEquationMethodInteger);

      operator = system;
    } else if(this.block instanceof BLNativeLibraryContinuousSink) {
      DoubleUserDefinedContinuousSink system = new DoubleUserDefinedContinuousSink(systemMethods);

      setOutputEquationToSystem(library, systemMethods);

      system.setOutputFunction(outputEquationMethodDoubleMatrix);

      operator = system;
    } else if(this.block instanceof BLNativeLibraryDiscreteSink) {
      DoubleUserDefinedDiscreteSink system = new DoubleUserDefinedDiscreteSink(systemMethods);

      setOutputEquationToSystem(library, systemMethods);

      system.setOutputFunction(outputEquationMethodIntegerMatrix);

      operator = system;
    } else {
      // Reached for any block type that initialize does not support either.
      throw new UnsupportedOperationException();
    }

    // For static systems, sources and sinks, setStateEquation is never called, so the state size
    // reported here stays at the int default of 0.
    operator.setOutputSize(systemMethods.getOutputSize());
    operator.setStateSize(systemMethods.getStateSize());

    // Each call replaces the block's control system with a new builder around the freshly built
    // operator.
    this.block.setControlSystem(new DoubleSystemBuilder(operator));

  }

  /**
   * The state size is fetched from the native size function first, with a default of 1, so that
   * the state buffer can be allocated when the function is bound.
   */
  private void setStateEquationToSystem(NativeLibrary library, NativeLibrarySystemMethods libSystem) {
    final int stateSize = getNSize(library, STATE_SIZE_KEY, 1);
    // A missing symbol is not caught here, unlike in getNSize, so it propagates out of
    // updateSystem.
    final Function stateEquation = library.getFunction((String)ParameterElements.getParameterValue(this.block, STATE_EQUATION_KEY));
    libSystem.setStateEquation(stateEquation, stateSize);
  }

  private void setOutputEquationToSystem(NativeLibrary library, NativeLibrarySystemMethods libSystem) {
    final int outputSize = getNSize(library, OUTPUT_SIZE_KEY, 1);
    final Function outputEquation = library.getFunction((String)ParameterElements.getParameterValue(this.block, OUTPUT_EQUATION_KEY));
    libSystem.setOutputEquation(outputEquation, outputSize);
  }

  /**
   * The second argument is a parameter key, and the parameter's value is the name of the native
   * function to call. For example, if output_size holds "getOutputSize" and the native
   * getOutputSize() returns 3, the result is 3. An empty name or a symbol the library lacks yields
   * defaultValue instead.
   */
  private int getNSize(NativeLibrary library, String functionName, int defaultValue) {
    final String nSizeFunctionName = (String)ParameterElements.getParameterValue(this.block, functionName);
    if(nSizeFunctionName.length() == 0) {
      return defaultValue;
    }
    try {
      Function nSizeFunction = library.getFunction(nSizeFunctionName);
      // The native function is called with no arguments and must return an int. The result is not
      // range-checked before it is used to size memory as 8 * size bytes.
      int size = nSizeFunction.invokeInt(new Object[]{});
      return size;
    } catch (UnsatisfiedLinkError e) {
      return defaultValue;
    }
  }

  /**
   * Returns null for a null or empty path, or for a file that does not exist. An existing file is
   * loaded by its canonical absolute path.
   */
  private NativeLibrary getLibrary() {
    String libPath = (String)ParameterElements.getParameterValue(this.block, LIBRARY_FILE_KEY);
    if(libPath == null || libPath.length() == 0) {
      return null;
    }

    File libFile = new File(libPath);
    if(!libFile.exists()) {
      return null;
    }

    try {
      return NativeLibrary.getInstance(libFile.getCanonicalPath());
    } catch (IOException e) {
      // An I/O failure while resolving the canonical path is rethrown unchecked.
      throw new RuntimeException(e);
    }
  }

  /**
   * The empty default path means a new block has no library, so updateSystem does nothing until a
   * file is chosen.
   */
  private void registerLibraryFile() {
    final DefaultParameter<String> file = new DefaultParameter<String>(ParameterContexts.FILE);
    file.setJavaName("libraryFile"); //$NON-NLS-1$
    file.setLabel(Messages.getString("NativeLibrarySystemHelper.0")); //$NON-NLS-1$
    file.setExpression(""); //$NON-NLS-1$
    this.block.registerParameter(LIBRARY_FILE_KEY, file);
  }

  /**
   * The default native function name is "outputEquation", and the user can edit it as single-line
   * text.
   */
  private void registerOutputEquation() {
    final DefaultParameter<String> outputEquation = new DefaultParameter<String>(ParameterContexts.TEXT_SINGLE);
    outputEquation.setJavaName("outputEquation"); //$NON-NLS-1$
    outputEquation.setLabel(Messages.getString("NativeLibrarySystemHelper.1")); //$NON-NLS-1$
    outputEquation.setExpression("outputEquation"); //$NON-NLS-1$
    this.block.registerParameter(OUTPUT_EQUATION_KEY, outputEquation);
  }

  /**
   * The default size function is "getOutputSize". Clearing the name makes getNSize fall back to 1.
   */
  private void registerOutputSize() {
    final DefaultParameter<String> outputSize = new DefaultParameter<String>(ParameterContexts.TEXT_SINGLE);
    outputSize.setJavaName("outputSize"); //$NON-NLS-1$
    outputSize.setLabel(Messages.getString("NativeLibrarySystemHelper.2")); //$NON-NLS-1$
    outputSize.setExpression("getOutputSize");//$NON-NLS-1$
    this.block.registerParameter(OUTPUT_SIZE_KEY, outputSize);
  }

  /**
   * The default native state function name is "stateEquation".
   */
  private void registerStateEquation() {
    final DefaultParameter<String> stateEquation = new DefaultParameter<String>(ParameterContexts.TEXT_SINGLE);
    stateEquation.setJavaName("stateEquation"); //$NON-NLS-1$
    stateEquation.setLabel(Messages.getString("NativeLibrarySystemHelper.3")); //$NON-NLS-1$
    stateEquation.setExpression("stateEquation");//$NON-NLS-1$
    this.block.registerParameter(STATE_EQUATION_KEY, stateEquation);
  }

  /**
   * The default size function is "getStateSize". Clearing the name makes getNSize fall back to 1.
   */
  private void registerStateSize() {
    final DefaultParameter<String> stateSize = new DefaultParameter<String>(ParameterContexts.TEXT_SINGLE);
    stateSize.setJavaName("stateSize"); //$NON-NLS-1$
    stateSize.setLabel(Messages.getString("NativeLibrarySystemHelper.4")); //$NON-NLS-1$
    stateSize.setExpression("getStateSize");//$NON-NLS-1$
    this.block.registerParameter(STATE_SIZE_KEY, stateSize);
  }

  /**
   * The default expression is "true", so a new continuous source starts with the buffered variant
   * unless the user unchecks it.
   */
  private void registerBufferEnabled() {
    final DefaultParameter<Boolean> bufferEnabled = new DefaultParameter<Boolean>(ParameterContexts.BOOLEAN_CHECK);
    bufferEnabled.setJavaName("bufferEnabled"); //$NON-NLS-1$
    bufferEnabled.setLabel(Messages.getString("NativeLibrarySystemHelper.5")); //$NON-NLS-1$
    bufferEnabled.setExpression("true");//$NON-NLS-1$
    this.block.registerParameter(BUFFER_ENABLED, bufferEnabled);
  }

}
