/*
 * Builds the SWT controls for the real-time settings inside a parent composite and turns the OK
 * action into code generation. The constructor creates a vertical stack of three groups. The first
 * group holds the sampling-interval text field and the last holds a directory chooser; both are
 * preloaded from the CodeGenerateParameter. OK queues a memento step on the display, copies the
 * two inputs into the parameter, runs RealTimeCodeGenerator and closes the shell. A parse error is
 * shown instead and the dialog stays open. As a ParameterChangeListener, update refreshes fields
 * from the parameter, either all of them or the one named.
 */
package org.obvotec.jamox.action.realtime;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.swt.ui.dialog.ParameterChangeListener;

/**
 * 
 * リアルタイム定数指定用コンポジットです。<br>
 * リアルタイムシステム生成のためのコンポジットです。<br>
 *
 */
public class RealTimeParameterComposite implements ParameterChangeListener {

    /**
     * Parent given by the dialog; its shell is the one that OK and Cancel dispose.
     */
    Composite base;
    Composite mainComposite;
    SystemData systemData;

    /**
     * Shared with the caller, so values written by apply are visible to whoever created the
     * dialog.
     */
    private CodeGenerateParameter rtparam;

    // generate option group
    private Text samplingIntervalText;

    // file option group
    private DirectoryFieldEditor saveDirectory;

    /**
     * @param parent
     * @param parameterObject
     * @param systemData
     */
    public RealTimeParameterComposite(Composite parent, CodeGenerateParameter parameterObject, SystemData systemData) {
        this.base = parent;
        this.rtparam = parameterObject;
        this.systemData = systemData;

        this.mainComposite = new Composite(parent, SWT.NONE);
        this.mainComposite.setLayout(new GridLayout());
        this.mainComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // リアルタイム生成オプションエリア
        createGenerateOptionGroup();

        // ログ出力オプションエリア
        createLoggingOptionGroup();

        // ファイル出力オプションエリア
        createFileOptionGroup();
    }

    /**
     * 
     * ログ出力 オプションエリア
     * 
     */
    private void createLoggingOptionGroup() {

        Group loggingOptionGroup = new Group(this.mainComposite, SWT.NONE);
        loggingOptionGroup.setText(Messages.getString("RealTimeParameterComposite.1")); //$NON-NLS-1$
        loggingOptionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Two columns, the same as the other groups, so a label and its field would sit side by
        // side.
        GridLayout loggingOptionGroupLayout = new GridLayout(2, false);
        loggingOptionGroup.setLayout(loggingOptionGroupLayout);
    }

    /**
     * 
     * ファイル出力 オプションエリア
     * 
     */
    private void createFileOptionGroup() {
        Group fileOptionGroup = new Group(this.mainComposite, SWT.NONE);
        fileOptionGroup.setText(Messages.getString("RealTimeExperimentParameterComposite.0")); //$NON-NLS-1$
        fileOptionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout fileOptionGroupLayout = new GridLayout(2, false);
        fileOptionGroup.setLayout(fileOptionGroupLayout);

        // ディレクトリ
        this.saveDirectory = new DirectoryFieldEditor(Messages.getString("RealTimeExperimentParameterComposite.1"), //$NON-NLS-1$
                Messages.getString("RealTimeExperimentParameterComposite.2"), //$NON-NLS-1$
                fileOptionGroup);
        // Preloads the chooser with the parameter's directory.
        this.saveDirectory.setStringValue(this.rtparam.getDirectory());
    }

