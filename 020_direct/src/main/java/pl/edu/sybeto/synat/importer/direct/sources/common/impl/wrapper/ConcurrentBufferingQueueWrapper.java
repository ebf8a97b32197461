/*
 * Buffers responses from the wrapped source in a single queue that callers drain directly, and
 * fetches a new batch from the source only once the queue is empty.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.wrapper;

import com.google.common.collect.Iterables;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Object wrapper which keeps queue of values on a queue. Allows base wrapper to obtain them in bulk.
 * 
 */
public class ConcurrentBufferingQueueWrapper implements ObjectWrapper<Queue<DataResponse>> {

    /**
     * This thread-safe queue lasts as long as the wrapper, and get returns this same instance, so
     * polling it consumes the buffer for every caller.
     */
    private final Queue<DataResponse>                   responseQueue = new LinkedBlockingQueue<DataResponse>();

    private final ObjectWrapper<Iterable<DataResponse>> responseWrapper;

    public ConcurrentBufferingQueueWrapper(ObjectWrapper<Iterable<DataResponse>> responseWrapper) {
        this.responseWrapper = responseWrapper;
    }

    @Override
    public Queue<DataResponse> get() {
        // Entries still queued are returned as they are, and a null batch leaves the queue empty.
        if (responseQueue.isEmpty()) {
            Iterable<DataResponse> responses = responseWrapper.get();
            if (responses != null) {
                Iterables.addAll(responseQueue, responses);
            }
        }
        return responseQueue;
    }

}
