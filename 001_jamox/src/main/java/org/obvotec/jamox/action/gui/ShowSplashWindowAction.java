/*
 * Shows a splash window with the bundled logo and the application's version string. The window is
 * centred on screen and closes on a mouse click.
 */
package org.obvotec.jamox.action.gui;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.swing.JfcSplash;

/**
 * バージョン情報をスプラッシュウィンドウで表示するアクション。
 * <p>
 * ウィンドウはクリックされると閉じます。
 * </p>
 */
public class ShowSplashWindowAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル
     * @param imageFile アイコンとする画像ファイル名
     */
    public ShowSplashWindowAction(String title, String imageFile) {
        super(title, imageFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        Image image;
        try {
            image = ImageIO.read(ShowSplashWindowAction.class.getResource("/org/obvotec/jamox/image/jamox_logo.gif")); //$NON-NLS-1$
        } catch (IOException e) {
            // If the logo cannot be read, the splash is still shown, with a null image, instead of
            // the action failing.
            image = null;
        }
        final JfcSplash splash = new JfcSplash(image) {
            {
                getWindow().addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        close();
                    }
                });
            }
        };
        // The version comes from the Jamox singleton, e.g. version 2.1 gives "Jamox v2.1".
        splash.setApplicationName("Jamox v" + Jamox.getInstance().getVersion()); //$NON-NLS-1$
        splash.setLocationToCenter();
        splash.setBlockable(false);
        splash.open();
    }
}