    /**
     * 
     * リアルタイムシステム生成 オプションエリア
     * 
     */
    private void createGenerateOptionGroup() {
        Group generateOptionGroup = new Group(this.mainComposite, SWT.NONE);
        generateOptionGroup.setText(Messages.getString("RealTimeExperimentParameterComposite.5")); //$NON-NLS-1$
        generateOptionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout GenerateOptionGroupLayout = new GridLayout(2, false);
        generateOptionGroup.setLayout(GenerateOptionGroupLayout);

        // サンプリング間隔
        Label samplingIntervalLabel = new Label(generateOptionGroup, SWT.NONE);
        samplingIntervalLabel.setText(Messages.getString("RealTimeExperimentParameterComposite.6")); //$NON-NLS-1$
        this.samplingIntervalText = new Text(generateOptionGroup, SWT.BORDER);
        // Shows the interval through Java's double-to-string conversion, so a stored 1 appears as
        // 1.0.
        this.samplingIntervalText.setText(String.valueOf(this.rtparam.getSamplingInterval()));
        this.samplingIntervalText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    /**
     * 
     * 決定・キャンセル ボタンを表示させるコンポジットを生成します。<br>
     * 
     */
    public void createDialogButtonComposite() {
        Composite composite = new Composite(this.base, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        RowLayout rowLayout = new RowLayout();
        // With pack off, RowLayout gives both buttons the same size; wrap off keeps them on one
        // row.
        rowLayout.pack = false;
        rowLayout.wrap = false;
        rowLayout.spacing = 10;
        composite.setLayout(rowLayout);

        // 決定ボタン
        Button okButton = new Button(composite, SWT.NONE);
        okButton.setText(Messages.getString("RealTimeExperimentParameterComposite.9"));
        okButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public final void widgetSelected(SelectionEvent e) {
                try {
                    // When apply throws, the shell is not disposed, so the user can correct the
                    // field and press OK again.
                    apply();
                    RealTimeParameterComposite.this.base.getShell().dispose();
                } catch (ParameterFormatException e1) {
                    MsgUtil.showError(e1.getMessage());
                } catch (NumberFormatException e1) {
                    // Double.parseDouble throws NumberFormatException for text such as "abc" or an
                    // empty field; its message is shown as the error.
                    MsgUtil.showError(e1.getMessage());
                }
            }
        });

        // キャンセルボタン
        Button cancelButton = new Button(composite, SWT.NONE);
        cancelButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public final void widgetSelected(SelectionEvent e) {
                // Closes without calling apply, so the parameter keeps its earlier values and no
                // code is generated.
                RealTimeParameterComposite.this.base.getShell().dispose();
            }
        });
        cancelButton.setText("キャンセル");
    }

    /**
     * 入力値をパラメータに反映し、コードを生成します。
     */
    public void apply() {
        // asyncExec only queues the memento step; it runs on a later event-loop pass, after
        // generation has finished. It is queued even when parsing below fails.
        this.base.getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                AllAction.ADD_MEMENTO.run();
            }
        });

        // Parsed before anything is stored, so a bad interval leaves both the interval and the
        // directory unchanged in the parameter.
        this.rtparam.setSamplingInterval(Double.parseDouble(this.samplingIntervalText.getText()));
        this.rtparam.setDirectory(this.saveDirectory.getStringValue());

        // Built fresh on each OK, so block selection and model state are read at the moment OK is
        // pressed.
        RealTimeCodeGenerator rtgen = new RealTimeCodeGenerator(this.rtparam, this.systemData);
        rtgen.generate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(String parameterName) {
        // A null name refreshes every field; otherwise only the field whose key matches is
        // touched.
        setDefaultParameter(parameterName);
    }

    /**
     * 
     * デフォルトのパラメータを設定します。<br>
     * 
     * @param parameterName
     */
    private void setDefaultParameter(String parameterName) {

        // サンプリング間隔
        if ((parameterName == null || parameterName.equals(RealTimeParameter.SAMPLING_INTERVAL)) && (this.samplingIntervalText != null)
                && !this.samplingIntervalText.isDisposed()) {
            this.samplingIntervalText.setText(String.valueOf(this.rtparam.getSamplingInterval()));
        }

        // ディレクトリ
        if ((parameterName == null || parameterName.equals(RealTimeParameter.DIRECTORY))
                && this.saveDirectory.getStringValue().isEmpty()) {
            this.saveDirectory.setStringValue(this.rtparam.getDirectory());
        }
    }
}
