/*
 * Builds a Bode plot of the active document's linear system and lets one selected block's transfer
 * function be shown on it, either as a fixed line or as an editable one. update() reads the active
 * data and system and creates the plot. createSelectedElementGraph() then adds a line for a single
 * selected transfer-function or constant block, passing this object as the change listener for
 * editable lines. parameterChange() writes edited coefficients back to the remembered block,
 * applies it and rebuilds the plot lines from the recomputed system. The plot and block fields
 * carry state between these calls, so update must run before lines are added, and block is set
 * only when an editable line is made.
 */
package org.obvotec.jamox.swt.ui.graph;

import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptException;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.linearSystem.PlotParameterChangeListener;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousTransferFunction;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousTransferFunctionFigure;
import org.obvotec.jamox.core.model.block.math.BLConstantScalar;
import org.obvotec.jamox.core.model.block.math.BLConstantScalarFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.ParameterElement;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.LinearExpressionModel;
import org.obvotec.jpit.model.ModifiableModelType;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;

/**
 * {@link Composite}を作成する抽象クラスです。
 * 
 */
public abstract class AbstractGraphComposite implements PlotParameterChangeListener {

  /** */
  protected JPit2BodePlot plot;

  /** {@link BodePlot}の表示にもちいる{@link Composite}です。 */
  protected Composite graphComposite;

  /** */
  protected JamoxData jamoxData;

  /** */
  protected BlockModel block;


  /**
   * コンストラクタです。
   */
  public AbstractGraphComposite() {
    // Running update here means plot is already built, or null when no document is active, before
    // create() is called.
    update();
  }

  /**
   * グラフを表示する{@link Composite}を作成します。
   *
   * @param composite グラフを表示したい親{@link Composite}
   */
  public abstract void create(Composite composite);

  /**
   * すべての表示情報を更新します。
   */
  public void update() {
    // The active data is fetched again on each call, so the plot follows whichever document is
    // active now; a null leaves plot null, and the methods that check plot then do nothing.
    this.jamoxData = Jamox.getInstance().getUI().getActiveJamoxData();

    if (this.jamoxData == null) {
      this.plot = null;
      return;
    }

    final DoubleLinearSystem linearSystem = getLinerSystemOfCurrentBlockSystem();

    // The full plot is built only when both sizes are non-zero; for example, input size 0 with
    // output size 1 takes the else branch and gives an empty plot.
    if (linearSystem.getInputSize() != 0 && linearSystem.getOutputSize() != 0) {
      this.plot = new JPit2BodePlot(linearSystem);
    } else {
      this.plot = new JPit2BodePlot();
    }
  }

  /**
   * パラメータが変更可能な線形系モデルを追加します。
   * 
   * @param type 更新対象のタイプ
   */
  public void createSelectedElementGraph(final ModifiableModelType type) {
    if (this.plot == null) {
      return;
    }

    final SystemData system = this.jamoxData.getSystem();
    // Selected blocks, labels and links are merged so the count covers every kind of figure; for
    // example, one block plus one link gives size 2, element stays null and nothing is drawn.
    final List<ParameterElement> elements = new ArrayList<ParameterElement>();
    elements.addAll(system.getSelectedBlockFigureList());
    elements.addAll(system.getSelectedLabelFigureList());
    elements.addAll(system.getSelectedLinkFigureList());

    ParameterElement element = null;
    if (elements.size() == 1) {
      element = elements.get(0);
    }

    if (element == null) {
      // 図形がちょうど1つ選択されていない場合は表示しない
      return;
    } else if (element instanceof BLContinuousTransferFunctionFigure) {
      final BLContinuousTransferFunctionFigure figure = (BLContinuousTransferFunctionFigure) element;

      final BLContinuousTransferFunction tf = (BLContinuousTransferFunction) figure.getRefBlock();

      try {
        // ブロックの情報からパラメータを抜き出す。
        final DoubleMatrix denominatorMatrix = (DoubleMatrix) MMEngine.parse(ParameterElements.getParameterExpression(tf, ParameterKey.DENOMINATOR));
        // Both expressions go through MMEngine; a ScriptException or any RuntimeException,
        // including a failed DoubleMatrix cast, ends the method silently with no line added.
        final DoubleMatrix numeratorMatrix = (DoubleMatrix) MMEngine.parse(ParameterElements.getParameterExpression(tf, ParameterKey.NUMERATOR));

        // Coefficients are reversed before building the polynomial, so [1 2 3] becomes [3 2 1];
        // parameterChange flips them back, so a round trip keeps the stored order.
        final DoublePolynomial numerator = new DoublePolynomial((DoubleMatrix) numeratorMatrix.flipLeftRight());
        final DoublePolynomial denominator = new DoublePolynomial((DoubleMatrix) denominatorMatrix.flipLeftRight());

        final DoubleRationalPolynomial transferFunction = new DoubleRationalPolynomial(numerator, denominator);

        // For a null or non-editable type only a plain line is added, and block keeps whatever
        // value it already had.
        if (type == null || !GraphUtil.isEditable(transferFunction, type)) {
          createLine(transferFunction);
          return;
        }

        // ==== 編集可能なグラフを作る
        this.block = tf;

        // block is assigned just before this call so that parameterChange knows which block to
        // write edited values to.
        createEditableLine(type, transferFunction);

      } catch (final ScriptException e) {
        return;
      } catch (final RuntimeException e) {
        // パースに失敗した場合は表示しない
        return;
      }

    } else if (element instanceof BLConstantScalarFigure) {
      // 定数ブロックの場合の処理
      final BLConstantScalarFigure figure = (BLConstantScalarFigure) element;

      final BLConstantScalar tf = (BLConstantScalar) figure.getRefBlock();

      // The stored constant is read as a Double and wrapped as a degree-zero polynomial; this
      // branch has no try block, so an exception from reading or casting it reaches the caller.
      final DoublePolynomial numerator = new DoublePolynomial(((Double) ParameterElements.getParameterValue(tf, ParameterKey.CONSTANT_SCALAR)).doubleValue());
      final DoubleRationalPolynomial transferFunction = new DoubleRationalPolynomial(numerator);

      if (type == null || !GraphUtil.isEditable(transferFunction, type)) {
        createLine(transferFunction);
        return;
      }

      // ==== 編集可能なグラフを作る
      this.block = tf;

      createEditableLine(type, transferFunction);
    }
  }

