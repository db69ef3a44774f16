/*
 * Lets the user type or browse for a directory path. A label, a 40-column text field and a browse
 * button sit in one row aligned on their baselines. The button opens a directories-only file
 * chooser that starts from the field's current text and writes the chosen absolute path back into
 * the field; getPath and setPath read and write that field directly.
 */
package org.obvotec.jamox.swing.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * ワークスペースのパス選択のためのコンポーネント。
 */
public class WorkspaceChooserComponent extends JComponent {

    private static final long serialVersionUID = 6707164593923634895L;

    /**
     * The field's text is the only state; nothing here checks that it names an existing directory.
     */
    private JTextField pathField;

    /**
     * コンストラクタ。
     */
    public WorkspaceChooserComponent() {
        JLabel workspaceLabel = new JLabel(Messages.getString("WorkspaceChooserComponent.0")); //$NON-NLS-1$
        this.pathField = new JTextField();
        JButton browseButton = new JButton(Messages.getString("WorkspaceChooserComponent.1")); //$NON-NLS-1$

        this.pathField.setColumns(40);

        SpringLayout sl = new SpringLayout();

        sl.putConstraint(SpringLayout.WEST, pathField, 10, SpringLayout.EAST, workspaceLabel);
        sl.putConstraint(SpringLayout.BASELINE, pathField, 0, SpringLayout.BASELINE, workspaceLabel);
        sl.putConstraint(SpringLayout.WEST, browseButton, 10, SpringLayout.EAST, pathField);
        sl.putConstraint(SpringLayout.BASELINE, browseButton, 0, SpringLayout.BASELINE, pathField);

        // The label sits 15 pixels below the top. The component's bottom and right edges lie 10
        // pixels beyond the button, which gives the component its preferred size.
        sl.putConstraint(SpringLayout.NORTH, workspaceLabel, 15, SpringLayout.NORTH, this);
        sl.putConstraint(SpringLayout.SOUTH, this, 10, SpringLayout.SOUTH, browseButton);
        sl.putConstraint(SpringLayout.EAST, this, 10, SpringLayout.EAST, browseButton);
        sl.putConstraint(SpringLayout.WEST, this, 10, SpringLayout.WEST, workspaceLabel);

        setLayout(sl);

        add(workspaceLabel);
        add(this.pathField);
        add(browseButton);

        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                {
                    String currentPath = getPath();
                    // An empty field leaves the chooser at its default starting directory.
                    if (currentPath.length() > 0) {
                        fileChooser.setSelectedFile(new File(currentPath));
                    }
                }
                int res = fileChooser.showOpenDialog(null);
                // Cancelling or a chooser error leaves the field unchanged.
                if (res != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                String newPath = fileChooser.getSelectedFile().getAbsolutePath();
                setPath(newPath);
            }
        });
    }

    /**
     * パスを設定する。
     * @param path パス。
     */
    public void setPath(final String path) {
        this.pathField.setText(path);
    }


    /**
     * パスを取得する。
     * @return パス。
     */
    public String getPath() {
        return pathField.getText();
    }
}
