/*
 * Validates and converts text into a complex matrix through MMEngineParser; validate parses and
 * then calls the overridable validateComplexMatrix hook, which accepts any shape here, so
 * subclasses add shape rules by overriding it.
 */
package org.obvotec.jamox.core.model.valid;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.MMEngineParser;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;

public class ComplexMatrixParameterPattern implements IParameterPattern<DoubleComplexMatrix> {
  @Override
  public String getDescription() {
    return Messages.getString("MatrixParameterPattern.0");

  }
  @Override
  public ValidationResult validate(String value) {
    try {
      DoubleComplexMatrix matrix = MMEngineParser.parseComplexMatrix(value);

      return validateComplexMatrix(matrix);
    } catch (ScriptException e) {
      // Both parser failures become error results, so malformed text yields an error result
      // instead of an exception.
      return ValidationResult.error(e);
    } catch (ParameterFormatException e) {
      return ValidationResult.error(e);
    }
  }

  protected ValidationResult validateComplexMatrix(DoubleComplexMatrix matrix)
  {
    return ValidationResult.ok();
  }

  @Override
  public DoubleComplexMatrix getValue(String value)
    throws ParameterFormatException
  {
    try
    {
      // Every platform line separator is removed first, so text broken over several lines is
      // parsed as one line; a ScriptException is rethrown wrapped in ParameterFormatException.
      return MMEngineParser.parseComplexMatrix(value.replaceAll(System.getProperty("line.separator"), ""));
    } catch (ScriptException e) {
      throw new ParameterFormatException(e);
    }
  }
}
