/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

import org.obvotec.nfc.matrix.DoubleMatrix;

/** Source playing a recording of the sound line-in (mono, -1..1, 8 kHz) made before each run. */
public class DoubleSoundLineSource extends DoubleDataSource implements Importer {
    private static final float RATE = 8000;
    private final long milliseconds;

    private DoubleSoundLineSource(long milliseconds) {
        this.milliseconds = milliseconds;
        setOutputSize(1);
    }

    /** @param milliseconds recording length */
    public static DoubleSoundLineSource createFromTime(long milliseconds) {
        return new DoubleSoundLineSource(milliseconds);
    }

    /** Records the line-in for the given time. */
    @Override
    public void importData() throws IOException {
        AudioFormat format = new AudioFormat(RATE, 16, 1, true, false);
        int n = (int) (RATE * this.milliseconds / 1000);
        byte[] bytes = new byte[2 * n];
        try (TargetDataLine line = AudioSystem.getTargetDataLine(format)) {
            line.open(format);
            line.start();
            for (int read = 0; read < bytes.length;) {
                read += line.read(bytes, read, bytes.length - read);
            }
            line.stop();
        } catch (LineUnavailableException | IllegalArgumentException e) {
            throw new IOException(e);
        }
        DoubleMatrix data = new DoubleMatrix(2, Math.max(n, 1));
        for (int j = 1; j <= n; j++) {
            data.setElement(1, j, (j - 1) / RATE);
            data.setElement(2, j, (short) ((bytes[2 * j - 1] << 8) | (bytes[2 * j - 2] & 0xff)) / 32768.0);
        }
        setData(data);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void open() {
        // the line is opened in importData
    }

    @Override
    public void close() {
        // the line is closed after recording
    }
}
