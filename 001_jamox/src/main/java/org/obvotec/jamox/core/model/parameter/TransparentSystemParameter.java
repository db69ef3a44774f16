/*
 * Exposes one block field, reached through a DoubleParameterContainer, as a parameter that keeps
 * no copy of its own. Reading the value or expression queries the container each time, and
 * setExpression parses the text and writes the result straight into the field. Because changes
 * land immediately, update does nothing. Label and XML name come from the container's description
 * and name, and text is parsed according to the container's declared type.
 */
package org.obvotec.jamox.core.model.parameter;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.MMEngineParser;
import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.model.parameter.AbstractParameter;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;
import org.obvotec.jamox.model.parameter.ValueNotAccessibleException;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.tool.control.system.parameter.DoubleParameterContainer;
import org.obvotec.tool.control.system.parameter.ParameterAccessException;
import org.obvotec.tool.control.system.parameter.ParameterException;

/**
 * ブロックに存在するフィールドに対応するパラメータです。
 * 
 */
public class TransparentSystemParameter extends AbstractParameter<Object> {

  private BlockModel block;
  private DoubleParameterContainer container;

  /**
   * {@link TransparentSystemParameter}を構築します。
   * 
   * @param block ブロック
   * @param container コンテナ
   */
  public TransparentSystemParameter(BlockModel block, DoubleParameterContainer container) {
    this.block = block;
    this.container = container;

    String description;
    // Prefer the localized description; if the lookup fails, fall back to the raw description so
    // construction still succeeds.
    if(this.container.isInternationalized()) {
      try {
        description = this.container.getInternationalizedString(this.container.getDescription());
      } catch(ParameterException e) {
        description = this.container.getDescription();
      }
    } else {
      description = this.container.getDescription();
    }

    setLabel(description);
    setXmlName(container.getName());
  }

  @Override
  public Object getValue() {
    try {
      // Read live on every call; here a ParameterAccessException becomes
      // ValueNotAccessibleException, while getExpression wraps the same failure in
      // RuntimeException.
      return this.container.getValue();
    } catch(ParameterAccessException e) {
      throw new ValueNotAccessibleException(e);
    }
  }

  @Override
  public String getExpression() {
    Object value;
    try {
      value = this.container.getValue();
    } catch(ParameterAccessException e) {
      throw new RuntimeException(e);
    }
    // A null field value yields an empty expression, which expressionToValue rejects for every
    // type but String.
    return valueToExpression(value);
  }

  private String valueToExpression(Object value) {
    String expression;
    if(value == null) {
      expression = "";
    } else if(value instanceof MatxObject) {
      expression = ((MatxObject) value).toMmString();
    } else {
      expression = value.toString();
    }
    return expression;
  }

  @Override
  public void setExpression(String expression) {
    // Parsing finishes before any write, so text that fails to parse leaves the field unchanged;
    // the parse error propagates to the caller.
    Object value = expressionToValue(expression);

    try {
      this.container.setValue(value);
    } catch(ParameterAccessException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public ValidationResult validate(String expression) {
    if(expression == null) {
      return ValidationResult.error(Messages.getString("SystemParameter.0"));
    }

    try {
      // Same parsing as setExpression but without writing; any exception it throws becomes an
      // error result.
      expressionToValue(expression);
    } catch(Exception ex) {
      return ValidationResult.error(ex);
    }
    return ValidationResult.ok();
  }

  private Object expressionToValue(String expression) {
    Class<?> parameterType = this.container.getType();
    // For an array-typed field the element type decides the branch, so a double[] field goes
    // through the double parser.
    if(parameterType.isArray()) {
      parameterType = parameterType.getComponentType();
    }
    if(!(parameterType.equals(String.class)) && expression.equals("")) {
      throw new IllegalArgumentException(Messages.getString("SystemParameter.1"));
    }

    Object value = null;

    try {
      if(parameterType.equals(String.class)) {
        value = expression;
      } else if(parameterType.isEnum()) {
        // The enum class comes from the field's current value and the text is upper-cased, so fast
        // selects a constant named FAST; unknown names make Enum.valueOf throw
        // IllegalArgumentException, which is not caught here.
        value = Enum.valueOf(((Enum<?>) container.getValue()).getDeclaringClass(), expression.toUpperCase());
      } else if(parameterType.equals(boolean.class)) {
        // Only true in any letter case gives true; any other text silently gives false.
        value = Boolean.valueOf(expression.toLowerCase());
      } else if(parameterType.equals(int.class)) {
        value = MMEngineParser.parseInt(block, expression);
      } else if(parameterType.equals(double.class)) {
        value = MMEngineParser.parseDouble(block, expression);
      } else if(Matrix.class.isAssignableFrom(parameterType)) {
        // isAssignableFrom also routes Matrix subtypes to the matrix parser; every remaining type
        // falls through to MMEngine.parse.
        value = MMEngineParser.parseRealMatrix(block, expression);
      } else {
        value = MMEngine.parse(expression);
      }
    } catch(ScriptException e) {
      throw new ParameterFormatException(e);
    } catch(ParameterAccessException e) {
      throw new ParameterFormatException(e);
    }

    return value;
  }

  @Override
  public void update() throws InvalidParameterFormatException {
    // Do nothing because this is transparent.
  }

  @Override
  public boolean isRawParameter() {
    return false;
  }
}
