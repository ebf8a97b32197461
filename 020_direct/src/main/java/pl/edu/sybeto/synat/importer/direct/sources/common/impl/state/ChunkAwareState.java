package pl.edu.sybeto.synat.importer.direct.sources.common.impl.state;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import org.springframework.batch.core.ChunkListener;
import org.springframework.batch.core.scope.context.ChunkContext;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Implementation of {@link State} interface that stores data about objects than many threads
 * use during single chunk processing.
 * 
 *
 * @param <T> - specific type of additional data used by more than one thread to share the data
 */
public abstract class ChunkAwareState<T extends ChunkThreadData> implements Serializable, State, ChunkListener {

    /** Serialization identifier. */
    private static final long serialVersionUID = -2730311365920832501L;

    /**
     * Thread data is keyed by thread, so each worker sees only its own element data, while
     * package-level metadata is shared by all of them.
     */
    private Map<Thread, T> threadData = Collections.synchronizedMap(new HashMap<>());
    
    /**
     * The queue holds unfinished per-thread data between chunks so that another thread can resume
     * it; once 128 items are queued, offer drops further data silently.
     */
    private Queue<T> chunkQueue = new ArrayBlockingQueue<>(128);

    /**
     * Data access fetch entries from entire package.
     */
    private final Map<String, DataResponse> additionalPackageMetadata = Collections
            .synchronizedMap(new LinkedHashMap<>());

    /**
     * Returns empty collection of additional data.
     * 
     * @return new empty additional data object
     */
    protected abstract T getEmptyData();

    /**
     * Returns additional data for current thread.
     * @return additional data specific to current thread
     */
    protected T getContext() {

        T ctx;

        // This check and the put that follows are not atomic, but each key is only the calling
        // thread itself, so no other thread races on the same key.
        if (!threadData.containsKey(Thread.currentThread())) {
            ctx = getEmptyData();
            threadData.put(Thread.currentThread(), ctx);
        } else {
            ctx = threadData.get(Thread.currentThread());
        }

        return ctx;
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State#getAdditionalDataResponses()
     */
    @Override
    public Queue<DataResponse> getAdditionalDataResponses() {
        return getContext().getDataResponseQueue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State#addPackageElementEntry(pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse)
     */
    @Override
    public void addPackageElementEntry(DataResponse response) {
        addResponseToMap(response, getContext().getAdditionalPackageElementMetadata());
    }

    private void addResponseToMap(DataResponse response, Map<String, DataResponse> responses) {
        // When two responses share an element id, the existing one is kept unless the new one is
        // better, so a tie keeps the earlier response.
        if (responses.containsKey(response.getyElement().getId())) {
            DataResponse dataResponse = responses.get(response.getyElement().getId());
            // replace response only if new one is better than old one
            if (!response.isBetterThan(dataResponse)) {
                return;
            }
        }

        responses.put(response.getyElement().getId(), response);
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State#addPackageEntry(pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse)
     */
    @Override
    public synchronized void addPackageEntry(DataResponse response) {
        addResponseToMap(response, additionalPackageMetadata);
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State#getPackageElementEntries()
     */
    @Override
    public Map<String, DataResponse> getPackageElementEntries() {
        return getContext().getAdditionalPackageElementMetadata();
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State#getPackageEntries()
     */
    @Override
    public Map<String, DataResponse> getPackageEntries() {
        return this.additionalPackageMetadata;
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State#clearPackageElementLevel()
     */
    @Override
    public void clearPackageElementLevel() {
        // clear current entry metadata
        getContext().getAdditionalPackageElementMetadata().clear();
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State#clearPackageLevel()
     */
    @Override
    public void clearPackageLevel() {
        additionalPackageMetadata.clear();
    }

    /* (non-Javadoc)
     * @see org.springframework.batch.core.ChunkListener#beforeChunk(org.springframework.batch.core.scope.context.ChunkContext)
     */
    @Override
    public synchronized void beforeChunk(ChunkContext context) {
        // At the start of a chunk this thread takes over leftover data, if any exists, from a
        // thread that ended an earlier chunk unfinished.
        if(!chunkQueue.isEmpty()){
            threadData.put(Thread.currentThread(), chunkQueue.poll());
        }
    }

    protected boolean isEmpty(T result) {
        return result.getDataResponseQueue().isEmpty();
    }

    /* (non-Javadoc)
     * @see org.springframework.batch.core.ChunkListener#afterChunk(org.springframework.batch.core.scope.context.ChunkContext)
     */
    @Override
    public void afterChunk(ChunkContext context) {
        // The data is removed from the map so that a thread reused from a pool starts clean,
        // unless beforeChunk hands it queued data.
        T result = threadData.remove(Thread.currentThread());
        // Finished data with nothing left is discarded; only unfinished work is queued.
        if(result!=null && !isEmpty(result)){
            chunkQueue.offer(result);
        }
    }

    /* (non-Javadoc)
     * @see org.springframework.batch.core.ChunkListener#afterChunkError(org.springframework.batch.core.scope.context.ChunkContext)
     */
    @Override
    public void afterChunkError(ChunkContext context) {
    }

}
