/*
 * Feeds by polling the head of a queue fetched from the wrapper on every feed call, so the
 * constructor never asks the wrapper for the queue.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders;

import java.io.Serializable;
import java.util.Queue;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.wrapper.ObjectWrapper;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

public class LazyQueueInitializerFeeder<T extends Serializable> implements pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<T> {

    protected final ObjectWrapper<Queue<T>> initializer;

    public LazyQueueInitializerFeeder(ObjectWrapper<Queue<T>> initializer) {
        this.initializer = initializer;
    }

    @Override
    public T feed() {
        // Whatever queue the wrapper returns at that moment is used.
        Queue<T> items = initializer.get();
        return items.poll(); // May return null
    }

}
