package pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders;

import com.google.common.collect.Iterables;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

/**
 * Feeds from one feeder at a time, switching to the next one in the given order on {@link #next()}.
 *
 * @param <T> Class of object feed by feeder
 */
public class PriorityFeeder<T> implements pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<T> {

    private final Queue<pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<T>> feeders = new ArrayDeque<pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<T>>();

    private pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<T> current = null;

    public PriorityFeeder(Iterable<pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<T>> feeders) {
        Iterables.addAll(this.feeders, feeders);
    }

    @SafeVarargs
    public PriorityFeeder(pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<T>... feeders) {
        this(Arrays.asList(feeders));
    }

    /** Sets current feeder to next one in order given in constructor. If the set of feeders is empty, basically clears
     * the feeder */
    synchronized public void next() {
        // After the last feeder is taken, current becomes null and feed returns null from then on.
        current = this.feeders.poll();
    }

    @Override
    public T feed() {
        // Before the first next() call nothing is current, so feed returns null.
        return current != null ? current.feed() : null;
    }
}
