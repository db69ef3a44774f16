/*
 * Keeps a tool bar combo box in step with the active canvas's zoom. initialize creates the combo
 * and registers for editor-change events. updateScale copies the canvas scale into the combo. When
 * the user picks or types a value, applyScale parses the text, sets the canvas scale and shows the
 * result again.
 */
package org.obvotec.jamox.swt.ui.canvas;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.IEvent;
import org.obvotec.jamox.core.Jamox;

/**
 * ツールバーに置く、アクティブなキャンバスの表示倍率 (%) を編集するコンボボックスです。
 * <p>アクティブなキャンバスが変わると (CHANGE_EDITOR イベント) 表示を更新します。
 */
public class ScaleEditor {

    /**
     * Preset choices; the combo also accepts typed values outside this list.
     */
    private static final String[] PERCENTS = {"25%", "50%", "75%", "100%", "150%", "200%", "400%"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

    private Combo combo;

    /**
     * コンボボックスを生成します。
     * 
     * @param parent 親コンポジット
     */
    public void initialize(Composite parent) {
        // DROP_DOWN allows free text, which is why applyScale has to parse and validate the entry.
        this.combo = new Combo(parent, SWT.DROP_DOWN);
        this.combo.setItems(PERCENTS);
        this.combo.setToolTipText(Messages.getString("ScaleEditor.0")); //$NON-NLS-1$
        // Both choosing an item and pressing Enter in the text field apply the scale.
        this.combo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                applyScale();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                applyScale();
            }
        });
        // Switching the active editor refreshes the combo so it shows the new canvas's zoom.
        Jamox.getInstance().getUI().getBlockDiagramEventBroadcaster().addListener(new BlockDiagramEventListener() {
            @Override
            public void update(IEvent e) {
                updateScale();
            }

            @Override
            public EnumSet<EventType> getType() {
                return EnumSet.of(EventType.CHANGE_EDITOR);
            }
        });
        // Initial sync so the combo reflects the canvas that is active at creation time.
        updateScale();
    }

    /**
     * コンボボックスを返します。
     * 
     * @return コントロール
     */
    public Control getControl() {
        return this.combo;
    }

    /**
     * アクティブなキャンバスの表示倍率を表示します。キャンバスがなければ無効にします。
     */
    public void updateScale() {
        // Does nothing before initialize or after the combo is disposed, so event callbacks are
        // harmless then.
        if (this.combo == null || this.combo.isDisposed()) {
            return;
        }
        final IBlockDiagramCanvas canvas = Jamox.getInstance().getUI().getActiveBlockDiagramCanvas();
        this.combo.setEnabled(canvas != null);
        if (canvas != null) {
            // The scale is shown as a rounded percent, e.g. 1.5 gives "150%" and 0.333 gives
            // "33%".
            this.combo.setText(Math.round(canvas.getScale() * 100) + "%"); //$NON-NLS-1$
        }
    }

    private void applyScale() {
        final IBlockDiagramCanvas canvas = Jamox.getInstance().getUI().getActiveBlockDiagramCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // Strips the percent sign and spaces, e.g. " 150 %" gives 150 and a scale of 1.5.
            final float percent = Float.parseFloat(this.combo.getText().replace("%", "").trim()); //$NON-NLS-1$ //$NON-NLS-2$
            // Zero or negative values are ignored, leaving the current scale unchanged.
            if (percent > 0) {
                canvas.setScale(percent / 100f);
            }
        } catch (NumberFormatException e) {
            // 不正な入力は無視し、現在の倍率に戻します
        }
        // Always rewrites the text from the canvas, so ignored or unparsable input reverts to the
        // actual zoom.
        updateScale();
    }
}
