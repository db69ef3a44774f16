/*
 * Provides the Java-side equations that the user-defined systems invoke by reflection, each
 * forwarding to a native function through JNA. A call passes a pointer to a preallocated result
 * buffer, the time or step, and the first columns of the state and input as double arrays, then
 * reads the buffer back as a column matrix. The helper must bind the functions and sizes before
 * any equation is called, and failures are printed and returned as null. The nested subclass
 * decouples a continuous source from simulation time: after open, a background thread keeps
 * sampling the native output into a time-indexed buffer that outputEquation(Double) reads, and
 * close stops it.
 */
package org.obvotec.jamox.core.model.block;

import com.sun.jna.Function;
import com.sun.jna.Memory;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

import org.obvotec.jamox.core.model.block.util.TimeDependedBuffer;
import org.obvotec.jamox.core.model.block.util.TimeDependedBufferFactory;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Native libraryにアクセスするためのメソッド群
 * 
 */
class NativeLibrarySystemMethods {

  /**
   * Each size is a row count, and the matching Memory holds that many 8-byte doubles.
   */
  private int outputSize;
  private Function outputEquation;
  private Memory outputMemory;
  private int stateSize;
  private Function stateEquation;
  private Memory stateMemory;

  int getOutputSize() {
    return this.outputSize;
  }

  int getStateSize() {
    return this.stateSize;
  }

  /**
   * The buffer gets 8 bytes per element, so an output size of 3 allocates 24 bytes.
   */
  void setOutputEquation(Function outputEquation, int outputSize) {
    this.outputEquation = outputEquation;
    this.outputSize = outputSize;
    this.outputMemory = new Memory(8 * outputSize);
  }

  void setStateEquation(Function stateEquation, int stateSize) {
    this.stateEquation = stateEquation;
    this.stateSize = stateSize;
    this.stateMemory = new Memory(8 * stateSize);
  }

  /**
   * The casts select the private (Number, DoubleMatrix) overload instead of recursing into a
   * public one.
   */
  public DoubleMatrix outputEquation(Double t) {
    return outputEquation((Number)t, (DoubleMatrix)null);
  }

  /**
   * With an Integer argument, the bare null resolves to the (Integer, DoubleMatrix) overload,
   * which then casts to Number.
   */
  public DoubleMatrix outputEquation(Integer k) {
    return outputEquation(k, null);
  }

  public DoubleMatrix outputEquation(Integer k, DoubleMatrix u) {
    return outputEquation((Number)k, u);
  }
  
  public DoubleMatrix outputEquation(Double t, DoubleMatrix u) {
    return outputEquation((Number)t, u);
  }

  public DoubleMatrix outputEquation(Integer k, DoubleMatrix x, DoubleMatrix u) {
    return outputEquation((Number)k, x, u);
  }

  private DoubleMatrix outputEquation(Number t, DoubleMatrix u) {
    return outputEquation(t, null, u);
  }

  /**
   * The argument shape depends on which vectors are present: no input gives (out, t), input only
   * gives (out, t, u), and state plus input gives (out, t, x, u). State without input also gives
   * (out, t). The pointer reference hands the native code a pointer whose target is outputMemory.
   */
  private DoubleMatrix outputEquation(Number t, DoubleMatrix x, DoubleMatrix u) {
    try {
      PointerByReference outputRef = new PointerByReference();
      outputRef.setPointer(this.outputMemory);

      Number javaT = t;
      double[] javaX = x == null ? null : extractColumnVector(x, 0);
      double[] javaU = u == null ? null : extractColumnVector(u, 0);

      Object[] arguments;
      if(javaU == null) {
        arguments = new Object[]{outputRef, javaT};
      } else if (x == null) {
        arguments = new Object[]{outputRef, javaT, javaU};
      } else {
        arguments = new Object[]{outputRef, javaT, javaX, javaU};
      }
      
      outputEquation.invoke(arguments);

      // The buffer is reused across calls, so elements the native function leaves unwritten keep
      // their earlier contents.
      double[] output = outputMemory.getDoubleArray(0, outputSize);
      return createColumnVectorMatrix(output);
    } catch (Exception ex) {
      notifyException(ex);
      return null;
    }
  }

  public DoubleMatrix stateEquation(Double t, DoubleMatrix x, DoubleMatrix u) {
    return stateEquation((Number)t,x,u);
  }

  public DoubleMatrix stateEquation(Integer k, DoubleMatrix x, DoubleMatrix u) {
    return stateEquation((Number)k,x,u);
  }
  
  /**
   * Always passes four arguments. A null x or u fails inside extractColumnVector and is caught, so
   * the method returns null.
   */
  private DoubleMatrix stateEquation(Number t, DoubleMatrix x, DoubleMatrix u) {
    try {
      final PointerByReference dxRef = new PointerByReference();
      dxRef.setPointer(stateMemory);
     
      double[] primitiveX = extractColumnVector(x, 0);
      double[] primitiveU = extractColumnVector(u, 0);

      Object[] arguments = new Object[]{dxRef, t, primitiveX, primitiveU};
      stateEquation.invoke(arguments);

      double[] dx = stateMemory.getDoubleArray(0, stateSize);
      return createColumnVectorMatrix(dx);
    } catch (Exception ex) {
      notifyException(ex);
      return null;
    }
  }

