/*
 * Action whose execute just calls openSubSystem, inherited from AbstractAction; the two
 * constructors differ only in whether a title and icon file are passed to the superclass.
 */
package org.obvotec.jamox.action.edit;

import org.obvotec.jamox.action.AbstractAction;

/**
 * サブシステム生成のアクション。
 */
public class CreateSubsystemAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title
     *            アクションに対するタイトル
     * @param imageFile
     *            アイコンとする画像ファイル名
     */
    public CreateSubsystemAction(String title, String imageFile) {
        super(title, imageFile);
    }
    
    /**
     * コンストラクタ
     */
    public CreateSubsystemAction() {
	}

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        this.openSubSystem();
    }
}
