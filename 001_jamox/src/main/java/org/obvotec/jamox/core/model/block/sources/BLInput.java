/*
 * Defines the block that stands for one input port of the current system and gives it a port
 * number. The constructor takes its number from the input-port counter kept in the current
 * SystemData and increments that counter. It then wraps a new DoubleInputPort in a
 * DoubleSystemBuilder. updateSystem copies the INPUT_NUMBER and TAG_NAME parameters into the block
 * and the port, and raises the shared counter when needed. addRoute registers the port as a source
 * of the linked node under that number.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoubleInputPort;

/**
 * 入力ポートを表すためのブロック．
 */
public class BLInput extends SOBlock {

  /** 入力ポート番号を示すキー */
  private final static ParameterKey INPUT_NUMBER = ParameterKey.INPUT_NUMBER;

  /** タグ名を示すキー */
  private final static ParameterKey TAG_NAME = ParameterKey.TAG_NAME;

  /** このブロックで定義されているシステム */
  private DoubleInputPort source;

  /** 入力ポートの番号 */
  private int inputPortNumber;

  /**
   * インスタンスを生成する．
   */
  public BLInput() {
    // 新しい入力ポートが追加されるように，カレントシステムの入力ポートの(ブロック内での)インデックスを増やしておく．
    this.inputPortNumber = SystemData.getCurrentSystemData().getInputPortBlockSize();
    // The counter is shared by every BLInput in the current system, so incrementing it here gives
    // the next block a higher number; for example, a counter of 2 gives this block 2 and leaves
    // the counter at 3.
    SystemData.getCurrentSystemData().setInputPortBlockSize(SystemData.getCurrentSystemData().getInputPortBlockSize() + 1);

    this.setHintsOfBlock(Messages.getString("BLInput.0")); //$NON-NLS-1$
    this.setName(""); //$NON-NLS-1$

    // The port must exist before updateSystem runs, because updateSystem calls source.setTag;
    // updateSystem also replaces the counter-based number with the value of the INPUT_NUMBER
    // parameter.
    this.source = new DoubleInputPort();
    this.updateSystem();
    this.setControlSystem(new DoubleSystemBuilder(this.source));
  }

  /**
   * 入力ポートの番号を取得する．
   * 
   * @return 入力ポート番号
   */
  public int getInputPortNumber() {
    return this.inputPortNumber;
  }

  /**
   * 入力ポートの番号をセットする．
   * 
   * @param inputPortNumber 入力ポート番号
   */
  private void setInputPortNumber(final int inputPortNumber) {
    // Math.max only ever raises the counter, to one past the largest number set: a counter of 3
    // becomes 6 when the number is set to 5, and stays 3 when it is set to 1.
    this.inputPortNumber = inputPortNumber;
    // カレントシステムの入力ポートインデックスを更新．これを使って次に生成された入力ポートのブロック内でのインデックスを計算する．
    SystemData.getCurrentSystemData().setInputPortBlockSize(Math.max(SystemData.getCurrentSystemData().getInputPortBlockSize(), inputPortNumber + 1));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initialize() {
    super.initialize();

    // 入力ポート番号
    this.registerParameter(INPUT_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);

    // タグ
    this.registerParameter(TAG_NAME, ParameterPatterns.STRING, EditorType.TEXTBOX);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setDefaultParameter() throws ParameterFormatException {
    // Both defaults use the same counter value without incrementing it, so the number and the tag
    // agree; a counter of 3 gives number 3 and tag "u3".
    ParameterElements.setParameterExpression(this, INPUT_NUMBER, String.valueOf(SystemData.getCurrentSystemData().getInputPortBlockSize()));
    ParameterElements.setParameterExpression(this, TAG_NAME, "u" + SystemData.getCurrentSystemData().getInputPortBlockSize());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateSystem() {
    // The values are read as Integer and String, which matches the NATURAL_NUMBER and STRING
    // patterns registered for these keys in initialize.
    final int localInputPortNumber = (Integer) ParameterElements.getParameterValue(this, INPUT_NUMBER);
    final String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);

    this.setInputPortNumber(localInputPortNumber);
    this.source.setTag(tagName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DoubleAdjacencyStringMatrix addRoute(final DoubleAdjacencyStringMatrix adjacencyMatrix) {
    // workMatrix refers to the caller's matrix, so addSource changes that object, and that same
    // object is returned.
    DoubleAdjacencyStringMatrix workMatrix = adjacencyMatrix;

    // Without an outgoing link the matrix comes back unchanged; the port is only added as a source
    // once the block is connected to a node.
    if (Blocks.getToLink(this) != null) {
      workMatrix.addSource(Blocks.getToLink(this).getNodeId(), this.getControlSystem(), this.getInputPortNumber());
    }

    return workMatrix;
  }
}
