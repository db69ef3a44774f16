/* Replacement for the maker's gnuplot wrapper library org.obvotec.tool.graph.gnuplot: small working version. */
package org.obvotec.tool.graph.gnuplot;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** One gnuplot process; its canvases form a multiplot grid that {@link #redraw()} sends as a whole script. */
public class Gnuplot {
  private final Process process;
  private final Writer input;
  private final List<List<Canvas>> rows = new ArrayList<List<Canvas>>();
  private boolean buffering;
  private boolean closed;

  /**
   * Starts gnuplot (see {@link Environment}) with its default interactive terminal.
   * @throws IOException if gnuplot cannot be started
   */
  public Gnuplot() throws IOException {
    Environment environment = Environment.getSharedEnvironment();
    ProcessBuilder builder = new ProcessBuilder(environment.getExecutable());
    if (environment.getWorkingDirectory().isDirectory()) {
      builder.directory(environment.getWorkingDirectory());
    }
    builder.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT);
    this.process = builder.start();
    this.input = new OutputStreamWriter(this.process.getOutputStream(), StandardCharsets.UTF_8);
  }

  /** @param on true: {@link #redraw()} does nothing until buffering is switched off */
  public void setBuffering(boolean on) {
    this.buffering = on;
  }

  /** @return the canvas at (0,0) */
  public Canvas getCanvas() {
    return getCanvas(0, 0);
  }

  /** @return the canvas at row, column of the multiplot grid (created on first use, then always the same) */
  public Canvas getCanvas(int row, int column) {
    while (this.rows.size() <= row) {
      this.rows.add(new ArrayList<Canvas>());
    }
    List<Canvas> cells = this.rows.get(row);
    while (cells.size() <= column) {
      cells.add(null);
    }
    if (cells.get(column) == null) {
      cells.set(column, new Canvas());
    }
    return cells.get(column);
  }

  /** Sends the complete script of all canvases (unless buffering). */
  public void redraw() {
    if (this.buffering || this.closed) {
      return;
    }
    int columns = 1;
    for (List<Canvas> cells : this.rows) {
      columns = Math.max(columns, cells.size());
    }
    StringBuilder s = new StringBuilder("set multiplot layout " + Math.max(1, this.rows.size()) + "," + columns + "\n");
    for (List<Canvas> cells : this.rows) {
      for (int c = 0; c < columns; c++) {
        if (c < cells.size() && cells.get(c) != null) {
          cells.get(c).write(s);
        } else {
          s.append("set multiplot next\n");
        }
      }
    }
    s.append("unset multiplot\n");
    try {
      this.input.write(s.toString());
      this.input.flush();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Quits gnuplot (idempotent). */
  public void close() {
    if (this.closed) {
      return;
    }
    this.closed = true;
    try {
      this.input.write("quit\n");
      this.input.close();
    } catch (IOException e) {
      // the process is gone already
    }
    this.process.destroy();
  }
}
