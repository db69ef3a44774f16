/*
 * For each modifiable model type, rebuilds an editable model from a known model's transfer
 * function and checks the parameters match. The test is the change listener: after the model is
 * edited and committed, the new transfer function arrives in parameterChange. A model rebuilt from
 * that function must then have the edited parameters. Step types go through the time-plot factory,
 * all others through the Bode plot factory.
 */
package org.obvotec.jamox.swt.ui.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.obvotec.jamox.action.linearSystem.PlotParameterChangeListener;
import org.obvotec.jpit.model.EditableModel;
import org.obvotec.jpit.model.FirstOrderModel;
import org.obvotec.jpit.model.ModifiableModelType;
import org.obvotec.jpit.model.PDModel;
import org.obvotec.jpit.model.PIDModel;
import org.obvotec.jpit.model.PIModel;
import org.obvotec.jpit.model.PhaseLagModel;
import org.obvotec.jpit.model.PhaseLeadModel;
import org.obvotec.jpit.model.PhaseLeadSquareModel;
import org.obvotec.jpit.model.ProportionModel;
import org.obvotec.jpit.model.SecondOrderModel;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * JPitの編集可能モデルの伝達関数とパラメータが{@link JPit2BodePlotFactory}を通して往復することを確かめます。
 */
public class JPit2BodePlotFactoryTest implements PlotParameterChangeListener {
  /**
   * Last transfer function given to parameterChange; reset to null after each round trip so the
   * next type starts with nothing received.
   */
  private DoubleRationalPolynomial received;

  @Override
  public void parameterChange(DoubleRationalPolynomial transferFunction) {
    this.received = transferFunction;
  }

  private EditableModel create(DoubleRationalPolynomial transferFunction, ModifiableModelType type) {
    // Only the two step types are built by the time-plot factory; every other type uses the Bode
    // plot factory.
    if (type == ModifiableModelType.FIRST_STEP || type == ModifiableModelType.SECOND_STEP) {
      return (EditableModel) new JPit2TimePlotFactory().createModel(transferFunction, type, this).getExpressionModel();
    }
    return (EditableModel) new JPit2BodePlotFactory().createModel(transferFunction, type, this).getExpressionModel();
  }

  private void roundTrip(ModifiableModelType type, EditableModel original) {
    EditableModel model = create(original.getTransferFunction(), type);
    assertArrayEquals(type.name(), original.getParameters(), model.getParameters(), 1e-9);

    // Clearing the linear system must not notify the listener, so received must still be null.
    model.setLinearSystem(null);
    assertNull(type.name(), this.received);

    // The gain is doubled and the first corner, if the model has any, moves to 0.3, so the commit
    // carries a real change.
    model.scaleGain(2);
    if (model.getCorners().length > 0) {
      model.setCorner(0, 0.3);
    }
    model.commit();
    // Compares the edited parameters with those of a model rebuilt from the received function,
    // within 1e-9; the type name labels a failure.
    assertArrayEquals(type.name(), model.getParameters(), create(this.received, type).getParameters(), 1e-9);
    this.received = null;
  }

  @Test
  public void parametersRoundTripThroughTheFactories() {
    // Each model is given its parameter array directly; the step types reuse the first- and
    // second-order parameters.
    roundTrip(ModifiableModelType.FIRST_ORDER, new FirstOrderModel(new double[] {2, 0.5}));
    roundTrip(ModifiableModelType.SECOND_ORDER, new SecondOrderModel(new double[] {1.5, 0.3, 4}));
    roundTrip(ModifiableModelType.PHASE_LEAD, new PhaseLeadModel(new double[] {2, 0.2, 1}));
    roundTrip(ModifiableModelType.PHASE_LAG, new PhaseLagModel(new double[] {2, 5, 1}));
    roundTrip(ModifiableModelType.PHASE_LEAD_SQUARE, new PhaseLeadSquareModel(new double[] {2, 0.2, 1}));
    roundTrip(ModifiableModelType.PROPORTION, new ProportionModel(new double[] {-3}));
    roundTrip(ModifiableModelType.PID, new PIDModel(new double[] {2, 1, 0.5, 10}));
    roundTrip(ModifiableModelType.PI, new PIModel(new double[] {2, 3}));
    roundTrip(ModifiableModelType.PD, new PDModel(new double[] {2, 0.5, 10}));
    roundTrip(ModifiableModelType.FIRST_STEP, new FirstOrderModel(new double[] {2, 0.5}));
    roundTrip(ModifiableModelType.SECOND_STEP, new SecondOrderModel(new double[] {1.5, 0.3, 4}));
  }
}
