package org.obvotec.jamox.core.script;

/**
 * JS 等の汎用スクリプトを評価するエンジン。
 * 
 *
 */
public interface ScriptEngine {
  /**
   * スクリプトを評価します。
   * @param script スクリプト
   * @return 評価した結果
   * @throws ScriptException 何らかの例外が発生した場合
   */
  public Object evaluate(String script) throws ScriptException;
}
