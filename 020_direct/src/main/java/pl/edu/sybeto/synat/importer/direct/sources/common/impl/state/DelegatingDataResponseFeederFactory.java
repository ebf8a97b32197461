package pl.edu.sybeto.synat.importer.direct.sources.common.impl.state;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.DataResponseFeederFactory;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.CompositeFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.LazyQueueInitializerFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.wrapper.ConcurrentBufferingQueueWrapper;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.wrapper.ObjectWrapper;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

/**
 * Abstract feeder factory that creates specialized Feeder<DataResponse> and
 * wraps it into utility feeders:
 *    <ul>
 *    <li>CompositeFeeder that connects other feeders</li>
 *    <li>LazyQueueInitializerFeeder that returns additional data entries collected during feeding</li>
 *    <li>LazyQueueInitializerFeeder that returns metadata entries collected on package element level</li>
 *    </ul>
 * @param <T> type of processing state
 */
public abstract class DelegatingDataResponseFeederFactory<T extends State> implements DataResponseFeederFactory<T> {

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.DataResponseFeederFactory#createFeeder(pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State, java.util.Iterator, java.util.Map)
     */
    @Override
    public final Feeder<DataResponse> createFeeder(T state, Iterator<Resource> packagesIterator,
            Map<String, Object> map) {
        List<Feeder<DataResponse>> delegates = new ArrayList<>();

        // The order matters: queued extra data is drained first, then the current element is fed,
        // then the element metadata, and the feeder only moves to the next package when all of
        // these are empty.
        delegates.add(new LazyQueueInitializerFeeder(getAdditionalDataWrapper(state)));
        delegates.add(getCurrentElementFeeder(state, packagesIterator, map));
        // The element metadata is read only after the current element feeder is exhausted, so it
        // holds everything collected from that element.
        delegates.add(new LazyQueueInitializerFeeder(getPackageElementMapWrapper(state)));
        // The package iterator is passed to both feeders; only the next-element feeder is expected
        // to advance it.
        delegates.add(getNextElementFeeder(state, packagesIterator, map));

        return new CompositeFeeder<>(delegates);
    }

    /**
     * Returns feeder that should feed all data from current element (such as all chunks from element).
     * @param state current state of processing
     * @param packagesIterator iterator of all packages to process
     * @param parameters processoring parameteres
     * @return current element feeder
     */
    protected abstract Feeder<DataResponse> getCurrentElementFeeder(T state, Iterator<Resource> packagesIterator,
            Map<String, Object> parameters);

    /**
     * Returns feeder that should forward to the next element.
     * 
     * @param state current state of processing
     * @param packagesIterator iterator of all packages to process
     * @param parameters processoring parameteres
     * @return next element feeder
     */
    protected abstract Feeder<DataResponse> getNextElementFeeder(T state, Iterator<Resource> packagesIterator,
            Map<String, Object> parameters);

    /**
     * Returns wrapper for feeding additional data met during processing.
     */
    private ObjectWrapper<Queue<DataResponse>> getAdditionalDataWrapper(final T state) {
        return new ObjectWrapper<Queue<DataResponse>>() {

            @Override
            public Queue<DataResponse> get() {
                // The state is looked up on every call rather than captured once, because the
                // queue differs per thread and per chunk.
                return state.getAdditionalDataResponses();
            }
        };
    }

    /**
     * Returns wrapper for feeding metadata read on package element level encountered during processing.
     * 
     * @return wrapper for accessing package element level metadata DataResponses
     */
    private ObjectWrapper<Queue<DataResponse>> getPackageElementMapWrapper(final T state) {
        return new ConcurrentBufferingQueueWrapper(new ObjectWrapper<Iterable<DataResponse>>() {

            @Override
            public Iterable<DataResponse> get() {
                List<DataResponse> responses = new LinkedList<>();

                // The values are copied before clearing, because the clear empties the same map
                // that values() is a view of.
                responses.addAll(state.getPackageElementEntries().values());

                // Clearing here also resets the zip context in zip states, which closes the
                // current ZipFile.
                state.clearPackageElementLevel();

                return responses;
            }

        });
    }
}
