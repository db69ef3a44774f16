/*
 * Exposes a block's name as an editable string parameter. The constructor copies the current name
 * into both expression and value and sets up a text-area editor. Validation is delegated to the
 * shared string pattern, and update() writes the edited expression back onto the block once the
 * base update succeeds.
 */
package org.obvotec.jamox.core.model.parameter;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.valid.IParameterPattern;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.jamox.model.parameter.BaseParameter;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;
import org.obvotec.jamox.model.parameter.hints.TextAreaEditorHint;

/**
 * ブロック名を扱うパラメーターです.
 * 
 */
public class BlockNameParameter extends BaseParameter<String> {
  private static final String BLOCK_NAME = "block_name"; //$NON-NLS-1$

  private BlockModel targetBlock;

  /**
   * Validation rules for the name; every value passed to validate() is checked against this
   * pattern.
   */
  private IParameterPattern<String> pattern = ParameterPatterns.STRING;

  /**
   * コンストラクタ.
   * 
   * @param block ブロック
   */
  public BlockNameParameter(BlockModel block) {
    this.targetBlock = block;
    this.setLabel(org.obvotec.jamox.swt.ui.parameter.Messages.getString(BLOCK_NAME));
    // Expression and value both start as the block's current name, so the editor first shows the
    // existing name unchanged.
    this.setExpression(block.getName());
    this.setValue(block.getName());
    this.editorContext.setType(EditorType.TEXTAREA);
    this.editorContext.setHint(new TextAreaEditorHint(1));
  }

  /**
   * @see org.obvotec.jamox.model.parameter.Parameter#update()
   */
  @Override
  public void update() throws InvalidParameterFormatException {
    // If the base update throws InvalidParameterFormatException, the next line is not reached and
    // the block keeps its old name.
    super.update();
    this.targetBlock.setName(this.getExpression());
  }

  /**
   * @see org.obvotec.jamox.model.parameter.BaseParameter#validate(java.lang.Object)
   */
  @Override
  public ValidationResult validate(String value) {
    return this.pattern.validate(value);
  }

  /**
   * @see org.obvotec.jamox.model.parameter.Parameter#isRawParameter()
   */
  @Override
  public boolean isRawParameter() {
    return false;
  }

  /**
   * @see org.obvotec.jamox.model.parameter.BaseParameter#parseExpression(java.lang.String)
   */
  @Override
  protected String parseExpression(String expression) {
    // The expression text is used as the value unchanged, so value and expression always hold the
    // same string.
    return expression;
  }
}
