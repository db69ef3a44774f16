/*
 * Builds a SimulationParameterDialog for the simulation parameters of the active diagram's data,
 * on a newly created shell rather than the main shell.
 */
package org.obvotec.jamox.action;

import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.core.model.parameter.SimulationParameter;
import org.obvotec.jamox.swt.ui.dialog.SimulationParameterDialog;

/**
 * シミュレーションパラメータの設定を行うアクション．
 * 
 *
 * <p>プロパティ：イベント</p>
 */
public class SetSimulationParameterAction extends AbstractAction {

  /**
   * コンストラクタ．
   * 
   * @param name 名前
   * @param imageName アイコンのファイル名
   */
  public SetSimulationParameterAction(String name, String imageName) {
    super(name, imageName);
  }

  /**
   * アクションを実行．
   */
  @Override
  protected void execute() {
    // The parameter object comes from the active data at execution time, so it follows whichever
    // diagram is active then.
    SimulationParameter parameter = this.getActiveBlockData().getSimulationParameter();
    Shell shell = new Shell();
    new SimulationParameterDialog(shell, parameter);
  }

}
