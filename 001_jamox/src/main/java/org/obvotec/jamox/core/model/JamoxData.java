/*
 * Holds the open diagram: its SystemData, three parameter sets, the backing file, and undo and
 * redo stacks of Memento snapshots. load unmarshals a file and clears the current data while
 * keeping the file. It then applies named parameter groups and rebuilds blocks, labels and finally
 * links, which look up ports on blocks already added, and shows every figure. save marshals to the
 * file, forcing a .jamox extension. Mutators announce a "changed" property to registered
 * listeners; isNeedSaving is a separate dirty flag that save and a successful load reset.
 */
package org.obvotec.jamox.core.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Stack;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.io.JamoxDataMarshaller;
import org.obvotec.jamox.core.model.io.JamoxDataUnmarshaller;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.link.DefaultBlockLink;
import org.obvotec.jamox.core.model.parameter.BodePlotParameter;
import org.obvotec.jamox.core.model.parameter.NyquistPlotParameter;
import org.obvotec.jamox.core.model.parameter.SimulationParameter;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.executor.TaskMonitor;
import org.obvotec.jamox.figure.Figure;

/**
 * システム構成データを管理するクラス.
 * <p>
 * <ul>
 * <li>システムデータを実際に管理しているクラスです</li>
 * </ul>
 */
public class JamoxData {

  /** XML の version */
  public static final String XML_VERSION = "0.9.2.5";

  /** Jamox ファイルローダ */
  private static final JamoxDataUnmarshaller LATEST_LOADER = JamoxDataUnmarshaller.getLatestLoader();

  /** システムデータ */
  private SystemData system;

  /** シミュレーションパラメータ */
  private SimulationParameter simulationParameter;

  /** BODEパラメータ */
  private BodePlotParameter bodePlotParameter;

  /** ナイキストパラメータ */
  private NyquistPlotParameter nyquistPlotParameter;

  /** ファイル */
  private File file;

  /** セーブの必要があるか */
  private boolean isNeedSaving = false;

  /** プロパティ変更リスナ */
  private final PropertyChangeSupport propertyChangeSupport;

  /** Undoスタック */
  private final Stack<Memento> undoStack;

  /** Redoスタック */
  private final Stack<Memento> redoStack;

  /**
   * These names are matched against each XMLParameters name during load to choose which parameter
   * set receives it.
   */
  public static final String SIMULATION_PARAMETER = "simulationParameter"; //$NON-NLS-1$
  public static final String BODE_PARAMETER = "bodePlotParameter"; //$NON-NLS-1$
  public static final String NYQUIST_PARAMETER = "nyquistPlotParameter"; //$NON-NLS-1$
  public static final String GLOBAL_PARAMETER = "systemParameter"; //$NON-NLS-1$

  /** 変更されたかのフラグ */
  private boolean changed = false;

  /**
   * コンストラクタ.
   */
  public JamoxData() {
    this.propertyChangeSupport = new PropertyChangeSupport(this);
    this.undoStack = new Stack<Memento>();
    this.redoStack = new Stack<Memento>();
    this.system = new SystemData();
    this.simulationParameter = new SimulationParameter();
    this.bodePlotParameter = new BodePlotParameter();
    this.nyquistPlotParameter = new NyquistPlotParameter();
    this.changed = true;
    // The old value is always passed as false and changed is true, so PropertyChangeSupport, which
    // drops events whose old and new values are equal, delivers every one.
    this.propertyChangeSupport.firePropertyChange("changed", false, this.changed); //$NON-NLS-1$
  }

  /**
   * {@link SimulationParameter}を返す.
   * 
   * @return simulationParameter
   */
  public SimulationParameter getSimulationParameter() {
    return this.simulationParameter;
  }

  /**
   * {@link BodePlotParameter}を返す.
   * 
   * @return bodePlotParameter
   */
  public BodePlotParameter getBodePlotParameter() {
    return this.bodePlotParameter;
  }

  /**
   * {@link NyquistPlotParameter}を返す.
   * 
   * @return nyquistPlotParameter
   */
  public NyquistPlotParameter getNyquistPlotParameter() {
    return this.nyquistPlotParameter;
  }

  /**
   * データをクリアする. <br>
   */
  public void clear() {
    // Restarts element id numbering so elements created after a clear are numbered from 1 again.
    AbstractElement.setCurrentId(1);
    this.getSystem().clear();
    this.system.selectNone();
    this.setFile(null);
    this.changed = true;
    this.propertyChangeSupport.firePropertyChange("changed", false, this.changed); //$NON-NLS-1$
    // An empty document counts as not needing a save.
    this.isNeedSaving = false;
  }

