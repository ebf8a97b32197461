/*
 * Supplies the zip-specific feeders that the delegating base factory asks for. The current-element
 * feeder hands entries to the configured package processor. The next-element feeder walks the
 * package resources that pass the resource predicate and uses the zip entry filter. Both feeders
 * receive the same state object. The setters must run before feeders are created, because only the
 * resource predicate has a default.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;

import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.DelegatingDataResponseFeederFactory;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.feeders.CurrentElementZipFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.feeders.NextElementZipFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

/**
 * Response feeder factory for zip archives. The responsibility of this factory is to create, configure and return
 * instance of Feeder.
 * 
 * @param <T> type of zip processor state
 * 
 */
public class ZipResponseFeederFactory<T extends ZipProcessorState> extends DelegatingDataResponseFeederFactory<T> {

    /**
     * No default; it stays null until setPackageProcessor is called and is passed as is to every
     * current-element feeder.
     */
    private ZipPackageProcessor<T> packageProcessor;

    /**
     * No default; it is handed unchanged to each next-element feeder.
     */
    private Predicate<ZipEntry> zipEntryFilter;

    /**
     * The default alwaysTrue lets every package resource through when no predicate is set.
     */
    private Predicate<Resource> resourcesPredicate = Predicates.alwaysTrue();

    @Override
    protected Feeder<DataResponse> getCurrentElementFeeder(T state, Iterator<Resource> packagesIterator, Map<String, Object> parameters) {
        return new CurrentElementZipFeeder<>(packageProcessor, state);
    }

    @Override
    protected Feeder<DataResponse> getNextElementFeeder(T state, Iterator<Resource> packagesIterator, Map<String, Object> parameters) {
        // Iterators.filter is lazy, so the predicate runs as the feeder advances, and rejected
        // resources are still consumed from the shared packagesIterator.
        UnmodifiableIterator<Resource> filteredResourceIterator = Iterators.filter(packagesIterator, resourcesPredicate);
        return new NextElementZipFeeder<>(state, filteredResourceIterator, zipEntryFilter, null);
    }

    public void setPackageProcessor(ZipPackageProcessor<T> packageProcessor) {
        this.packageProcessor = packageProcessor;
    }

    public void setZipEntryFilter(Predicate<ZipEntry> zipEntryFilter) {
        this.zipEntryFilter = zipEntryFilter;
    }

    public void setResourcesPredicate(Predicate<Resource> resourcesPredicate) {
        this.resourcesPredicate = resourcesPredicate;
    }

}
