/*
 * Supplies zip-based feeders to DelegatingDataResponseFeederFactory. The current-element feeder
 * turns the zip entry recorded in the state into responses through the configured
 * ZipPackageProcessor. The next-element feeder walks the package resources after they pass
 * resourcesPredicate, applying zipEntryFilter to the entries. Both feeders read this factory's
 * fields when they are created, so the setters must be called before the feeders are requested.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip;

import com.google.common.collect.Iterators;

import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.feeders.CurrentElementZipFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.feeders.NextElementZipFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.DelegatingDataResponseFeederFactory;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

/**
 * Feeder factory for Zip files.
 * <br/>This class combines {@link CurrentElementZipFeeder} and {@link NextElementZipFeeder} instances into one delegating factory.
 * Packages are filtered with the resources predicate before being handed to {@link NextElementZipFeeder}.
 *
 */
public class ZipResponseFeederFactory<T extends ZipProcessorState> extends DelegatingDataResponseFeederFactory<T> {

    /**
     * Must be set before a current-element feeder is created, because the feeder receives this
     * reference at construction.
     */
    private ZipPackageProcessor<T> packageProcessor;

    /**
     * Stays null unless set, and is passed to NextElementZipFeeder as it is.
     */
    private Predicate<ZipEntry> zipEntryFilter;

    /**
     * Accepts every resource by default; ReadableResourcePredicate, for example, would skip
     * unreadable packages.
     */
    private Predicate<Resource> resourcesPredicate = r -> true;

    @Override
    protected Feeder<DataResponse> getCurrentElementFeeder(T state, Iterator<Resource> packagesIterator, Map<String, Object> parameters) {
        CurrentElementZipFeeder<T> currentFeeder = new CurrentElementZipFeeder<T>(packageProcessor, state);
        return currentFeeder;
    }

    @Override
    protected Feeder<DataResponse> getNextElementFeeder(T state, Iterator<Resource> packagesIterator, Map<String, Object> parameters) {
        // Guava's Iterators.filter is lazy, so each package is tested only when the feeder
        // advances to it.
        packagesIterator = Iterators.filter(packagesIterator, resourcesPredicate::test);
        return new NextElementZipFeeder<T>(state, packagesIterator, zipEntryFilter, null);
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
