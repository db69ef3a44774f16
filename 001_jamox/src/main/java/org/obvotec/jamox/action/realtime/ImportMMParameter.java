/*
 * Imports a matrix line from an .mm file into the selected constant block. After a file is chosen,
 * fileToString takes the first line that starts with Q. If exactly one block is selected and it is
 * a BLMatxConstant, replaceQ puts that line in place of every Q line of the constant's text, then
 * the block is applied. Cancelling, a name not ending in ".mm", or any other selection does
 * nothing. Exceptions are shown to the user.
 */
package org.obvotec.jamox.action.realtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.math.BLMatxConstant;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * 構造体等の表現をインポートする
 *
 *
 */
public class ImportMMParameter extends AbstractAction {
    public ImportMMParameter(String title, String imageFile) {
        super(title, imageFile);
    }

    @Override
    protected void execute() {
        final Shell shell = new Shell();
        try {
            FileDialog openDialog = new FileDialog(shell, SWT.OPEN);
            openDialog.setFilterExtensions(FileUtil.MM_EXTENTIONS);
            final String openFile = openDialog.open();
            // open returns null when the dialog is cancelled.
            if (openFile == null) {
                return;
            }
            File mmFile = new File(openFile);
            // MATXファイル以外が選択された場合
            if (!mmFile.getName().endsWith(".mm")) {
                return;
            }

            String mmContent = fileToString(mmFile);
            SystemData systemData = getActiveBlockSystem();
            // 選択したのがMatxConstantである時に対象を変更するように
            if (systemData.getSelectedBlockFigureList().size() == 1) {
                BlockModel block;
                block = ((BlockFigure) systemData.getSelectedBlockFigureList().get(0)).getRefBlock();
                // 選択したのがConstantの場合
                if (block instanceof BLMatxConstant) {
                    System.out.println(((BLMatxConstant) block).getConstant());
                    String ks = replaceQ(((BLMatxConstant) block).getConstant(), mmContent);
                    ((BLMatxConstant) block).setConstant(ks);
                    // Applies the new constant text. A failure is caught below and shown.
                    block.apply();
                    System.out.println(block);
                }
            }

        } catch (Exception e) {
            MsgUtil.showException(e);
        } finally {
            shell.dispose();
        }

    }

    // ファイルを読み、Qから始まる最初の行を返す。見つからなければ"NULL"を返す。
    public static String fileToString(File file) {
        // Read errors are printed to stderr and the method falls through to return "NULL".
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while (true) {
                if ((line = reader.readLine()) == null) {
                    break;
                }
                System.out.println(line);
                // Qから始まる行が見つかったらそれを返して終了
                if (line.indexOf('Q') == 0) {
                    System.out.println("OK");
                    return line;
                }
            }
        } catch (FileNotFoundException e) {
            System.err.println(e);
        } catch (IOException e) {
            System.err.println(e);
        }
        // This literal text, not null, is returned when no Q line exists, and it would then be
        // written into the constant.
        return "NULL";
    }

    // mtlab記述のコードでQから始まる行を探し、replacementと置き換える
    String replaceQ(String text, String replacement) {
        // Qから始まる行をすべて文字列に置き換える
        String[] line = text.split("\n");
        // Splitting on "\n" leaves any "\r" at line ends, so such a line is not treated as empty.
        String ks = "";
        for (int i = 0; i < line.length; i++) {
            // 空の行をはじく
            if (line[i].length() == 0) {
                continue;
            }
            System.out.println(i + ks);
            // Every line starting with Q is replaced, not only the first.
            if (line[i].indexOf('Q') == 0) {
                // replacementに置き換える
                line[i] = replacement;
            }
            ks = ks + line[i] + "\n";
        }
        System.out.println("update\n" + ks);
        return ks;
    }
}
