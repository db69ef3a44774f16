/*
 * Maps every kind of diagram block to the factory that builds it, and serves as the library entry
 * for that kind. Each constant holds either its own factory object, built once when the enum is
 * loaded and reused by every later call, or a reference to an earlier constant to which all
 * creation is handed off. Callers either use a constant directly or pass a lowercase or mixed-case
 * type string to the static methods, which upper-case it and resolve it with valueOf. Every model
 * built here is tagged with the lowercase constant name of the constant that owns the factory, so
 * the same string can later be turned back into the constant.
 */
package org.obvotec.jamox.core.factory.block;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.factory.block.sinks.Mikity3DFactory;
import org.obvotec.jamox.core.factory.block.continuous.ApproximateDerivativeFactory;
import org.obvotec.jamox.core.factory.block.continuous.ContinuousDescriptorFactory;
import org.obvotec.jamox.core.factory.block.continuous.ContinuousDynamicSystemFactory;
import org.obvotec.jamox.core.factory.block.continuous.ContinuousPIDFactory;
import org.obvotec.jamox.core.factory.block.continuous.ContinuousStateSpaceFactory;
import org.obvotec.jamox.core.factory.block.continuous.ContinuousStaticSystemFactory;
import org.obvotec.jamox.core.factory.block.continuous.ContinuousTransferFunctionFactory;
import org.obvotec.jamox.core.factory.block.continuous.ContinuousZeroPoleFactory;
import org.obvotec.jamox.core.factory.block.continuous.DerivativeFactory;
import org.obvotec.jamox.core.factory.block.continuous.IntegratorFactory;
import org.obvotec.jamox.core.factory.block.continuous.MatxContinuousDynamicSystemFactory;
import org.obvotec.jamox.core.factory.block.continuous.MatxContinuousImplicitDynamicSystemFactory;
import org.obvotec.jamox.core.factory.block.continuous.MatxContinuousLinearlyImplicitDynamicSystemFactory;
import org.obvotec.jamox.core.factory.block.continuous.MatxContinuousSemiexplicitDynamicSystemFactory;
import org.obvotec.jamox.core.factory.block.continuous.MatxContinuousStateSpaceFactory;
import org.obvotec.jamox.core.factory.block.continuous.MatxContinuousStaticSystemFactory;
import org.obvotec.jamox.core.factory.block.continuous.NativeLibraryContinuousDynamicSystemFactory;
import org.obvotec.jamox.core.factory.block.continuous.NativeLibraryContinuousStaticSystemFactory;
import org.obvotec.jamox.core.factory.block.continuous.TransportDelayFactory;
import org.obvotec.jamox.core.factory.block.discontinuous.BacklashFactory;
import org.obvotec.jamox.core.factory.block.discontinuous.CoulombViscousFrictionFactory;
import org.obvotec.jamox.core.factory.block.discontinuous.DeadZoneFactory;
import org.obvotec.jamox.core.factory.block.discontinuous.QuantizerFactory;
import org.obvotec.jamox.core.factory.block.discontinuous.RateLimiterFactory;
import org.obvotec.jamox.core.factory.block.discontinuous.SaturationFactory;
import org.obvotec.jamox.core.factory.block.discrete.DiscreteDescriptorFactory;
import org.obvotec.jamox.core.factory.block.discrete.DiscreteDynamicSystemFactory;
import org.obvotec.jamox.core.factory.block.discrete.DiscretePIDFactory;
import org.obvotec.jamox.core.factory.block.discrete.DiscreteStateSpaceFactory;
import org.obvotec.jamox.core.factory.block.discrete.DiscreteStaticSystemFactory;
import org.obvotec.jamox.core.factory.block.discrete.DiscreteTransferFunctionFactory;
import org.obvotec.jamox.core.factory.block.discrete.DiscreteZeroPoleFactory;
import org.obvotec.jamox.core.factory.block.discrete.FirstOrderHoldFactory;
import org.obvotec.jamox.core.factory.block.discrete.MatxDiscreteDynamicSystemFactory;
import org.obvotec.jamox.core.factory.block.discrete.MatxDiscreteStateSpaceFactory;
import org.obvotec.jamox.core.factory.block.discrete.MatxDiscreteStaticSystemFactory;
import org.obvotec.jamox.core.factory.block.discrete.NativeLibraryDiscreteDynamicSystemFactory;
import org.obvotec.jamox.core.factory.block.discrete.NativeLibraryDiscreteStaticSystemFactory;
import org.obvotec.jamox.core.factory.block.discrete.UnitDelayFactory;
import org.obvotec.jamox.core.factory.block.discrete.UnitLeadFactory;
import org.obvotec.jamox.core.factory.block.discrete.ZeroOrderHoldFactory;
import org.obvotec.jamox.core.factory.block.math.AbsoluteFunctionFactory;
import org.obvotec.jamox.core.factory.block.math.BiasFunctionFactory;
import org.obvotec.jamox.core.factory.block.math.BranchPointFactory;
import org.obvotec.jamox.core.factory.block.math.ConstantFactory;
import org.obvotec.jamox.core.factory.block.math.ConstantScalarFactory;
import org.obvotec.jamox.core.factory.block.math.LookupTableFactory;
import org.obvotec.jamox.core.factory.block.math.MathematicalFunctionFactory;
import org.obvotec.jamox.core.factory.block.math.MatxConstantFactory;
import org.obvotec.jamox.core.factory.block.math.MatxFunctionFactory;
import org.obvotec.jamox.core.factory.block.math.ProductFactory;
import org.obvotec.jamox.core.factory.block.math.ProductSISOFactory;
import org.obvotec.jamox.core.factory.block.math.RoundingFunctionFactory;
import org.obvotec.jamox.core.factory.block.math.SignumFunctionFactory;
import org.obvotec.jamox.core.factory.block.math.SumFactory;
import org.obvotec.jamox.core.factory.block.math.SumRectangleFactory;
import org.obvotec.jamox.core.factory.block.math.TrigonometricFunctionFactory;
import org.obvotec.jamox.core.factory.block.math.UnaryMinusFunctionFactory;
import org.obvotec.jamox.core.factory.block.routing.DeMultiplexerFactory;
import org.obvotec.jamox.core.factory.block.routing.FromFactory;
import org.obvotec.jamox.core.factory.block.routing.GoToFactory;
import org.obvotec.jamox.core.factory.block.routing.InputSwitchFactory;
import org.obvotec.jamox.core.factory.block.routing.InputTriSwitchFactory;
import org.obvotec.jamox.core.factory.block.routing.MultiplexerFactory;
import org.obvotec.jamox.core.factory.block.routing.OutputSwitchFactory;
import org.obvotec.jamox.core.factory.block.routing.OutputTriSwitchFactory;
import org.obvotec.jamox.core.factory.block.sinks.ContinuousSinkFactory;
import org.obvotec.jamox.core.factory.block.sinks.DiscreteSinkFactory;
import org.obvotec.jamox.core.factory.block.sinks.DisplayFactory;
import org.obvotec.jamox.core.factory.block.sinks.FileSinkFactory;
import org.obvotec.jamox.core.factory.block.sinks.GnuplotFactory;
import org.obvotec.jamox.core.factory.block.sinks.GnuplotXYFactory;
import org.obvotec.jamox.core.factory.block.sinks.MatxContinuousSinkFactory;
import org.obvotec.jamox.core.factory.block.sinks.MatxDiscreteSinkFactory;
import org.obvotec.jamox.core.factory.block.sinks.NativeLibraryContinuousSinkFactory;
import org.obvotec.jamox.core.factory.block.sinks.NativeLibraryDiscreteSinkFactory;
import org.obvotec.jamox.core.factory.block.sinks.OutputFactory;
import org.obvotec.jamox.core.factory.block.sinks.RestrictorFactory;
import org.obvotec.jamox.core.factory.block.sinks.TerminatorFactory;
import org.obvotec.jamox.core.factory.block.sinks.VariableSinkFactory;
import org.obvotec.jamox.core.factory.block.sources.ClockFactory;
import org.obvotec.jamox.core.factory.block.sources.ConstantSourceFactory;
import org.obvotec.jamox.core.factory.block.sources.ContinuousSourceFactory;
import org.obvotec.jamox.core.factory.block.sources.DiscreteSourceFactory;
import org.obvotec.jamox.core.factory.block.sources.FileSourceFactory;
import org.obvotec.jamox.core.factory.block.sources.GroundFactory;
import org.obvotec.jamox.core.factory.block.sources.InputFactory;
import org.obvotec.jamox.core.factory.block.sources.MatxContinuousSourceFactory;
import org.obvotec.jamox.core.factory.block.sources.MatxDiscreteSourceFactory;
import org.obvotec.jamox.core.factory.block.sources.NativeLibraryContinuousSourceFactory;
import org.obvotec.jamox.core.factory.block.sources.NativeLibraryDiscreteSourceFactory;
import org.obvotec.jamox.core.factory.block.sources.NormalRandomFactory;
import org.obvotec.jamox.core.factory.block.sources.PulseFactory;
import org.obvotec.jamox.core.factory.block.sources.RampFactory;
import org.obvotec.jamox.core.factory.block.sources.RepeatingSignalFactory;
import org.obvotec.jamox.core.factory.block.sources.SineWaveFactory;
import org.obvotec.jamox.core.factory.block.sources.SoundLineSourceFactory;
import org.obvotec.jamox.core.factory.block.sources.StepFactory;
import org.obvotec.jamox.core.factory.block.sources.UniformRandomFactory;
import org.obvotec.jamox.core.factory.block.sources.VariableSourceFactory;
import org.obvotec.jamox.core.factory.block.special.CSMLFactory;
import org.obvotec.jamox.core.factory.block.special.JamoxFactory;
import org.obvotec.jamox.core.factory.block.special.MMFileFactory;
import org.obvotec.jamox.core.factory.block.subsystems.SinkSubSystemFactory;
import org.obvotec.jamox.core.factory.block.subsystems.SourceSubSystemFactory;
import org.obvotec.jamox.core.factory.block.subsystems.SubSystemFactory;
import org.obvotec.jamox.core.model.block.Block;
import org.obvotec.jamox.core.model.resources.CoreElementLabelProvider;
import org.obvotec.jamox.core.resource.image.ImageSpec;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.library.BlockEntry;

