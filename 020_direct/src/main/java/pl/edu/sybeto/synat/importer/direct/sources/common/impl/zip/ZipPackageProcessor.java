package pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Zip processor processes single record from zip file and returns result.
 * 
 */
public interface ZipPackageProcessor<T extends ZipProcessorState> {

    /**
     * Method processes given zip entry.
     * 
     * @param entry entry from zip file that needs to be processes
     * @param zipFile zip file that entry came form
     * @param zipState state that should be used for processing entry
     * @return Processed data responses. There still could be processed when iterable is traversed.
     */
    Iterable<DataResponse> getResponses(ZipEntry entry, ZipFile zipFile, T zipState);

}
