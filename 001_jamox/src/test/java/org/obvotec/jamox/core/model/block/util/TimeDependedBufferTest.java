/*
 * Puts [time, value] records into a one-channel buffer that has a base time, then reads them back
 * by simulation time. Meanwhile a second thread either supplies a later record or closes the
 * buffer. get therefore has to wait for the data it needs, or return when the buffer closes.
 */
package org.obvotec.jamox.core.model.block.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

/**
 * {@link TimeDependedBuffer}がシミュレーション時刻に合ったレコードを、届くまで待って返すことを確かめます。
 */
public class TimeDependedBufferTest {

  @Test(timeout = 5000)
  public void getWaitsForTheRecordOfTheTimeAndCloseReleasesIt() throws Exception {
    final TimeDependedBuffer buffer = TimeDependedBufferFactory.create(1);
    buffer.open();
    // With base time 100, simulation time 1.0 corresponds to record time 101.0 and 1.25 to 101.25.
    buffer.setBaseTime(100);
    buffer.set(new double[] {100.0, 1});
    buffer.set(new double[] {100.5, 2});

    Thread producer = new Thread() {
      @Override
      public void run() {
        try {
          Thread.sleep(100);
          buffer.set(new double[] {101.25, 3});
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    };
    producer.start();
    double[] out = new double[2];
    // For time 1.0 (record time 101.0) the expected result is {100.5, 2}, the record before it,
    // not the 101.25 record the producer adds after 100 ms.
    buffer.get(1.0, out);
    assertArrayEquals(new double[] {100.5, 2}, out, 0);
    producer.join();

    buffer.get(1.25, out);
    assertArrayEquals(new double[] {101.25, 3}, out, 0);

    Thread closer = new Thread() {
      @Override
      public void run() {
        try {
          Thread.sleep(100);
          buffer.close();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    };
    closer.start();
    // Time 5.0 (record time 105.0) is past every record; the closer thread closes the buffer after
    // 100 ms, and out is expected to keep the last record {101.25, 3}.
    buffer.get(5.0, out);
    assertArrayEquals(new double[] {101.25, 3}, out, 0);
    assertTrue(!buffer.isOpened());
    closer.join();
  }

  @Test(expected = IOException.class)
  public void setOnAClosedBufferFails() throws IOException {
    // The buffer is never opened here, so set must throw IOException.
    TimeDependedBufferFactory.create(1).set(new double[] {0, 0});
  }
}