/**
 * ブロックのタイプを表す列挙型クラスです.
 * 
 */
@SuppressWarnings("javadoc")
public enum BlockType implements BlockEntry {

  /**
   * Constants built with only a factory leave typeName null, so their display name comes from the
   * label provider keyed by the lowercase constant name, such as "continuous_dynamic_system".
   */
  CONTINUOUS_DYNAMIC_SYSTEM(new ContinuousDynamicSystemFactory()),
  CONTINUOUS_STATE_SPACE(new ContinuousStateSpaceFactory()),
  /**
   * A second constructor argument sets typeName, and getTypeName returns that text instead of
   * looking up a label for this entry.
   */
  CONTINUOUS_DESCRIPTOR(new ContinuousDescriptorFactory(), Messages.getString("BlockType.8")),
  CONTINUOUS_STATIC_SYSTEM(new ContinuousStaticSystemFactory()),
  CONTINUOUS_TRANSFER_FUNCTION(new ContinuousTransferFunctionFactory()),
  CONTINUOUS_ZERO_POLE(new ContinuousZeroPoleFactory()),
  CONTINUOUS_APPROXIMATE_DERIVATIVE(new ApproximateDerivativeFactory()),
  CONTINUOUS_DERIVATIVE(new DerivativeFactory()),
  CONTINUOUS_INTEGRATOR(new IntegratorFactory()),
  CONTINUOUS_TRANSPORT_DELAY(new TransportDelayFactory()),

