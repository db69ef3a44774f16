/*
 * Creates buffers of time-stamped records that are held in an in-memory deque guarded by the
 * instance monitor. A producer thread calls set to append copies of records. A consumer calls get
 * with a simulation time and blocks until the newest record, measured from the base time, reaches
 * that time. close wakes any waiting readers. open must be called before set, and it also clears
 * earlier records.
 */
package org.obvotec.jamox.core.model.block.util;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * {@link TimeDependedBuffer}を生成するファクトリです。
 */
public class TimeDependedBufferFactory {

  private TimeDependedBufferFactory() {
  }

  /**
   * バッファを生成します。
   * @param dataSize レコードのデータの数 (時刻印を除く)
   * @return バッファ
   * @throws IOException 生成できないとき
   */
  public static TimeDependedBuffer create(int dataSize) throws IOException {
    return new MemoryTimeDependedBuffer(dataSize);
  }

  /**
   * メモリ上にレコードを保持するバッファです。
   */
  private static class MemoryTimeDependedBuffer implements TimeDependedBuffer {

    /** 保持するレコードの最大数 */
    private static final int CAPACITY = 1 << 16;

    private final int recordSize;
    private final Deque<double[]> records = new ArrayDeque<double[]>();
    private double baseTime;
    private boolean opened;

    MemoryTimeDependedBuffer(int dataSize) {
      // One extra slot holds the timestamp at index 0; for example, a dataSize of 3 gives records
      // of length 4.
      this.recordSize = dataSize + 1;
    }

    @Override
    public synchronized void open() {
      this.records.clear();
      this.opened = true;
    }

    @Override
    public synchronized void close() {
      this.opened = false;
      notifyAll();
    }

    @Override
    public synchronized boolean isOpened() {
      return this.opened;
    }

    @Override
    public synchronized void setBaseTime(double baseTime) {
      this.baseTime = baseTime;
    }

    @Override
    public synchronized void set(double[] record) throws IOException {
      if (!this.opened) {
        throw new IOException("The buffer is closed."); //$NON-NLS-1$
      }
      double[] copy = new double[this.recordSize];
      // Stores a copy, so later changes by the caller do not alter it; shorter input leaves the
      // tail as zeros, and longer input is truncated.
      System.arraycopy(record, 0, copy, 0, Math.min(record.length, this.recordSize));
      // At 65536 records the oldest is dropped to keep the buffer bounded.
      if (this.records.size() == CAPACITY) {
        this.records.removeFirst();
      }
      this.records.addLast(copy);
      notifyAll();
    }

    @Override
    public synchronized void get(Double time, double[] record) throws IOException, InterruptedException {
      // Waits while the buffer is open and the newest record is still earlier than time; with base
      // 100, newest stamp 102.5 and time 3, it keeps waiting until a record stamped 103 or later
      // arrives.
      while (this.opened && (this.records.isEmpty() || relativeTime(this.records.getLast()) < time)) {
        wait();
      }
      // After close with nothing stored the caller gets an exception; after close with records
      // left, the best available record is still returned.
      if (this.records.isEmpty()) {
        throw new IOException("The buffer is closed."); //$NON-NLS-1$
      }
      // 時刻以下の最新のレコードより古いものは、もう使わないので捨てます
      double[] found = this.records.removeFirst();
      while (!this.records.isEmpty() && relativeTime(this.records.getFirst()) <= time) {
        found = this.records.removeFirst();
      }
      // The chosen record goes back to the front so a repeated get at the same time still finds
      // it.
      this.records.addFirst(found);
      System.arraycopy(found, 0, record, 0, Math.min(found.length, record.length));
    }

    private double relativeTime(double[] record) {
      return record[0] - this.baseTime;
    }
  }
}
