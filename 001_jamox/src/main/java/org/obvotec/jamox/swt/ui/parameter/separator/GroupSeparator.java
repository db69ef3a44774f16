/*
 * Gives parameters a titled group box. The box is nested in a parent separator's composite when
 * one is given and is otherwise placed directly in the caller's composite.
 */
package org.obvotec.jamox.swt.ui.parameter.separator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * {@link Group}によってパラメータを区切るための区切り子です。
 */
public class GroupSeparator implements IParameterSeparator {

    private String groupName = ""; //$NON-NLS-1$
    private Group group;
    private IParameterSeparator parentSeparetor;

    /**
     * インスタンスを構築します。
     * 
     * @param groupName
     *            グループの名前
     */
    public GroupSeparator(String groupName) {
        this.groupName = groupName;
    }

    public GroupSeparator(String groupName, IParameterSeparator parentSeparator) {
        this.groupName = groupName;
        this.parentSeparetor = parentSeparator;
    }

    @Override
    public Composite getComposite(Composite composite) {
        // The group is created once and reused until it is disposed, so every parameter assigned
        // to this separator lands in the same box.
        if (group == null || group.isDisposed()) {
            if (parentSeparetor == null) {
                group = new Group(composite, SWT.NONE);
            } else {
                group = new Group(parentSeparetor.getComposite(composite), SWT.NONE);
            }
            group.setText(this.groupName);
            group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            group.setLayout(new GridLayout());
            // The background comes from the caller's composite, even when the group is nested
            // under a parent separator.
            group.setBackground(composite.getBackground());
        }
        return group;
    }

}
