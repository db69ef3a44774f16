/*
 * Action whose run passes the id of the library preference page to the open-preference operation,
 * so creating a library goes through that page; the caller supplies title and icon.
 */
package org.obvotec.jamox.action.gui.library;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.operation.Operations;

/**
 * 新しくライブラリを作成するアクションです．
 */
public class CreateNewLibraryAction extends AbstractAction {
    /**
     * インスタンスを構築します．
     * 
     * @param title タイトル
     * @param imageFile アイコンファイル
     */
    public CreateNewLibraryAction(String title, String imageFile) {
        super(title, imageFile);
    }

    @Override
    protected void execute() {
        Operations.OPEN_PREFERENCE.exec("views.preference.LibraryPreferencePage"); //$NON-NLS-1$
    }
}
