/*
 * Statistics of one process that are shared between threads. The processed count is an AtomicLong
 * and the other mutable fields are volatile, so readers see the latest values without locking.
 * Errors are kept by an ErrorHandlerEntry created for the same process id, and the error accessors
 * read through to it. Progress is not stored: it is computed on each read from the count and the
 * expected size.
 */
package pl.edu.sybeto.synat.services.process.stats;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import pl.edu.sybeto.synat.api.services.process.stats.ErrorEntry;
import pl.edu.sybeto.synat.api.services.process.stats.SimplifiedErrorEntry;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.services.process.stats.error.ErrorHandlerEntry;

/**
 * The running statistics of one process: status, times, progress against the expected number of
 * elements, and the errors met.
 */
public class ProcessingStatsEntry {

    private final String processId;
    private final ErrorHandlerEntry errors;
    private final AtomicLong processedCount = new AtomicLong();
    /**
     * Status and both times stay null until they are set; nothing here sets them.
     */
    private volatile StatusType status;
    private volatile Long startTime;
    private volatile Long endTime;
    /**
     * Defaults to 0, which getPercentageProgress treats as unknown.
     */
    private volatile int size;

    public ProcessingStatsEntry(String processId) {
        this.processId = processId;
        this.errors = new ErrorHandlerEntry(processId);
    }

    public String getProcessId() {
        return processId;
    }

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /** Sets the expected number of elements; zero or less when unknown. */
    public void setSize(int size) {
        this.size = size;
    }

    public long getProcessedCount() {
        return processedCount.get();
    }

    public void increaseProcessedCount() {
        processedCount.incrementAndGet();
    }

    /** The percentage of the expected elements processed, or null when their number is unknown. */
    public Integer getPercentageProgress() {
        // The multiplication is done on the long count, so a large count does not overflow int,
        // and the division rounds down. With size 200, 50 processed gives 25 and 250 processed is
        // capped at 100; 1 of 3 gives 33.
        return size > 0 ? (int) Math.min(100, processedCount.get() * 100 / size) : null;
    }

    public ErrorHandlerEntry getErrorHandlerEntry() {
        return errors;
    }

    public int getErrorsCount() {
        // Reads the entry's atomic counter once, so the value is a snapshot that can change right
        // after.
        return errors.getErrorsCount().get();
    }

    public Map<String, Set<ErrorEntry>> getTransformedErrors() {
        return errors.getTransformedErrors();
    }

    public Map<String, Set<SimplifiedErrorEntry>> getTransformedSimplifiedErrors() {
        return errors.getTransformedSimplifiedErrors();
    }
}
