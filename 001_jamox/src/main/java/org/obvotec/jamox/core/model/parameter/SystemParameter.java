/*
 * Binds one block field, reached through a DoubleParameterContainer, to an editable text
 * expression. The constructor takes the label from the container's description and seeds the
 * expression from the field's current value. update runs the base-class update and then pushes the
 * resulting value into the container. Text is parsed according to the container's declared type,
 * and validate reuses that parsing to report errors without writing anything.
 */
package org.obvotec.jamox.core.model.parameter;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.MMEngineParser;
import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.model.parameter.BaseParameter;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.tool.control.system.parameter.DoubleParameterContainer;
import org.obvotec.tool.control.system.parameter.ParameterAccessException;
import org.obvotec.tool.control.system.parameter.ParameterException;

/**
 * Parameter which is corresponding to a field in a block.
 * 
 */
public class SystemParameter extends BaseParameter<Object> {

  private BlockModel element;
  private DoubleParameterContainer container;

  /**
   * Creates SystemParameter.
   * 
   * @param element BlockModel
   * @param container DoubleParameterContainer
   */
  public SystemParameter(final BlockModel element, final DoubleParameterContainer container) {
    this.container = container;
    this.element = element;

    String description;
    // Use the localized description when the container offers one; if the lookup fails, fall back
    // to the raw description rather than failing construction.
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

    try {
      Object value = container.getValue();
      // Seed the expression from the current field value so editing starts from what the block
      // holds; an access failure is rethrown unchecked.
      setExpression(valueToExpression(value));
    } catch(ParameterAccessException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * 式をパースして、システムパラメータに反映する。
   * 
   * @throws InvalidParameterFormatException
   * @see org.obvotec.jamox.model.parameter.BaseParameter#update()
   */
  @Override
  public void update() throws InvalidParameterFormatException {
    super.update();

    Object value = this.getValue();
    try {
      // The field is written only after the base update, using the value getValue returns, not a
      // fresh parse.
      this.container.setValue(value);
    } catch(ParameterAccessException e) {
      throw new RuntimeException(e);
    }
  }

  private String valueToExpression(Object value) {
    String expression;
    if(value == null) {
      // A null value shows as an empty expression, which expressionToValue rejects for every type
      // but String.
      expression = "";
    } else if(value instanceof MatxObject) {
      expression = ((MatxObject) value).toMmString();
    } else {
      expression = value.toString();
    }
    return expression;
  }

  @Override
  protected Object parseExpression(String expression) throws ParameterFormatException {
    return expressionToValue(expression);
  }

  private Object expressionToValue(String expression) {
    Class<?> parameterType = this.container.getType();
    // For an array-typed field the element type decides the branch, so an int[] field goes through
    // the int parser.
    if(parameterType.isArray()) {
      parameterType = parameterType.getComponentType();
    }
    if(!(parameterType.equals(String.class)) && expression.equals("")) {
      throw new IllegalArgumentException(Messages.getString("SystemParameter.1")); //$NON-NLS-1$
    }

    Object value = null;

    try {
      if(parameterType.equals(String.class)) {
        value = expression;
      } else if(parameterType.isEnum()) {
        // The enum class comes from the current value and the text is upper-cased, so fast selects
        // a constant named FAST; an unknown name makes Enum.valueOf throw
        // IllegalArgumentException, which passes through uncaught.
        value = Enum.valueOf(((Enum<?>) container.getValue()).getDeclaringClass(), expression.toUpperCase());
      } else if(parameterType.equals(boolean.class)) {
        // Only true in any letter case gives true; any other text gives false, not an error.
        value = Boolean.valueOf(expression.toLowerCase());
      } else if(parameterType.equals(int.class)) {
        value = MMEngineParser.parseInt(element, expression);
      } else if(parameterType.equals(double.class)) {
        value = MMEngineParser.parseDouble(element, expression);
      } else if(Matrix.class.isAssignableFrom(parameterType)) {
        // isAssignableFrom sends Matrix subtypes here too; every other type falls through to
        // MMEngine.parse.
        value = MMEngineParser.parseRealMatrix(element, expression);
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

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isRawParameter() {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(String expression) {
    if(expression == null) {
      return ValidationResult.error(Messages.getString("SystemParameter.0")); //$NON-NLS-1$
    }

    try {
      // Parsing runs only for its exceptions; the value is discarded and the container is left
      // untouched.
      parseExpression(expression);
    } catch(Exception ex) {
      return ValidationResult.error(ex);
    }
    return ValidationResult.ok();
  }
}