  /**
   * The user-defined entries build their blocks with the same factory classes as the MaTX entries
   * below, each through its own instance, but models from createBlock and createBlockModel are
   * tagged with this constant's own id, so the two kinds stay distinguishable in saved diagrams.
   */
  CONTINUOUS_USERDEFINED_FUNCTION(new MatxFunctionFactory()),
  CONTINUOUS_USERDEFINED_STATIC_SYSTEM(new MatxContinuousStaticSystemFactory()),
  CONTINUOUS_USERDEFINED_DYNAMIC_SYSTEM(new MatxContinuousDynamicSystemFactory()),

  /**
   * CONTINUOUS_MATX_STATIC_SYSTEM and CONTINUOUS_USERDEFINED_STATIC_SYSTEM differ only in the
   * entry id written into their models; the block logic comes from the same factory class.
   */
  CONTINUOUS_MATX_STATIC_SYSTEM(new MatxContinuousStaticSystemFactory()),
  CONTINUOUS_MATX_DYNAMIC_SYSTEM(new MatxContinuousDynamicSystemFactory()),
  CONTINUOUS_MATX_STATE_SPACE(new MatxContinuousStateSpaceFactory()),
  /**
   * These names keep the mixed-case "MaTX" as written; name().toLowerCase() still gives an
   * all-lowercase id such as "continuous_matx_linearly_implicit_dynamic_system".
   */
  CONTINUOUS_MaTX_LINEARLY_IMPLICIT_DYNAMIC_SYSTEM(new MatxContinuousLinearlyImplicitDynamicSystemFactory()),
  CONTINUOUS_MaTX_SEMIEXPLICIT_DYNAMIC_SYSTEM(new MatxContinuousSemiexplicitDynamicSystemFactory()),
  CONTINUOUS_MaTX_IMPLICIT_DYNAMIC_SYSTEM(new MatxContinuousImplicitDynamicSystemFactory()),
  CONTINUOUS_NATIVE_STATIC_SYSTEM(new NativeLibraryContinuousStaticSystemFactory()),
  CONTINUOUS_NATIVE_DYNAMIC_SYSTEM(new NativeLibraryContinuousDynamicSystemFactory()),

