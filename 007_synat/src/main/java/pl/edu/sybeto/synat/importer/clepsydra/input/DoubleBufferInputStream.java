package pl.edu.sybeto.synat.importer.clepsydra.input;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

/**
 * This stream is dedicated to store all readed data to the internal buffer.<br>
 * If the buffering is not enabled, the inner stream will not be read but buffer content. This behavior
 * enables to repeated reading of data data from the begin, even when the end of inner stream occurs.
 *
 */
public class DoubleBufferInputStream extends InputStream {

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // fields
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean isBufferEnabled;
    private InputStream inputStream;
    private Queue<Integer> buffer;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public DoubleBufferInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        // Starts in recording mode: every read goes to the inner stream and is also queued.
        isBufferEnabled = true;
        buffer = new LinkedList<Integer>();
    }

    @Override
    public int read() throws IOException {
        int i = 0;
        if (isBufferEnabled) {
            i = inputStream.read();
            // The end-of-stream value -1 is queued too, so a replay returns it at the same
            // position.
            buffer.add(i);
        } else {
            // Once disabled, queued values drain first in read order, then reads fall through to
            // the inner stream. Nothing is queued again until buffering is re-enabled.
            if (!buffer.isEmpty()) {
                i = buffer.poll();
            } else {
                i = inputStream.read();
            }
        }
        return i;
    }

    public void setBufferEnabled(boolean isBufferEnabled) {
        this.isBufferEnabled = isBufferEnabled;
    }

    @Override
    public void close() throws IOException {
        super.close();
        inputStream.close();
    }

}
