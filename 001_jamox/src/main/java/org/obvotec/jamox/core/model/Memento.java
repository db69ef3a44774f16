package org.obvotec.jamox.core.model;

import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

/**
 * BlockDiagramのシステムデータを内部に保存する.
 */
public class Memento {

  /**
   * Snapshot of the system as XML. Only this package can create a Memento, because the constructor
   * is package-private.
   */
  private XMLSystem system;

  /**
   * コンストラクタ.
   * 
   */
  Memento() {}

  /**
   * Systemのセッタ.
   * 
   * @param system system
   */
  public void setSystem(XMLSystem system) {
    this.system = system;
  }

  /**
   * システムを取得.
   * 
   * @return system
   */
  public XMLSystem getSystem() {
    return this.system;
  }
}
