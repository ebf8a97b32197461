/*
 * Collects the errors of one process run in three stores guarded by one read-write lock:
 * per-message entries grouped by message id, orchestration errors keyed by the id of the causing
 * message, and exceptions with no known source. The put methods take the write lock. The readers
 * take the read lock and either hand back a store or build a new sorted list or a new map of API
 * entries from the per-message store. errorsCount grows only when a message id gets its first
 * entry, so it counts failed messages, not entries, orchestration errors or other errors.
 */
package pl.edu.sybeto.synat.services.process.stats.error;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.springframework.integration.core.Message;

import pl.edu.sybeto.synat.api.services.process.stats.ErrorEntry;
import pl.edu.sybeto.synat.api.services.process.stats.SimplifiedErrorEntry;

public class ErrorHandlerEntry {

    private final String processId;

    /**
     * Shared by every read and write of the three stores below; a ReentrantReadWriteLock lets
     * readers overlap while a writer runs alone.
     */
    protected ReadWriteLock entriesLock;
    /**
     * Number of distinct message ids with at least one entry, kept atomic so getErrorsCount can
     * read it without the lock. Example: two entries for m1 and one for m2 leave it at 2.
     */
    private AtomicInteger errorsCount = new AtomicInteger(0);

    public String getProcessId() {
        return processId;
    }


    /**
     * each message may have more than one error entry, that's why:
     * Map<
     * messageId :
     *    Set<MessageErrorEntry> 
     * >     
     */
    protected Map<String, Set<MessageErrorEntry>> messageErrorEntries;
    /**
     * orchestration errors keyed by the id of the message that caused them
     * 
     */
    protected Map<String, OrchestrationErrorEntry> orchestrationErrorEntries;

    /**
     * all exception that appears during processing, but can not be associated with any source
     * 
     */
    protected Set<Exception> otherErrorEntries;

    public ErrorHandlerEntry(String processId) {
        this.processId = processId;
        messageErrorEntries = new HashMap<String, Set<MessageErrorEntry>>();
        orchestrationErrorEntries = new HashMap<String, OrchestrationErrorEntry>();
        otherErrorEntries = new HashSet<Exception>();
        entriesLock = new ReentrantReadWriteLock();
    }

    public Map<String, Set<MessageErrorEntry>> getMessageErrorEntries() {
        entriesLock.readLock().lock();
        try {
            return messageErrorEntries;
        } finally {
            entriesLock.readLock().unlock();
        }
    }

    public Map<String, OrchestrationErrorEntry> getOrchestartionErrorEntries() {
        entriesLock.readLock().lock();
        try {
            return orchestrationErrorEntries;
        } finally {
            entriesLock.readLock().unlock();
        }
    }

    public Set<Exception> getOtherErrorEntries() {
        entriesLock.readLock().lock();
        try {
            return otherErrorEntries;
        } finally {
            entriesLock.readLock().unlock();
        }
    }

    public void putMessageErrorEntry(String msgId, final MessageErrorEntry mee) {
        entriesLock.writeLock().lock();
        try {
            // The first entry for a message creates its set and bumps the count. Later entries for
            // the same id only join that set, and the same entry object added again is not stored
            // twice.
            if (!messageErrorEntries.containsKey(msgId)) {
                messageErrorEntries.put(msgId, new HashSet<MessageErrorEntry>());
                errorsCount.incrementAndGet();
            }
            // The cast holds because every set in this map is a HashSet created just above, and
            // each holds at least one entry once this method returns.
            HashSet<MessageErrorEntry> meeSet = (HashSet<MessageErrorEntry>) messageErrorEntries.get(msgId);
            meeSet.add(mee);
        } finally {
            entriesLock.writeLock().unlock();
        }
    }

    public void putOrchestrationErrorEntry(String causeMsgId, Message<?> causeMessage,
            List<Exception> gatheredExceptions) {
        entriesLock.writeLock().lock();
        try {
            // Only the first call for a cause id records its message. Later calls for the same id
            // keep that message and just add their exceptions, and an exception object already
            // present is stored once.
            if (!orchestrationErrorEntries.containsKey(causeMsgId)) {
                OrchestrationErrorEntry oee = new OrchestrationErrorEntry(causeMsgId, causeMessage);
                orchestrationErrorEntries.put(causeMsgId, oee);
            }
            OrchestrationErrorEntry oee = orchestrationErrorEntries.get(causeMsgId);
            // An empty list still creates the entry, with no exceptions.
            for (Exception gatheredException : gatheredExceptions) {
                oee.addException(gatheredException);
            }
        } finally {
            entriesLock.writeLock().unlock();
        }
    }