  CONTINUOUS_PID(new ContinuousPIDFactory()),

  DISCONTINUOUS_BACKLASH(new BacklashFactory()),
  DISCONTINUOUS_COULOMB_VISCOUS_FRICTION(new CoulombViscousFrictionFactory()),
  DISCONTINUOUS_DEAD_ZONE(new DeadZoneFactory()),
  DISCONTINUOUS_QUANTIZER(new QuantizerFactory()),
  DISCONTINUOUS_RATE_LIMITER(new RateLimiterFactory()),
  DISCONTINUOUS_SATURATION(new SaturationFactory()),

  DISCRETE_DYNAMIC_SYSTEM(new DiscreteDynamicSystemFactory()),
  DISCRETE_STATE_SPACE(new DiscreteStateSpaceFactory()),
  DISCRETE_DISCRIPTOR(new DiscreteDescriptorFactory(), Messages.getString("BlockType.7")),
  DISCRETE_STATIC_SYSTEM(new DiscreteStaticSystemFactory()),
  DISCRETE_TRANSFER_FUNCTION(new DiscreteTransferFunctionFactory()),
  DISCRETE_ZERO_POLE(new DiscreteZeroPoleFactory()),
  DISCRETE_FIRST_ORDER_HOLD(new FirstOrderHoldFactory()),
  DISCRETE_UNIT_DELAY(new UnitDelayFactory()),
  DISCRETE_UNIT_LEAD(new UnitLeadFactory()),
  DISCRETE_ZERO_ORDER_HOLD(new ZeroOrderHoldFactory()),

  /**
   * The discrete user-defined entries pair with the discrete MaTX entries just below in the same
   * way as the continuous ones above.
   */
  DISCRETE_USERDEFINED_STATIC_SYSTEM(new MatxDiscreteStaticSystemFactory()),
  DISCRETE_USERDEFINED_DYNAMIC_SYSTEM(new MatxDiscreteDynamicSystemFactory()),

