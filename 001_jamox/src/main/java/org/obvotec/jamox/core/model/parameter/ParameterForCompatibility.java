/*
 * Adapts a parameter key and a validation pattern to the DefaultParameter editing model, so older
 * key-based parameters can be shown with the given editor style.
 */
package org.obvotec.jamox.core.model.parameter;

import org.obvotec.jamox.core.model.resources.CoreParameterLabelProvider;
import org.obvotec.jamox.core.model.valid.IParameterPattern;
import org.obvotec.jamox.model.parameter.DefaultParameter;
import org.obvotec.jamox.model.parameter.EditorContext;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.evaluator.ParameterPatternEvaluator;

public class ParameterForCompatibility extends DefaultParameter<Object>
{
  private IParameterKey parameterKey;

  public ParameterForCompatibility(IParameterKey key, IParameterPattern<?> pattern, EditorType style)
  {
    // The pattern is wrapped in a ParameterPatternEvaluator for validation, and the editor style
    // goes into a new EditorContext.
    super(new ParameterPatternEvaluator(pattern), null, new EditorContext(style));
    
    // Only ParameterKey instances get a label from CoreParameterLabelProvider; other key types
    // keep the label DefaultParameter sets. A null key skips this check and then fails on
    // getVariableName.
    if(key instanceof ParameterKey)
    {
      String label = CoreParameterLabelProvider.getLabel(((ParameterKey) key).getKeyName());
      this.setLabel(label);
    }
    
    this.parameterKey = key;
    this.setJavaName(key.getVariableName());
  }

  public IParameterKey getParameterKey()
  {
    return this.parameterKey;
  }
}
