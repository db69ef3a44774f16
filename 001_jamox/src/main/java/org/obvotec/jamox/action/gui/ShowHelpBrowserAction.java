/*
 * Shows the bundled help page in the system's default program by copying the HTML resource from
 * the classpath into a temporary file and launching that file through SWT's Program. Any I/O
 * failure goes to MsgUtil.showException.
 */
package org.obvotec.jamox.action.gui;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.swt.program.Program;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * ヘルプ文書をブラウザで開くアクション。
 */
public class ShowHelpBrowserAction extends AbstractAction {

    private static final String HELP_PAGE = "/org/obvotec/jamox/help/index.html"; //$NON-NLS-1$

    /**
     * コンストラクタ。
     * 
     * @param title タイトル
     * @param imageFile アイコンとする画像ファイル名
     */
    public ShowHelpBrowserAction(String title, String imageFile) {
        super(title, imageFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        try (InputStream input = ShowHelpBrowserAction.class.getResourceAsStream(HELP_PAGE)) {
            // A real file is needed because a classpath resource may sit inside a jar, where an
            // external program cannot open it. The copy is deleted when the JVM exits.
            final File page = File.createTempFile("jamox-help", ".html"); //$NON-NLS-1$ //$NON-NLS-2$
            page.deleteOnExit();
            Files.copy(input, page.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Program.launch(page.getAbsolutePath());
        } catch (IOException e) {
            MsgUtil.showException(e);
        }
    }
}