  DISCRETE_MATX_STATIC_SYSTEM(new MatxDiscreteStaticSystemFactory()),
  DISCRETE_MATX_DYNAMIC_SYSTEM(new MatxDiscreteDynamicSystemFactory()),
  DISCRETE_MATX_STATE_SPACE(new MatxDiscreteStateSpaceFactory()),
  /**
   * Native-library entries carry an explicit type name from the message bundle, so getTypeName
   * skips the label lookup for them.
   */
  DISCRETE_NATIVE_DYNAMIC_SYSTEM(new NativeLibraryDiscreteDynamicSystemFactory(), Messages.getString("BlockType.5")),
  DISCRETE_NATIVE_STATIC_SYSTEM(new NativeLibraryDiscreteStaticSystemFactory(), Messages.getString("BlockType.6")),

  DISCRETE_PID(new DiscretePIDFactory()),

  MATH_ABSOLUTE_FUNCTION(new AbsoluteFunctionFactory()),
  MATH_BIAS_FUNCTION(new BiasFunctionFactory()),
  MATH_BRANCH_POINT(new BranchPointFactory()),
  MATH_CONSTANT(new ConstantFactory()),
  MATH_MATX_CONSTANT(new MatxConstantFactory()),
  MATH_CONSTANT_SCALAR(new ConstantScalarFactory()),
  MATH_MATX_FUNCTION(new MatxFunctionFactory()),
  MATH_MATHEMATICAL_FUNCTION(new MathematicalFunctionFactory()),
  MATH_ROUNDING_FUNCTION(new RoundingFunctionFactory()),
  /**
   * MATH_PRODUCT is built by the single-input single-output factory and MATH_PRODUCT_MISO by the
   * general product factory, so the constant names and factory class names do not line up one to
   * one.
   */
  MATH_PRODUCT(new ProductSISOFactory()),
  MATH_PRODUCT_MISO(new ProductFactory()),
  MATH_SIGNUM_FUNCTION(new SignumFunctionFactory()),
  MATH_SUM(new SumFactory()),
  MATH_SUM_RECT(new SumRectangleFactory()),
  MATH_TRIGONOMETRIC_FUNCTION(new TrigonometricFunctionFactory()),
  MATH_UNARY_MINUS_FUNCTION(new UnaryMinusFunctionFactory()),
  MATH_LOOKUP_TABLE(new LookupTableFactory()),

  ROUTING_DEMUX(new DeMultiplexerFactory()),
  ROUTING_FROM(new FromFactory()),
  ROUTING_GOTO(new GoToFactory()),
  ROUTING_INPUT_SWITCH(new InputSwitchFactory()),
  ROUTING_INPUT_TRI_SWITCH(new InputTriSwitchFactory()),
  ROUTING_MUX(new MultiplexerFactory()),
  ROUTING_OUTPUT_SWITCH(new OutputSwitchFactory()),
  ROUTING_OUTPUT_TRI_SWITCH(new OutputTriSwitchFactory()),

  SINKS_DISPLAY(new DisplayFactory()),
  SINKS_FILE(new FileSinkFactory()),
  SINKS_GNUPLOT(new GnuplotFactory()),
  SINKS_GNUPLOT_XY(new GnuplotXYFactory()),
  SINKS_OUTPUT(new OutputFactory()),
  SINKS_RESTRICTOR(new RestrictorFactory()),
  SINKS_CONTINUOUS_SINK(new ContinuousSinkFactory()),
  SINKS_DISCRETE_SINK(new DiscreteSinkFactory()),
  SINKS_TERMINATOR(new TerminatorFactory()),
  SINKS_VARIABLE(new VariableSinkFactory()),
  /**
   * Sink entries follow the same pairing: user-defined and MaTX sinks share factory classes but
   * get different entry ids.
   */
  SINKS_USERDEFINED_CONTINUOUS(new MatxContinuousSinkFactory()),
  SINKS_USERDEFINED_DISCRETE(new MatxDiscreteSinkFactory()),
  SINKS_MATX_CONTINUOUS_SINK(new MatxContinuousSinkFactory()),
  SINKS_MATX_DISCRETE_SINK(new MatxDiscreteSinkFactory()),
  SINKS_NATIVE_LIBRARY_CONTINUOUS(new NativeLibraryContinuousSinkFactory(), Messages.getString("BlockType.3")),
  SINKS_NATIVE_LIBRARY_DISCRETE(new NativeLibraryDiscreteSinkFactory(), Messages.getString("BlockType.4")),