  /**
   * システムデータを保存する.
   * 
   * @throws IOException ファイルアクセスエラー
   */
  public void save() throws IOException {
    final File output = this.getFile();
    // Saving requires a file to have been set first.
    if(output == null) {
      throw new IllegalStateException();
    }
    // Appends the extension through setFile, which also fires "changed".
    if(!this.file.getName().endsWith(".jamox")) { //$NON-NLS-1$
      this.setFile(new File(this.file.getPath() + ".jamox")); //$NON-NLS-1$
    }
    final JamoxDataMarshaller marshaller = new JamoxDataMarshaller();
    marshaller.marshall(this, this.file);

    // Reached only when marshall returns normally; an IOException leaves the dirty flag as it was.
    this.setNeedSaving(false);
  }

  /**
   * システムデータをロードする.
   * 
   * @param monitor タスクモニタ
   * @throws LoadJamoxFileException ファイルをロードするときに例外が発生
   */
  @SuppressWarnings("boxing")
  public void load(TaskMonitor monitor) throws LoadJamoxFileException {
    if(monitor != null) {
      monitor.setTaskName(Messages.getString("BlockData.4")); //$NON-NLS-1$
    }
    try {
      // The file is read before anything is cleared, so a read failure leaves the current diagram
      // intact.
      final Bdml bdml = (Bdml)LATEST_LOADER.unmarshall(this.file);

      {
        // 読み込み前に現在のデータを消去し、ファイルだけ残す
        final File bu = this.file;
        // clear() sets the file to null, so the saved reference is put back right after.
        this.clear();
        this.file = bu;
      }
      // Only the first system in the document is loaded.
      final XMLSystem rootSystem = bdml.getSystem().get(0);
      this.getSystem().setName(rootSystem.getName());

      for(XMLParameters parameters : rootSystem.getParameterss()) {
        // Empty parameter groups are skipped, so the current values stay in place.
        if(parameters.getParams().isEmpty()) {
          continue;
        }
        if(parameters.getName().equals(GLOBAL_PARAMETER)) {
          MMEngine.setXML(parameters);
        }
        if(parameters.getName().equals(SIMULATION_PARAMETER)) {
          this.simulationParameter.setXML(parameters);
        }
        if(parameters.getName().equals(BODE_PARAMETER)) {
          this.bodePlotParameter.setXML(parameters);
        }
        if(parameters.getName().equals(NYQUIST_PARAMETER)) {
          this.nyquistPlotParameter.setXML(parameters);
        }
      }

      final List<XMLBlock> xmlBlocks = rootSystem.getBlocks();
      final List<XMLLink> xmlLinks = rootSystem.getLinks();
      final List<XMLLabel> xmlLabels = rootSystem.getLabels();
      if(monitor != null) {
        // Total work equals the number of blocks, labels and links; each loop below reports one
        // unit per item.
        final int maxStep = xmlBlocks.size() + xmlLinks.size() + xmlLabels.size();
        monitor.setTaskName(Messages.getString("BlockData.6")); //$NON-NLS-1$
        monitor.setTotalWork(maxStep);
        monitor.start();
      }
      for(XMLBlock xmlBlock : xmlBlocks) {
        if(monitor != null) {
          monitor.setTaskName(Messages.getString("BlockData.7") + xmlBlock.getName() + Messages.getString("BlockData.1")); //$NON-NLS-1$ //$NON-NLS-2$
          monitor.worked(1);
        }
        // Blocks are added before links so that searchPort below can find their ports.
        final BlockModel block = Blocks.createBlockFromXml(xmlBlock, this.system);
        this.system.addFigure(block.getFigure());
      }
      for(XMLLabel xmlLabel : xmlLabels) {
        if(monitor != null) {
          monitor.setTaskName(Messages.getString("BlockData.7") + xmlLabel.getName() + Messages.getString("BlockData.1")); //$NON-NLS-1$ //$NON-NLS-2$
          monitor.worked(1);
        }
        this.system.addFigure(Label.createBlockFromXml(xmlLabel).getFigure());
      }
      for(XMLLink xmlLink : xmlLinks) {
        if(monitor != null) {
          monitor.setTaskName(Messages.getString("BlockData.0") + xmlLink.getFrom() + Messages.getString("BlockData.8") + xmlLink.getTo() + Messages.getString("BlockData.1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          monitor.worked(1);
        }
        final Port in = this.system.searchPort(xmlLink.getFrom());
        final Port out = this.system.searchPort(xmlLink.getTo());
        // A link whose endpoints cannot both be found is dropped without error.
        if(in != null && out != null) {
          final BlockLink link = new DefaultBlockLink(in, out);
          // Stored link geometry is applied only when the XML carries a figure element.
          if(xmlLink.getFigure() != null) {
            link.setXML(xmlLink);
          }
          this.system.addLinkFigure(link.getFigure());
        }
      }

      // Figures are shown only after every block, label and link is in place.
      for(Figure figure : this.getSystem().getAllFigureList()) {
        figure.show();
      }

      if(monitor != null) {
        monitor.done();
      }
    } catch(ScriptException e) {
      throw new LoadJamoxFileException(e);
    } catch(Exception e) {
      throw new LoadJamoxFileException(e);
    }

    this.setNeedSaving(false);
  }

  /**
   * システムデータを取得する.
   * 
   * @return System データ
   */
  public SystemData getSystem() {
    return this.system;
  }

  /**
   * システムデータを設定する.
   * 
   * @param system システムデータ
   */
  public void setSystem(SystemData system) {
    this.system = system;
  }

  /**
   * File取得.
   * 
   * @return File
   */
  public File getFile() {
    return this.file;
  }

  /**
   * File設定.
   * 
   * @param file File
   */
  public void setFile(File file) {
    this.file = file;
    this.changed = true;
    this.propertyChangeSupport.firePropertyChange("changed", false, this.changed); //$NON-NLS-1$
  }

  /**
   * 描画が必要かをセットする.
   * 
   * @param isNeedRepaint 描画が必要かどうか.
   */
  public void setNeedRepaint(boolean isNeedRepaint) {
    // The repaint request doubles as the save-needed flag, passed through with the same value.
    this.setNeedSaving(isNeedRepaint);
    this.changed = true;
    this.propertyChangeSupport.firePropertyChange("changed", false, this.changed); //$NON-NLS-1$
  }

  /**
   * プロパティ変更リスナーを追加.
   * 
   * @param listener リスナ
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    this.propertyChangeSupport.addPropertyChangeListener(listener);
  }

  /**
   * プロパティ変更リスナーを削除.
   * 
   * @param listener リスナー
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    this.propertyChangeSupport.removePropertyChangeListener(listener);
  }

  /**
   * セーブの必要があるか.
   * 
   * @return セーブの必要があるか
   */
  public boolean isNeedSaving() {
    return this.isNeedSaving;
  }

  /**
   * セーブの必要があるかをセット.
   * 
   * @param isNeedSaving セーブの必要性
   */
  public void setNeedSaving(boolean isNeedSaving) {
    this.isNeedSaving = isNeedSaving;
  }

  /**
   * Mementoを作成する.
   * 
   * @return Memento
   */
  private Memento createMemento() {
    final Memento m = new Memento();
    // A snapshot holds only the system as an XMLSystem; the simulation, Bode and Nyquist parameter
    // sets are not captured.
    m.setSystem(this.system.createXMLSystem());
    return m;
  }

  /**
   * Mementoからシステムデータを復帰させる.
   * 
   * @param memento memento
   * @throws ParameterFormatException Mementoのシステムを復帰するときにパラメータエラーが発生
   */
  public void restoreMemento(Memento memento) throws ParameterFormatException {
    // Existing figures are removed first so the restored system replaces them rather than adding
    // to them.
    this.getSystem().clearFigures();
    this.system.restoreXMLSystem(memento.getSystem());
  }

  /**
   * Undoするために現在のシステムを格納する.
   * 
   * @param memento Memento
   * @param isClearRedo isClearRedo
   */
  private void addUndoMemento(Memento memento, boolean isClearRedo) {
    // A new edit usually clears redo, because its history no longer follows from the current
    // state.
    this.undoStack.push(memento);
    if(isClearRedo) {
      this.redoStack.clear();
    }
  }

  /**
   * Undoするために現在のシステムを格納する.
   * 
   * @param isClearRedo isClearRedo
   */
  public void addUndoMemento(boolean isClearRedo) {
    this.addUndoMemento(this.createMemento(), isClearRedo);
  }

  /**
   * Undoするためのメメントを取得する.
   * 
   * @return Memento
   */
  public Memento getUndoMemento() {
    // Returns null rather than throwing when there is nothing to undo; a returned snapshot is
    // removed from the stack.
    if(this.undoStack.isEmpty()) {
      return null;
    }
    return this.undoStack.pop();
  }

  /**
   * Redoするために現在のモデルを格納する.
   */
  public void addRedoMemento() {
    // Pushes onto redo without touching the undo stack; callers pair this with getUndoMemento and
    // restoreMemento.
    this.redoStack.push(this.createMemento());
  }

  /**
   * Redoするためのメメントを取得する.
   * 
   * @return Memento
   */
  public Memento getRedoMemento() {
    // As with undo, an empty stack yields null and a returned snapshot is removed.
    if(this.redoStack.isEmpty()) {
      return null;
    }
    return this.redoStack.pop();
  }

  /**
   * Redo用のメメントをすべて削除する.
   */
  public void clearRedoMemento() {
    this.redoStack.clear();
  }

  /**
   * 文字列化する.
   * 
   * @return 文字列
   */
  @Override
  public String toString() {
    return MessageFormat.format("JamoxData [name={0}, file={1}, isNeedSaving={2}]", this.system.getName(), this.file, Boolean.valueOf(this.isNeedSaving)); //$NON-NLS-1$
  }
}
