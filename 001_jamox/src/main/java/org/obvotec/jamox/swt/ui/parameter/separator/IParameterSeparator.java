package org.obvotec.jamox.swt.ui.parameter.separator;

import org.eclipse.swt.widgets.Composite;

/**
 * 複数のパラメータをUI上で区切るための区切り子のインタフェースです。
 * 
 * どのようなUI上の表現でも区切れることができるように、必要なCompositeを提供することに特化したインタフェースになっています。
 */
public interface IParameterSeparator {

    /**
     * Compositeを作成します。
     * 
     * @param composite
     *            親のComposite
     * @return 区切り子のCompositeを返す
     */
    Composite getComposite(Composite composite);
}
