/*
 * Holds the settings for real-time code generation, with defaults for each setting. Those defaults
 * are a sampling interval of 1, the workspace location from JamoxPreferences as the output
 * directory, both flags off, a log name of "data", a log maximum of 1000 and an mlc of 3. The
 * string constants are parameter keys; RealTimeParameterComposite compares a changed-parameter
 * name against SAMPLING_INTERVAL and DIRECTORY to decide which field to refresh. The adjacency
 * matrix and block list stay null until their setters are called. The listener list starts empty
 * and can only be removed from here.
 */
package org.obvotec.jamox.action.realtime;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.swt.ui.dialog.ParameterChangeListener;
import org.obvotec.tool.control.system.DoubleAdjacencyMatrix;

/**
 * 
 * リアルタイムパラメータを保持するクラスです。<br>
 *
 */
public class RealTimeParameter {
    /**
     * The key strings are matched by exact equals, so a sender must use these constants rather
     * than retyped text.
     */
    public static final String SAMPLING_INTERVAL = "sampleingInterval";
    public static final String DIRECTORY = "dirctory";
    public static final String C_FILE = "cfile";
    public static final String BUILD = "build";
    public static final String LOGMAX = "logmax";
    public static final String MLC = "mlc";

    private double samplingInterval = 1;
    /**
     * Read once when the object is created, so a later change to the workspace preference does not
     * affect an existing instance.
     */
    private String directory = JamoxPreferences.getWorkspaceLocation();;
    private boolean cfile = false;
    private boolean build = false;
    private String logName = "data";
    private int logmax = 1000;
    private int mlc = 3;
    /**
     * Null until setAdjMatrix is called.
     */
    private DoubleAdjacencyMatrix adjMatrix;
    /**
     * Stored as given; the getter hands back the same list, so changes by a caller are seen here.
     */
    private List<BlockFigure> blocks;
    /**
     * No method adds to this list, so a freshly made instance has nothing to remove.
     */
    private List<ParameterChangeListener> listeners = new ArrayList<>();

    /**
     * @return samplingInterval
     */
    public double getSamplingInterval() {
        return this.samplingInterval;
    }

    /**
     * @param samplingInterval セットする samplingInterval
     */
    public void setSamplingInterval(double samplingInterval) {
        this.samplingInterval = samplingInterval;
    }

    /**
     * @return directory
     */
    public String getDirectory() {
        return this.directory;
    }

    /**
     * @param directory セットする directory
     */

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * @return cfile
     */
    public boolean isCfile() {
        return this.cfile;
    }

    /**
     * @param cfile セットする cfile
     */
    public void setCfile(boolean cfile) {
        this.cfile = cfile;
    }

    /**
     * @return build
     */
    public boolean isBuild() {
        return this.build;
    }

    /**
     * @param build セットする build
     */
    public void setBuild(boolean build) {
        this.build = build;
    }

    /**
     * @param logmax セットする logmax
     */
    public void setLogmax(int logmax) {
        this.logmax = logmax;
    }

    /**
     * @return logmax
     */
    public int getLogmax() {
        return this.logmax;
    }

    /**
     * @param mlc セットする mlc
     */
    public void setMlc(int mlc) {
        this.mlc = mlc;
    }

    /**
     * @return mlc
     */
    public int getMlc() {
        return this.mlc;
    }

    /**
     * @param logName
     *        セットする logName
     */
    public void setLogName(String logName) {
        this.logName = logName;
    }

    /**
     * @return logName
     */
    public String getLogName() {
        return this.logName;
    }

    /**
     * リスナを削除します。
     * 
     * @param listener
     * @return 削除の失敗・成功
     */
    public boolean removeListener(ParameterChangeListener listener) {
        // Returns false when the listener was not registered; List.remove drops only the first
        // equal entry.
        return this.listeners.remove(listener);
    }

    /**
     * @return adjMatrix
     */
    public DoubleAdjacencyMatrix getAdjMatrix() {
        return this.adjMatrix;
    }

    /**
     * @param adjMatrix セットする adjMatrix
     */
    public void setAdjMatrix(DoubleAdjacencyMatrix adjMatrix) {
        this.adjMatrix = adjMatrix;
    }

    /**
     * @return blocks
     */
    public List<BlockFigure> getBlocks() {
        return this.blocks;
    }

    /**
     * @param blocks セットする blocks
     */
    public void setBlocks(List<BlockFigure> blocks) {
        this.blocks = blocks;
    }
}
