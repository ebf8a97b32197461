/*
 * Runs a task under an id and records its state, its start and end times and everything it prints
 * into a TaskStatus kept by the TaskRegistry. The status goes to the registry twice: as RUNNING
 * before the task starts, and as FINISHED or FAILED once it ends. While any wrapper runs,
 * System.out and System.err are replaced by shared ThreadBoundOutputStream instances, guarded by a
 * class-wide counter. Each run points both of them at a StringBufferOutputStream over its own
 * status buffer.
 */
package pl.edu.sybeto.synat.console.scripting.model;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.console.scripting.TaskRegistry;
import pl.edu.sybeto.synat.console.scripting.utils.ThreadBoundOutputStream;

/**
 * Wrapper for arbitrary runnable task. Allows recording start/end state, outputStream and output of the task.
 *
 */
public class TaskWrapper implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(TaskWrapper.class);

    private final String id;
    private final Runnable task;
    private final TaskRegistry registry;

    /** The thread-bound streams in place of System.out and System.err while any task runs, and how many run. */
    private static ThreadBoundOutputStream outputStream;
    private static ThreadBoundOutputStream errorStream;
    private static int runningTasks;

    public TaskWrapper(String id, Runnable task, TaskRegistry registry) {
        this.id = id;
        this.task = task;
        this.registry = registry;
    }

    @Override
    public void run() {
        // Standard output and error both append to this one buffer, so they end up interleaved.
        TaskStatus<StringBuffer> status = new TaskStatus<StringBuffer>()
                .setStartTimestamp(new Date())
                .setState(TaskState.RUNNING)
                .setOutput(new StringBuffer());
        registry.updateStatus(id, status);

        // the first of the running tasks puts the streams in place, the last one puts the old ones back
        synchronized (TaskWrapper.class) {
            // The post-increment checks the old count, so only the change from 0 to 1 installs the
            // streams.
            if (runningTasks++ == 0) {
                outputStream = new ThreadBoundOutputStream(System.out);
                errorStream = new ThreadBoundOutputStream(System.err);
                System.setOut(new PrintStream(outputStream));
                System.setErr(new PrintStream(errorStream));
            }
        }
        try {
            outputStream.setThreadStream(new StringBufferOutputStream(status.getOutput()));
            errorStream.setThreadStream(new StringBufferOutputStream(status.getOutput()));

            task.run();

            status.setEndTimestamp(new Date()).setState(TaskState.FINISHED);

        } catch (Throwable e) {
            status.setEndTimestamp(new Date()).setState(TaskState.FAILED);
            appendOutput(status, e);
            outputStream.setThreadStream(null);
            errorStream.setThreadStream(null);
            logger.error("SCRIPT "+id, e);
        } finally {
            outputStream.setThreadStream(null);
            errorStream.setThreadStream(null);
            synchronized (TaskWrapper.class) {
                // The cast holds because each base stream was taken from System.out or System.err,
                // which are PrintStreams.
                if (--runningTasks == 0) {
                    System.setOut((PrintStream)outputStream.getBaseStream());
                    System.setErr((PrintStream)errorStream.getBaseStream());
                }
            }
            // This second update carries the end time and the final state.
            registry.updateStatus(id, status);
        }
    }

    public String getId() {
        return id;
    }

    private static void appendOutput(TaskStatus<StringBuffer> status, Object output) {
        status.getOutput().append(output);
    }

    protected class StringBufferOutputStream extends OutputStream {
        protected StringBuffer sb;

        public StringBufferOutputStream(StringBuffer sb) {
            this.sb = sb;
        }

        @Override
        public void write(int b) throws IOException {
            // Keeps only the low 8 bits, so a byte value of 0xE9 becomes the char U+00E9.
            sb.append((char) (b & 0xFF));
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Decodes with the platform default charset, unlike the single-byte write above.
            sb.append(new String(b,off,len));
        }
    }

}
