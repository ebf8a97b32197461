/*
 * Feeds by polling the head of the given queue; the queue is shared with the caller, so items it
 * adds later are fed as well.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders;

import java.io.Serializable;
import java.util.Queue;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

public class QueueFeeder<T extends Serializable> implements Feeder<T> {

    private final Queue<T> queue;

    public QueueFeeder(Queue<T> queue) {
        this.queue = queue;
    }

    @Override
    public T feed() {
        return queue.poll(); // May return null
    }
}