  /**
   * This constant takes its factory from a different package from the others, but it is used
   * exactly like any other factory-backed constant.
   */
  SINKS_MIKITY3D(new Mikity3DFactory()),

  SOURCES_CLOCK(new ClockFactory()),
  SOURCES_CONSTANT(new ConstantSourceFactory()),
  SOURCES_FILE(new FileSourceFactory()),
  SOURCES_GROUND(new GroundFactory()),
  SOURCES_INPUT(new InputFactory()),
  SOURCES_PULSE(new PulseFactory()),
  SOURCES_RAMP(new RampFactory()),
  SOURCES_REPEATING_SIGNAL(new RepeatingSignalFactory()),
  SOURCES_CONTINUOUS_SOURCE(new ContinuousSourceFactory()),
  SOURCES_DISCRETE_SOURCE(new DiscreteSourceFactory()),
  SOURCES_SINE_WAVE(new SineWaveFactory()),
  SOURCES_STEP(new StepFactory()),
  SOURCES_UNIFORM_RANDOM(new UniformRandomFactory()),
  SOURCES_NORMAL_RANDOM(new NormalRandomFactory()),
  SOURCES_VARIABLE(new VariableSourceFactory()),
  /**
   * Source entries repeat the user-defined and MaTX pairing, and the three entries after them
   * supply explicit type names from the message bundle.
   */
  SOURCES_USERDEFINED_CONTINUOUS(new MatxContinuousSourceFactory()),
  SOURCES_USERDEFINED_DISCRETE(new MatxDiscreteSourceFactory()),
  SOURCES_MATX_CONTINUOUS_SOURCE(new MatxContinuousSourceFactory()),
  SOURCES_MATX_DISCRETE_SOURCE(new MatxDiscreteSourceFactory()),
  SOURCES_SOUND_LINE(new SoundLineSourceFactory(), Messages.getString("BlockType.0")),
  SOURCES_NATIVE_LIBRARY_CONTINUOUS(new NativeLibraryContinuousSourceFactory(), Messages.getString("BlockType.1")),
  SOURCES_NATIVE_LIBRARY_DISCRETE(new NativeLibraryDiscreteSourceFactory(), Messages.getString("BlockType.2")),

  SPECIAL_CSML(new CSMLFactory()),
  SPECIAL_JAMOX(new JamoxFactory()),
  SPECIAL_MM(new MMFileFactory()),
  /**
   * The three subsystem factories are listed before the aliases below, which rely on
   * SPECIAL_SUB_SYSTEM already existing.
   */
  SPECIAL_SUB_SYSTEM(new SubSystemFactory()),
  SPECIAL_SOURCE_SUB_SYSTEM(new SourceSubSystemFactory()),
  SPECIAL_SINK_SUB_SYSTEM(new SinkSubSystemFactory()),

  /**
   * An alias constant holds no factory and forwards every creation call to SPECIAL_SUB_SYSTEM.
   * Enum constants are built in declaration order, so the target must be declared above; naming a
   * later constant would store null, and with factory also null every creation method would throw
   * NullPointerException.
   */
  SUBSYSTEMS_MIO_SUB_SYSTEM(SPECIAL_SUB_SYSTEM),

  /**
   * These aliases forward to the continuous user-defined entries declared earlier. Models from
   * getBlock, createBlock or createBlockModel on an alias are tagged by the target, for example
   * "continuous_userdefined_function", not "special_userdefined_function".
   */
  SPECIAL_USERDEFINED_FUNCTION(CONTINUOUS_USERDEFINED_FUNCTION),
  SPECIAL_USERDEFINED_STATIC_SYSTEM(CONTINUOUS_USERDEFINED_STATIC_SYSTEM),
  SPECIAL_USERDEFINED_DYNAMIC_SYSTEM(CONTINUOUS_USERDEFINED_DYNAMIC_SYSTEM),;

