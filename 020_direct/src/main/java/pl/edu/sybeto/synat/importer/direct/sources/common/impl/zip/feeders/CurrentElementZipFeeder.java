package pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.feeders;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.CurrentElementFeederBase;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.ZipPackageProcessor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Feeder, which feeds entries from current zip file, one entry per call.
 * 
 * Upon initialization takes a function which given entry from zip package
 * returns list of responses.
 * 
 * 
 * 
 * @param <T>
 */
public class CurrentElementZipFeeder<T extends ZipProcessorState> extends CurrentElementFeederBase<T> {

    /**
     * Function which returns responses for given entry.
     */
    private final ZipPackageProcessor<T> processor;

    /**
     * Creates instance of feeder which returns data from underlying entry.
     * 
     * @param processor
     *            processor, which will generate data responses for each entry of
     *            the zip file.
     * @param state
     *            state, which gives access to list of entries to process.
     */
    public CurrentElementZipFeeder(ZipPackageProcessor<T> processor, T state) {
        super(state);
        this.processor = processor;
    }

    /**
     * @see CurrentElementFeederBase#feedFromCurrentElement()
     */
    @Override
    public Iterable<DataResponse> feedFromCurrentElement() {

        // A new list is returned on every path, so callers always get a non-null, possibly empty
        // iterable.
        List<DataResponse> responses = new ArrayList<DataResponse>();

        // Entries stay null until a zip file has been opened into this state; until then nothing
        // is fed.
        if (state.getEntries() == null) {
            return responses;
        }

        if (state.getEntries().hasNext()) {
            // Only one entry is consumed per call, but the processor may turn it into several
            // responses or none.
            ZipEntry entry = state.getEntries().next();
            ZipFile zipFile = state.getZipFile();
            Iterable<DataResponse> dataResponses = processor.getResponses(entry, zipFile, state);
            Iterables.addAll(responses, dataResponses);
            return responses;
        } else {
            return responses;
        }
    }
}