  /**
   * グラフにデータを追加します。
   * 
   * @param transferFunction 伝達関数
   */
  private void createLine(final DoubleRationalPolynomial transferFunction) {
    // ==== 編集不能な線形系を作る
    final DisplayModel line = new DisplayModel(new LinearExpressionModel(DoubleLinearSystemFactory.createLinearSystem(transferFunction)));
    // Fixed lines are gray with width 2, while editable lines are black with width 3, which keeps
    // the two kinds visually apart.
    line.setColor(ColorConstants.gray);
    line.setLineWidth(2);
    line.setVisible(true);
    this.plot.addLine(line);
  }

  /**
   * グラフにデータを追加します。
   * 
   * @param type ブロックの種類
   * @param transferFunction 伝達関数形式
   */
  private void createEditableLine(final ModifiableModelType type, final DoubleRationalPolynomial transferFunction) {
    // The factory receives this object as its PlotParameterChangeListener, which ties the line to
    // parameterChange.
    final DisplayModel line = new JPit2BodePlotFactory().createModel(transferFunction, type, this);
    line.setColor(ColorConstants.black);
    line.setLineWidth(3);
    this.plot.addLine(line);
  }

  /**
   * {@link JamoxData}からパラメータを読み込んで設定します。
   */
  public void setParameter() {
    if (this.plot == null) {
      return;
    }
    try {
      // A NullPointerException raised while the defaults are set is ignored, and the plot keeps
      // its current settings.
      this.plot.setDefaultParameter();
    } catch (final NullPointerException e) {

    }
  }

  /**
   * コンポジットを破棄します。
   */
  public void dispose() {
    // graphComposite is expected to have been assigned by the subclass's create() before this is
    // called.
    this.graphComposite.dispose();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void parameterChange(final DoubleRationalPolynomial tf) {
    // block stays null until an editable line has been created, so changes that arrive earlier are
    // ignored.
    if (this.block == null) {
      return;
    }

    if (this.block instanceof BLContinuousTransferFunction) {
      // 分子分母更新
      final DoublePolynomial numerator = (DoublePolynomial) tf.getNumerator();
      final DoublePolynomial denominator = (DoublePolynomial) tf.getDenominator();

      // The coefficients are flipped back to the stored order and written as MM strings, which
      // mirrors the parse in createSelectedElementGraph.
      ParameterElements.setParameterExpression(this.block, ParameterKey.NUMERATOR, ((DoubleMatrix) numerator.getCoefficients().flipLeftRight()).toMmString());
      ParameterElements.setParameterExpression(this.block, ParameterKey.DENOMINATOR, ((DoubleMatrix) denominator.getCoefficients().flipLeftRight()).toMmString());

      try {
        // The expressions are already written before apply runs, so if apply throws
        // InvalidElementStateException the new text stays on the block and only the error is
        // shown; on success the figures refresh and the lines are rebuilt from the whole system.
        this.block.apply();
        AllAction.UPDATE_FIGURE.run();

        // グラフ更新
        final DoubleLinearSystem linearSystem = getLinerSystemOfCurrentBlockSystem();
        this.plot.setLines(new JPit2BodePlotFactory().createLines(linearSystem, 1.0));
      } catch (final InvalidElementStateException e) {
        // 変更された伝達関数式がブロック図に対して正しくない場合は、例外を表示する。
        MsgUtil.showException(e);
        return;
      }

    } else if (this.block instanceof BLConstantScalar) {
      // 分子更新
      final DoublePolynomial numerator = (DoublePolynomial) tf.getNumerator();
      // Only coefficient 0 of the numerator is stored as the constant, and the denominator of tf
      // is not used for this kind of block.
      ParameterElements.setParameterExpression(this.block, ParameterKey.CONSTANT_SCALAR, String.valueOf(numerator.getCoefficient(0)));

      try {
        this.block.apply();
        AllAction.UPDATE_FIGURE.run();

        // グラフ更新
        final DoubleLinearSystem linearSystem = getLinerSystemOfCurrentBlockSystem();
        this.plot.setLines(new JPit2BodePlotFactory().createLines(linearSystem, 1.0));
      } catch (final InvalidElementStateException e) {
        // 変更された伝達関数式がブロック図に対して正しくない場合は、例外を表示する。
        MsgUtil.showException(e);
        return;
      }
    }
  }

  /**
   * @return the linearSystemOfCurrentBlockSystem
   */
  protected DoubleLinearSystem getLinerSystemOfCurrentBlockSystem() {
    return Jamox.getInstance().getUI().getDataRegistry().getLinearSystem(true);
  }
}
