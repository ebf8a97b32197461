package pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.state;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.StateFactory;

/**
 * State factory for Zip based processors.
 * 
 *
 * 
 * @param <T>
 */
public interface ZipProcessorStateFactory<T extends ZipProcessorState> extends StateFactory<T> {

}
