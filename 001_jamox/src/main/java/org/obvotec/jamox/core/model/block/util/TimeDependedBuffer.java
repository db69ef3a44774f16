package org.obvotec.jamox.core.model.block.util;

import java.io.IOException;

/**
 * 時刻印の付いたレコードを別スレッドから受け取り、シミュレーション時刻に対応するレコードを返すバッファです。<br>
 * レコードの0番目の要素は絶対時刻、1番目以降はデータです。
 */
public interface TimeDependedBuffer {

  /**
   * バッファを開きます。
   * @throws IOException 開けないとき
   */
  public void open() throws IOException;

  /**
   * バッファを閉じます。待っている{@link #get(Double, double[])}も終わらせます。
   * @throws IOException 閉じられないとき
   */
  public void close() throws IOException;

  /**
   * @return 開いているとき<code>true</code>
   */
  public boolean isOpened();

  /**
   * シミュレーション時刻0に対応する絶対時刻を設定します。
   * @param baseTime 基準となる絶対時刻
   */
  public void setBaseTime(double baseTime);

  /**
   * レコードを追加します。
   * @param record レコード (0番目は絶対時刻)
   * @throws IOException バッファが閉じているとき
   */
  public void set(double[] record) throws IOException;

  /**
   * シミュレーション時刻に対応するレコード(基準時刻からの時間が時刻以下の最新のレコード)を取得します。<br>
   * 時刻以降のレコードが届くまで待ちます。
   * @param time シミュレーション時刻
   * @param record レコードを書き込む配列
   * @throws IOException バッファが閉じられ、レコードがないとき
   * @throws InterruptedException 待っている間に割り込まれたとき
   */
  public void get(Double time, double[] record) throws IOException, InterruptedException;
}
