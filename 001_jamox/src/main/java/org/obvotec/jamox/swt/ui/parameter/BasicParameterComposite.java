/*
 * Scrollable panel showing the basic parameters of the single selected element of the active
 * system. update rebuilds the content from the current selection on each call, and apply forwards
 * to the inner ElementBasicParameterComposite when one exists.
 */
package org.obvotec.jamox.swt.ui.parameter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.model.ParameterElement;

/**
 * {@link BasicParameterComposite}
 */
public class BasicParameterComposite {

  private ScrolledComposite mainComposite;

  private Composite parameterComposite;
  
  private ElementBasicParameterComposite elementComposite;

  /**
   * コンストラクタ
   * @param parent
   */
  public BasicParameterComposite(Composite parent) {
    this.mainComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
    this.mainComposite.setLayout(new GridLayout());
    this.mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    this.parameterComposite = new Composite(this.mainComposite, SWT.NONE);
    this.parameterComposite.setLayout(new GridLayout());
    this.parameterComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    this.mainComposite.setExpandHorizontal(true);
    this.mainComposite.setExpandVertical(true);
    this.mainComposite.setContent(this.parameterComposite);
  }

  /**
   * {@link BasicParameterComposite}
   */
  public void setFocus() {
    this.mainComposite.setFocus();
  }

  /**
   * パラメータを適用する
   * @throws ApplyFailureException 
   */
  public void apply() throws ApplyFailureException {
    // When no element is shown, because none or several were selected, there is nothing to apply.
    if (this.elementComposite == null) {
      return;
    }
    this.elementComposite.apply();
  }
  
  /**
   * update
   */
  public void update() {
    SystemData system = Jamox.getInstance().getUI().getActiveSystemData();
    // Without an active system, the current content is left unchanged.
    if (system == null) {
      return;
    }
    List<ParameterElement> elements = new ArrayList<>();
    elements.addAll(system.getSelectedBlockFigureList());
    elements.addAll(system.getSelectedLabelFigureList());
    elements.addAll(system.getSelectedLinkFigureList());
    
    ParameterElement element = null;
    // Blocks, labels and links are pooled together: one selected block plus one selected link
    // makes two elements, so nothing is shown.
    if(elements.size()==1){
      element = elements.get(0);
    }
    
    // The previous editor is always disposed, so a selection of zero or several elements leaves
    // the panel empty.
    if(this.elementComposite!=null){
      this.elementComposite.dispose();
      this.elementComposite = null;
    }
    
    if(element!=null){
      this.elementComposite = new ElementBasicParameterComposite(this.parameterComposite, element);
      // The size returned by adjust becomes the scroller's minimum, so scrollbars appear when the
      // panel is smaller than the editor.
      Point size = this.elementComposite.adjust();
      this.parameterComposite.layout(true,true);
      this.mainComposite.layout(true,true);
      this.mainComposite.setMinSize(size);
    }
  }
}