  /**
   * Reallocates the buffers only for the functions that are bound, so each run starts with fresh
   * memory. The base close does nothing.
   */
  public void open() {
    if(this.outputEquation != null) {
      this.outputMemory = new Memory(8 * this.outputSize);
    }
    if(this.stateEquation != null) {
      this.stateMemory = new Memory(8 * this.stateSize);
    }
  }

  public void close() {

  }

  private void notifyException(Throwable thrown) {
    System.err.println("An exception was thrown while accessing to native library."); //$NON-NLS-1$
    thrown.printStackTrace();
  }

  /**
   * 配列から列ベクトルのマトリックスへ変換
   * 
	 */
  protected DoubleMatrix createColumnVectorMatrix(double[] d) {
    // For example, {1, 2} becomes a 2x1 matrix with rows [1] and [2].
    final double[][] col = new double[d.length][1];
    for(int i = 0; i < col.length; i++) {
      col[i][0] = d[i];
    }
    return new DoubleMatrix(col);
  }

  /**
   * マトリックスの個列から配列への変換
   */
  protected double[] extractColumnVector(DoubleMatrix matrix, int column) {
    // The matrix accessor is 1-based, so a zero-based column c is read as getElement(i + 1, c +
    // 1).
    double[] d = new double[matrix.getRowSize()];
    for(int i = 0; i < d.length; i++) {
      d[i] = matrix.getElement(i + 1, column + 1).doubleValue();
    }
    return d;
  }
  
  /**
   * Both open and close must be called on this variant, and open must come before the first
   * outputEquation call.
   */
  static class BufferEnabledNativeLibrarySystemMethodsForSO extends NativeLibrarySystemMethods {
    private TimeDependedBuffer buffer;
    private double[] workData;
    private double requiredTime;
    private Thread backgroundReceiver;
    private Exception thrown;
    /**
     * Set by open so that the first outputEquation call after open starts the background thread.
     */
    private boolean firstOutput = false;
    
    /**
     * Calls the inherited method, so the background thread gets values from the native function
     * rather than from the buffer.
     */
    DoubleMatrix superOutputEquation(Double t) {
      DoubleMatrix output = super.outputEquation(t);
      return output;
    }
    
    double getRequiredTime() {
      return this.requiredTime;
    }

    TimeDependedBuffer getBuffer() {
      return this.buffer;
    }
    
    void setThrown(Exception thrown) {
      this.thrown = thrown;
    }

    public Exception getThrown() {
      return this.thrown;
    }

    @Override
    public void open() {
      super.open();
      this.thrown = null;
      this.firstOutput = true;

      try {
        if(this.buffer != null && this.buffer.isOpened()) {
          this.buffer.close();
        }
      } catch (IOException ex) {
        throw new RuntimeException("Failed to close the buffer.", ex); //$NON-NLS-1$
      }
      
      try {
        // The buffer is created with one less than the output size. The thread stores full output
        // columns, and the first element of the first sample sets the buffer's base time.
        this.buffer = TimeDependedBufferFactory.create(this.getOutputSize()-1);
        this.buffer.open();
      } catch (IOException ex) {
        throw new RuntimeException("Failed to open the buffer.", ex); //$NON-NLS-1$
      }

      this.workData = new double[this.getOutputSize()];
      // The thread is created here but only started on the first outputEquation call. It calls the
      // native function with time 0 in a loop and stops when interrupted, when the buffer is no
      // longer open, or on an IOException. It also stops on a native failure, in which case it
      // records an IOException and closes the buffer.
      this.backgroundReceiver = new Thread() {
        @Override
        public void run() {
          boolean first = true;
          while(!isInterrupted()) {
            final DoubleMatrix m = superOutputEquation(0d);
            try {
              final TimeDependedBuffer buf = getBuffer();
              if(m == null) {
                setThrown(new IOException("The native output function failed.")); //$NON-NLS-1$
                buf.close();
                break;
              }
              if(first) {
                buf.setBaseTime(m.getElement(1, 1).doubleValue());
                first = false;
              }
              if(buf.isOpened() && !isInterrupted()) {
                buf.set(extractColumnVector(m, 0));
              } else {
                break;
              }
            } catch (IOException e) {
              setThrown(e);
              break;
            }
          }
        }
      };
    }

    @Override
    public void close() {
      super.close();
      // Interrupts the reader and closes the buffer. Both fields are set only by open.
      this.backgroundReceiver.interrupt();
      try {
        this.buffer.close();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public DoubleMatrix outputEquation(Double t) {
      // Records the requested time, then fills workData from the buffer, which may wait because it
      // can throw InterruptedException. The returned matrix is built from a copy, so the reused
      // workData array is not shared with callers.
      if(this.firstOutput) {
        this.backgroundReceiver.start();
        this.firstOutput = false;
      }
      this.requiredTime = t;
      try {
        this.buffer.get(t, this.workData);
        return createColumnVectorMatrix(this.workData);          
      } catch (IOException e) {
        throw new RuntimeException(e);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }
}
