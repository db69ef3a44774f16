/*
 * Collects the settings needed to generate real-time code for one block. The block's control
 * system, dynamic flag and sampling interval are read once in the constructor. The output
 * directory starts from the saved preference. Input, output and state sizes are read live from the
 * system on each call. A dialog can later change the interval, the directory and the step-signal
 * flag through the setters.
 */
package org.obvotec.jamox.action.realtime;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * rtmatx用のコード生成に必要なパラメータを格納するクラス 極論的にはGUIとInstance層との橋渡し用
 */
public class CodeGenerateParameter {

    private BlockModel block;
    private DoubleSystemBuilder system;
    /**
     * Stays at 1.0 for a single continuous system, because the constructor changes it only in the
     * other two cases.
     */
    private double samplingInterval = 1.0;
    private String directory = JamoxPreferences.getRealTimeCodeGenerateTarget();
    private boolean isDynamicSystem;
    /**
     * False until setStepSignal is called.
     */
    private boolean isStep;

    /**
     * 
     * @param block パラメータを抽出するブロック
     */
    public CodeGenerateParameter(BlockModel block) {
        this.block = block;
        system = block.getControlSystem();
        // Captured once, so later changes to the block's system are not reflected here.
        isDynamicSystem = system.isDynamic();

        // A composite system takes its interval from the system itself. A single discrete system
        // reads the block parameter "sampling_interval", which must hold a Double or the cast
        // throws.
        if (!system.isSingleSystem()) {
            samplingInterval = system.getSingleSamplingInterval();
        } else {
            if (system.isDiscrete()) {
                samplingInterval = (Double) block.getParameter("sampling_interval").getValue();
            }
        }
    }

    /**
     * サンプリング周期を取得
     * 
     * @return サンプリング周期
     */
    public double getSamplingInterval() {
        return this.samplingInterval;
    }

    /**
     * サンプリング周期をセット
     * 
     * @param samplingInterval サンプリング周期
     */
    public void setSamplingInterval(double samplingInterval) {
        this.samplingInterval = samplingInterval;
    }

    /**
     * コードの保存ディレクトリを取得
     * 
     * @return コードの保存ディレクトリ
     */
    public String getDirectory() {
        return directory;
    }

    /**
     * コードの保存ディレクトリをセット
     * 
     * @param directory コードの保存ディレクトリ
     */
    public void setDirectory(String directory) {
        // Also saves the directory as the preference, so the next instance starts with it.
        JamoxPreferences.setRealTimeCodeGenerateTarget(directory);
        this.directory = directory;
    }

    /**
     * システムの入力の長さを取得
     * 
     * @return 入力の長さ
     */
    public int getInputSize() {
        // Delegates to the system at call time rather than keeping a copy.
        return system.getInputSize();
    }

    /**
     * システムの出力の長さを取得
     * 
     * @return 出力の長さ
     */
    public int getOutputSize() {
        return system.getOutputSize();
    }

    /**
     * システムの状態変数の長さを取得
     * 
     * @return 状態変数の長さ
     */
    public int getStateSize() {
        return system.getStateSize();
    }

    /**
     * システムが動的システムか否か
     * 
     * @return 動的システムならtrue
     */
    public boolean isDynamicSystem() {
        return isDynamicSystem;
    }

    /**
     * ステップ信号か否かをセット
     * 
     * @param isStep ステップ信号ならtrue
     */
    public void setStepSignal(boolean isStep) {
        this.isStep = isStep;
    }

    /**
     * ステップ信号か否か
     * 
     * @return ステップ信号ならtrue
     */
    public boolean isStepInput() {
        return this.isStep;
    }

}