    public void putOtherErrorEntry(Exception ex) {
        entriesLock.writeLock().lock();
        try {
            otherErrorEntries.add(ex);
        } finally {
            entriesLock.writeLock().unlock();
        }
    }

    /**
     * Returns error entries of messages with sequence index up to endIdx (inclusive),
     * ordered by sequence index.
     * 
     * @param endIdx
     * @return
     */
    public List<MessageErrorEntry> getMessageErrorEntriesSortedByMessageIdx(int endIdx) {
        entriesLock.readLock().lock();
        try {
            // Re-keys each message's set by the sequence index of the first entry its iterator
            // yields, so the result follows processing order, not id order. The index must be
            // present, since TreeMap rejects a null key.
            TreeMap<Integer, Set<MessageErrorEntry>> sortedMap = new TreeMap<Integer, Set<MessageErrorEntry>>();
            for (Set<MessageErrorEntry> set : messageErrorEntries.values()) {
                sortedMap.put(set.iterator().next().getSequenceIndex(), set);
            }
            // The bound is inclusive. With indices 1, 3 and 5 and endIdx 3, the entries for 1 and
            // then 3 are returned; entries inside one message's set come in HashSet order.
            NavigableMap<Integer, Set<MessageErrorEntry>> headSortedMap = sortedMap.headMap(endIdx, true);

            ArrayList<MessageErrorEntry> errorList = new ArrayList<MessageErrorEntry>();
            for (Iterator<Integer> it = headSortedMap.keySet().iterator(); it.hasNext();) {
                Set<MessageErrorEntry> set = headSortedMap.get(it.next());
                for (MessageErrorEntry mee : set) {
                    errorList.add(mee);
                }
            }
            return errorList;
        } finally {
            entriesLock.readLock().unlock();
        }
    }

    /**
     * Returns the live counter itself, not a snapshot, and reads it without the lock.
     */
    public AtomicInteger getErrorsCount() {
        return errorsCount;
    }

    /**
     * Transformacja do ErrorAwareProcessStats
     * @return map of ErrorEntries grouped by {@link Message} id.
     */

    public Map<String, Set<ErrorEntry>> getTransformedErrors() {
        // Builds a fresh map and fresh sets under the read lock, so later puts do not change the
        // returned result.
        Map<String, Set<ErrorEntry>> map = new HashMap<String, Set<ErrorEntry>>();
        entriesLock.readLock().lock();
        try {
            for (Map.Entry<String, Set<MessageErrorEntry>> entry : messageErrorEntries.entrySet()) {
                Set<ErrorEntry> set = new HashSet<ErrorEntry>();
                for (Iterator<MessageErrorEntry> it = entry.getValue().iterator(); it.hasNext();) {
                    set.add(transformMEE(it.next()));
                }
                map.put(entry.getKey(), set);

            }
            return map;
        } finally {
            entriesLock.readLock().unlock();
        }
    }

    private ErrorEntry transformMEE(MessageErrorEntry mee) {
        // Keeps the payload and exception objects themselves, unlike the simplified form below.
        return new ErrorEntry(mee.getMessageId(), mee.getMessage().getPayload(), mee.getException());
    }


    public Map<String, Set<SimplifiedErrorEntry>> getTransformedSimplifiedErrors() {
        Map<String, Set<SimplifiedErrorEntry>> map = new HashMap<String, Set<SimplifiedErrorEntry>>();
        entriesLock.readLock().lock();
        try {
            for (Map.Entry<String, Set<MessageErrorEntry>> entry : messageErrorEntries.entrySet()) {
                Set<SimplifiedErrorEntry> set = new HashSet<SimplifiedErrorEntry>();
                for (Iterator<MessageErrorEntry> it = entry.getValue().iterator(); it.hasNext();) {
                    set.add(transformMEEForSimplified(it.next()));
                }
                map.put(entry.getKey(), set);
            }
            return map;
        } finally {
            entriesLock.readLock().unlock();
        }
    }

    private SimplifiedErrorEntry transformMEEForSimplified(final MessageErrorEntry mee) {
        StringWriter sw = new StringWriter();
        // A message recorded without an exception gets an empty string instead of a stack trace.
        String exceptionAsString = "";
        Exception ex = mee.getException();
        if (ex != null) {
            // print the stack trace as string
            ex.printStackTrace(new PrintWriter(sw));
            exceptionAsString = sw.toString();
        }
        Object processedPayload = mee.getMessage().getPayload();
        // The payload is reduced to its toString text, so apart from the id the simplified entry
        // holds only strings.
        return new SimplifiedErrorEntry(mee.getMessageId(), processedPayload.toString(), exceptionAsString);
    }
}
