package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.feeders;

import com.google.common.collect.Iterators;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.RecursiveFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

/**
 * Feeder that moves processing to the next zip package. Each call of 'feed'
 * takes the next package from the iterator, sets its entries as the current
 * zip context in the state and delegates the call to the delegate feeder.
 * Packages that can't be opened or have no entries are skipped:
 * <pre>
 *     if (hasNextZipFileEntry()) {
 *        delegate.feed()
 *     }
 * </pre>
 *
 */
public class NextElementZipFeeder<T extends ZipProcessorState> implements RecursiveFeeder<DataResponse> {

    private static final String ZIP_SUFFIX = ".zip";

    private static final Logger LOGGER = LoggerFactory.getLogger(NextElementZipFeeder.class);

    private Feeder<DataResponse> delegate;
    
    private final Iterator<Resource> packagePathIterator;

    private final Predicate<ZipEntry> zipEntryFilter;

    private final T state;

    private final Comparator<ZipEntry> zipEntryComparator;

    /**
     * Default constructor.
     * 
     * @param state state of processor
     * @param packagePathIterator packages paths iterator
     * @param zipEntryFilter zip entries predicate
     * @param zipEntryComparator zip entries comparator
     */
    public NextElementZipFeeder(T state, Iterator<Resource> packagePathIterator, Predicate<ZipEntry> zipEntryFilter,
            Comparator<ZipEntry> zipEntryComparator) {
        super();
        assert state != null;
        assert packagePathIterator != null;

        this.state = state;
        this.zipEntryComparator = zipEntryComparator;
        this.packagePathIterator = packagePathIterator;
        this.zipEntryFilter = zipEntryFilter;
    }

    /**
     * Creates object without comparator and entry filter.
     * 
     * @param state - current processing state
     * @param packagePathIterator - package paths to process
     * @see NextElementZipFeeder#NextElementZipFeeder(ZipProcessorState, Iterator, Predicate, Comparator)
     */
    public NextElementZipFeeder(T state, Iterator<Resource> packagePathIterator) {
        this(state, packagePathIterator, null, null);
    }

    /*
     * (non-Javadoc)
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.RecursiveFeeder#feed()
     */
    @Override
    public DataResponse feed() {
        // Packages are advanced even when no delegate is set, so a feeder without a delegate still
        // consumes and opens one package per call and returns null.
        if (hasNextZipFileEntry() && delegate != null) {
            return delegate.feed();
        }

        // A null result means that every package has been consumed.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.RecursiveFeeder#setDelegate(pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder)
     */
    @Override
    public void setDelegate(Feeder<DataResponse> delegate) {
        this.delegate = delegate;
    }

     /**
     * Checks if there is a next zip file entry to process and updates state.
     * 
     * @return <code>true</code> if there was new element to process and false otherwise
     */
    private boolean hasNextZipFileEntry() {
        Resource resource = null;
        // get new resource to process
        synchronized (packagePathIterator) {
            if (!packagePathIterator.hasNext()) {
                return false;
            }
            resource = packagePathIterator.next();
        }

        ZipFile zipFile = getZipFile(resource);

        // A package that cannot be opened yields null and is skipped just like a package whose
        // filtered entries are empty.
        if (zipFile != null) {
            Iterator<? extends ZipEntry> entriesIt = getEntriesIterator(zipFile);
            if (entriesIt.hasNext()) {
                // there is also an entry to process
                state.setZipContext(zipFile, entriesIt);
                return true;
            }
        }
        // there is no entry - try to process another resource
        state.clearPackageElementLevel();
        // Each skipped package adds one stack frame, so a long run of unreadable or empty packages
        // makes the recursion deep.
        return hasNextZipFileEntry();
    }

    /**
     * Returns iterator designated for iterate over zip file entries.
     * {@link NextElementZipFeeder#zipEntryComparator} is used to sort the entries
     * and {@link NextElementZipFeeder#zipEntryFilter} as filter  
     * 
     * 
     * @param zipFile - file to extract iterator from
     * @return sorted, filtered zip entries iterator
     */
    private Iterator<? extends ZipEntry> getEntriesIterator(ZipFile zipFile) {
        Iterator<? extends ZipEntry> entriesIt;

        // Without a comparator the entries are streamed lazily; with one, every entry is first
        // loaded into a list so that it can be sorted.
        if (zipEntryComparator == null) {
            entriesIt = Iterators.forEnumeration(zipFile.entries());
        } else {
            List<? extends ZipEntry> entries = Collections.list(zipFile.entries());
            Collections.sort(entries, zipEntryComparator);
            entriesIt = entries.iterator();
        }

        if (zipEntryFilter != null) {
            // Filtering happens after sorting, so the comparator also sees entries that the filter
            // will later drop.
            return Iterators.filter(entriesIt, zipEntryFilter::test);
        } else {
            return entriesIt;
        }
    }

    /**
     * Returns zip file from resource.
     * 
     * @param resource any type of resource (File, URL, classpath)
     * @return constructed zip file
     */
    private ZipFile getZipFile(Resource resource) {
        File file = null;
        try {
            if (resource instanceof FileSystemResource) {
                file = ((FileSystemResource) resource).getFile();
            } else {
                // A non-file resource is copied to a temporary file because ZipFile needs a file
                // on disk; it is deleted when opening fails or the JVM exits.
                file = File.createTempFile("package", ZIP_SUFFIX); //$NON-NLS-1$
                file.deleteOnExit();
                FileUtils.copyInputStreamToFile(resource.getInputStream(), file);

            }
            return new ZipFile(file);
        } catch (IOException e) {
            if (!(resource instanceof FileSystemResource)) {
                FileUtils.deleteQuietly(file);
            }
            // An IOException is logged and mapped to null; the caller treats this the same as an
            // empty package.
            LOGGER.warn("Couldn't open file", e);
        }

        return null;
    }

}