  /**
   * 各ブロックのモデル、図形を生成するためのファクトリです.
   */
  private BlockFactory factory;

  /**
   * 代替の{@link BlockType}です.<br>
   * 設定されている場合、生成処理はこの{@link BlockType}に委譲されます.
   */
  private BlockType altBlockType;

  /**
   * ブロックの種類名です.
   */
  private String typeName;

  /**
   * コンストラクタです.
   * 
   * @param factory ファクトリ
   */
  BlockType(BlockFactory factory) {
    // Passing null for typeName makes getTypeName fall back to the label provider.
    this(factory, null);
  }

  /**
   * コンストラクタです.
   * 
   * @param factory ファクトリ
   * @param typeName 種別名
   */
  BlockType(BlockFactory factory, String typeName) {
    // The factory is stored once here and reused for every block this constant creates, so a
    // factory must tolerate being called many times.
    this.factory = factory;
    this.typeName = typeName;
  }

  /**
   * 代替の{@link BlockType}を指定するコンストラクタです.
   * 
   * @param blockType 代替の{@link BlockType}
   */
  BlockType(BlockType blockType) {
    // Only altBlockType is set; typeName stays null, so an alias's display name is looked up by
    // its own id, such as "subsystems_mio_sub_system", even though its blocks come from the
    // target.
    this.altBlockType = blockType;
    this.factory = null;
  }

  /**
   * ブロックを生成して返します.
   * 
   * @return 生成されたブロック
   * @throws ParameterFormatException このタイプのブロックがパラメータの書式エラーが起きやすいブロックなら発生
   * @throws ScriptException このタイプのブロックがスクリプトエラーが起きやすいブロックなら発生
   */
  public BlockModel getBlock() throws ParameterFormatException, ScriptException {
    // An alias hands the whole call to its target, and the resulting model carries the target's
    // type string.
    if (altBlockType != null) {
      return altBlockType.getBlock();
    }

    // Each call asks the factory for a fresh model; the factory is shared but the model is new.
    BlockModel block = factory.createBlockModel();
    // toString() yields the lowercase constant name, the same string getEntryId returns, so
    // getBlock and createBlockModel tag models identically.
    block.setBlockType(toString());

    return block;
  }

  /**
   * 指定のブロックの図形を作成して返します.
   * 
   * @param block 図形とするブロック
   * @return ブロックの図形
   */
  public Figure getBlockFigure(BlockModel block) {
    // Aliases forward so that the figure comes from the same factory that built the model.
    if (altBlockType != null) {
      return altBlockType.getBlockFigure(block);
    }

    // The given model is passed to the factory unchanged; BlockFactory documents that it should
    // come from that factory's createBlockModel or createBlock.
    return factory.createBlockFigure(block);
  }

  /**
   * ブロック図形を作成して返します.
   * 
   * @return ブロック図形
   */
  public BlockFigure getBlockFigure() {
    // Same forwarding as the other creation methods; an alias has no factory of its own.
    if (altBlockType != null) {
      return altBlockType.getBlockFigure();
    }

    // BlockFactory.createBlockFigure() calls createBlockFigure(null), so the figure is built
    // without a model.
    return factory.createBlockFigure();
  }

  /**
   * 新規のブロックからブロック図形を作成して返します.
   * 
   * @return ブロック図形
   * @throws ParameterFormatException このタイプのブロックがパラメータの書式エラーが起きやすいブロックなら発生
   * @throws ScriptException このタイプのブロックがスクリプトエラーが起きやすいブロックなら発生
   */
  public Figure getNewBlockFigureAndNewBlock() throws ParameterFormatException, ScriptException {
    // Builds a new tagged model first and then a figure from it; only the figure is returned to
    // the caller.
    return getBlockFigure(getBlock());
  }

  /**
   * この {@link BlockType}を文字列に変換して返します.
   * 
   * @return この {@link BlockType}を表す文字列
   */
  @Override
  public String toString() {
    // Enum.toString normally returns the constant name; here it is lowercased, so MATH_SUM prints
    // as "math_sum", and any code that logs or stores a constant through toString sees that form.
    return super.toString().toLowerCase();
  }

