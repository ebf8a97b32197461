package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Interface representing objects responsible for reorganizing provided data from zip file to list of dataResponses ready to feed.
 */
public interface ZipPackageProcessor<T extends ZipProcessorState> {

    /**
     * Returns iterable with {@link DataResponse} value
     *
     * @return iterable with {@link DataResponse} value
     */
    public Iterable<DataResponse> getResponses(T state);
}
