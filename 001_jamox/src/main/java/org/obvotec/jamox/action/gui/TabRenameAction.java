/*
 * Sets the main window title from the active block diagram: a subsystem shows its absolute name,
 * otherwise the file name is used, with an asterisk in front while changes are unsaved.
 */
package org.obvotec.jamox.action.gui;

import java.io.File;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.JamoxData;

/**
 * アクティブなブロック図の名前をメインウィンドウのタイトルに反映するアクション。
 * <p>
 * タブの名前はブロック図フォルダが更新します。
 * </p>
 */
public class TabRenameAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル
     * @param imageFile アイコンとする画像ファイル名
     */
    public TabRenameAction(String title, String imageFile) {
        super(title, imageFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        final JamoxData data = getActiveBlockData();
        if (data == null) {
            return;
        }
        final File file = data.getFile();
        String name = data.getSystem().isSub() ? data.getSystem().getAbsoluteName() : file == null ? null : file.getName();
        // With no subsystem and no file, name is null and the title is plain "JAMOX". An unsaved
        // file "model.jmx" gives "*model.jmx - JAMOX".
        getMainShell().setText(name == null ? "JAMOX" : (data.isNeedSaving() ? "*" : "") + name + " - JAMOX"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