  /**
   * この {@link BlockType}が表す種別名を文字列に変換して返します.
   * 
   * @return この {@link BlockType}が表す種別名
   */
  public String getTypeName() {
    // An explicit type name wins, and it was fixed when the constant was constructed.
    if (typeName != null) {
      return typeName;
    }

    // Without one, the display name is the label registered for the lowercase id, for example the
    // label for "sinks_display".
    return CoreElementLabelProvider.getLabel(getEntryId());
  }

  /**
   * 指定の文字列からブロックを返します.
   * 
   * @param blockType ブロックタイプ
   * @return Blockのインスタンス
   * @throws ParameterFormatException このタイプのブロックがパラメータの書式エラーが起きやすいブロックなら発生
   * @throws ScriptException このタイプのブロックがスクリプトエラーが起きやすいブロックなら発生
   */
  public static final BlockModel getBlock(String blockType) throws ParameterFormatException, ScriptException {
    // The argument is upper-cased before valueOf, so "math_sum" and "Math_Sum" both resolve to
    // MATH_SUM. A string matching no constant makes valueOf throw IllegalArgumentException, and
    // null fails with NullPointerException at toUpperCase.
    BlockType createBlockType = BlockType.valueOf(blockType.toUpperCase());
    return createBlockType.getBlock();
  }

  /**
   * 指定のブロック種別からブロック図形を作成して返します.
   * 
   * @param blockType ブロック種別
   * @return ブロック図形
   */
  public static final BlockFigure getBlockFigure(String blockType) {
    // Resolved the same way as in getBlock(String); the figure is then built with no model.
    BlockType createBlockType = BlockType.valueOf(blockType.toUpperCase());

    return createBlockType.getBlockFigure();
  }

  /**
   * 指定のブロック種別からブロック図形を作成して返します.
   * 
   * @param blockType ブロック種別
   * @return ブロック図形
   * @throws ParameterFormatException このタイプのブロックがパラメータの書式エラーが起きやすいブロックなら発生
   * @throws ScriptException このタイプのブロックがスクリプトエラーが起きやすいブロックなら発生
   */
  public static final Figure getNewBlockFigure(String blockType) throws ParameterFormatException, ScriptException {

    // Resolved the same way, then a new model and its figure are built together.
    BlockType createBlockType = BlockType.valueOf(blockType.toUpperCase());
    return createBlockType.getNewBlockFigureAndNewBlock();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Block createBlock() {
    // Aliases return the target's block, whose model already carries the target's id.
    if (altBlockType != null) {
      return altBlockType.createBlock();
    }
    // BlockFactory.createBlock builds the model first and then the figure from that model, so both
    // parts belong to one block.
    Block block = factory.createBlock();
    // The type tag is written after the factory has already built the figure, so only later
    // readers of the model see it.
    block.getModel().setBlockType(getEntryId());
    return block;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getEntryId() {
    // name() is final on Enum and ignores the toString override, so this id does not change even
    // if toString is changed later.
    return name().toLowerCase();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ImageSpec getIcon() {
    // Entries from this enum supply no icon; any caller that asks for one gets
    // UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    // The library name is the same text as getTypeName: an explicit type name if given, otherwise
    // the label for the entry id.
    return getTypeName();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BlockFigure createBlockFigure() {
    // Same forwarding rule as getBlockFigure(); for an alias both return the target's figure.
    if (altBlockType != null) {
      return altBlockType.createBlockFigure();
    }
    // The figure is built with a null model, through BlockFactory.createBlockFigure().
    return factory.createBlockFigure();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BlockModel createBlockModel() {
    // Forwarding keeps the target's tag on the model, as in getBlock.
    if (altBlockType != null) {
      return altBlockType.createBlockModel();
    }
    // Unlike getBlock, this method declares no checked exceptions, but it builds and tags the
    // model the same way.
    BlockModel model = factory.createBlockModel();
    // getEntryId gives the same lowercase string toString would, so models from either path can be
    // resolved back through getBlock(String).
    model.setBlockType(getEntryId());
    return model;
  }

}
