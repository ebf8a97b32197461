package pl.edu.sybeto.synat.services.process.progress;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the elements a process has handled against the number it expects.
 */
public class SimpleProcessMonitor {

    /**
     * The count is atomic, so concurrent increments are not lost; nothing caps it at size.
     */
    private final AtomicInteger processedElements = new AtomicInteger();
    /**
     * Volatile, so a size set on one thread is seen by the others.
     */
    private volatile int size;

    public void increaseProcessedElements() {
        processedElements.incrementAndGet();
    }

    public int getProcessedElements() {
        return processedElements.get();
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
