/*
 * Starts initialising MMEngine on a new background thread, so execute returns at once and the
 * caller does not wait for the engine to load.
 */
package org.obvotec.jamox.action;

import javax.script.ScriptException;

import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * プリロードをさせる．
 * 
 * 
 */
public class PreloadAction extends AbstractAction {

  /**
   * コンストラクタ．
   * 
   * @param title Actionのtext
   * @param imageFile Actionに用いるアイコン画像のファイル名
   */
  protected PreloadAction(String title, String imageFile) {
    super(title, imageFile);
  }

  /**
   * Actionの主処理．
   */
  @Override
  protected void execute() {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // A ScriptException is shown to the user from this background thread. It never reaches
          // the action's run wrapper, which has already returned.
          MMEngine.initialize();
        } catch (ScriptException e) {
          MsgUtil.showException(e);
        }
      }
    });
    thread.start();
  }
}
