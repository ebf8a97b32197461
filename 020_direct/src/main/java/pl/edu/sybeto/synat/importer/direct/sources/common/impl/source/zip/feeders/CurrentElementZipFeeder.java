package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.feeders;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.CurrentElementFeederBase;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.ZipPackageProcessor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Feeder of data from current element (feeders element). 
 * 
 * Functionality:
 * <ul>
 * <li>current element is obtained from state</li>
 * <li>holds reference to target zip file processor</li>
 * <li>uses state to perform feeding element</li>
 * <li>doesn't update state - current element has to be set by some other feeder assigned to current composite feeder (or any other)</li>
 * </ul>
 * 
 *
 * @param <T> type of zip processor state
 *
 */
public class CurrentElementZipFeeder<T extends ZipProcessorState> extends CurrentElementFeederBase<T> {

    /** ZIP file processor. */
    private final ZipPackageProcessor<T> processor;
    
    /**
     * Default constructor.
     * 
     * @param processor ZIP package processor
     * @param state processor's state 
     */
    public CurrentElementZipFeeder(ZipPackageProcessor<T> processor, T state) {
        // The state is shared with the other feeders of the same composite; this feeder reads the
        // current element from it but never moves it to another package.
        super(state);
        this.processor = processor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.CurrentElementFeederBase#feedFromCurrentElement()
     */
    @Override
    public Iterable<DataResponse> feedFromCurrentElement() {

        // A fresh list is returned on every call, so callers get an empty iterable rather than
        // null when nothing is left to feed.
        List<DataResponse> responses = new ArrayList<>();

        // only if there is element to feed from
        if (state.forward()) {
            // get responses from zip file processor
            Iterable<DataResponse> dataResponses = processor.getResponses(state);
            // copy responses to the result list
            Iterables.addAll(responses, dataResponses);
            return responses;
        }

        // there is no current element to feed from
        return responses;

    }
    
}
