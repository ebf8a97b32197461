package pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.feeders;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.RecursiveFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.iterators.RememberLastValuePeekingIterator;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

/**
 * Feeder which iterates over zip files and returns its entries.
 * 
 * 
 * Caution: it does not feed data responses, however it does fill with actual zip
 * file of zip stream, which is being processed and its list of entries, or
 * nulls and calls to obtain actual element fails.
 * 
 * 
 * 
 * @param <T>
 */
public class NextElementZipFeeder<T extends ZipProcessorState> implements
        RecursiveFeeder<DataResponse> {

    /**
     * Logger class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(NextElementZipFeeder.class);

    /**
     * Zip file suffix.
     */
    private static final String ZIP_SUFFIX = ".zip";

    /**
     * Delegate to call to obtain new element to be processed.
     */
    private Feeder<DataResponse> delegate;

    /**
     * Iterator holding all input files.
     */
    private final Iterator<Resource> packagePathIterator;

    /**
     * Filter which can be used to reduce list of zip entries to be processed.
     */
    private final Predicate<ZipEntry> zipEntryFilter;

    /**
     * State.
     */
    private final T state;

    /**
     * Comparator used when reading entries from zip file. Can be null, which
     * keeps the order of entries in the zip file.
     */
    private final Comparator<ZipEntry> zipEntryComparator;

    /**
     * Constructor allowing specifying state, input files, filter of zip
     * entries, and entries comparator. State and input files can't be null.
     * 
     * @param state
     *            state
     * @param packagePathIterator
     *            input files.
     * 
     * @param zipEntryFilter
     *            zip entries filter.
     * 
     * @param zipEntryComparator
     *            zip entries comparator.
     */
    public NextElementZipFeeder(T state, Iterator<Resource> packagePathIterator,
            Predicate<ZipEntry> zipEntryFilter, Comparator<ZipEntry> zipEntryComparator) {

        assert state != null;

        assert packagePathIterator != null;

        this.state = state;

        this.zipEntryComparator = zipEntryComparator;

        this.packagePathIterator = packagePathIterator;

        this.zipEntryFilter = zipEntryFilter;
    }

    /**
     * Constructor which takes just state and input files. Zip entries
     * comparator and filter will be null.
     * 
     * @param state
     * @param packagePathIterator
     */
    public NextElementZipFeeder(T state, Iterator<Resource> packagePathIterator) {
        this(state, packagePathIterator, null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataResponse feed() {
        // hasNextZipFileEntry runs first and consumes the next input resource on every call,
        // loading its zip file and entries into the state that the delegate reads. With a null
        // delegate the resource is still consumed.
        if (hasNextZipFileEntry() && delegate != null) {
            return delegate.feed();
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDelegate(Feeder<DataResponse> delegate) {
        this.delegate = delegate;
    }

    /**
     * This method attempts to obtain next zip file and its entry, and updates
     * state to hold them.
     * 
     * @return true, if next entry has been found, and is stored in state, false
     *         if no entry found.
     */
    private boolean hasNextZipFileEntry() {

        Resource resource = null;
        // Only taking the next resource is synchronized, so threads sharing the iterator each
        // receive a different resource. Opening and reading the zip file happen outside the lock.
        synchronized (packagePathIterator) {
            if (!packagePathIterator.hasNext()) {
                return false;
            }
            resource = packagePathIterator.next();
        }
        ZipFile zipFile = getZipFile(resource);
        if (zipFile != null) {
            Iterator<? extends ZipEntry> entriesIt = getEntriesIterator(zipFile);
            // A zip file with no entries, or none passing the filter, is not stored in the state
            // and the next resource is tried instead.
            if (entriesIt.hasNext()) {
                state.setZipFile(zipFile);
                state.setEntries(new RememberLastValuePeekingIterator<>(entriesIt));
                return true;
            }
        }
        // Clears the package level held in the state before the next resource is tried.
        state.clearPackageElementLevel();

        // Recurses until a resource with at least one entry is found or the resources run out.
        // Each unreadable or empty resource adds one stack frame.
        return hasNextZipFileEntry();
    }

    /**
     * Creates iterator of zip entries from zip file taking under consideration
     * filter and comparator objects passed during construction.
     * 
     * @param zipFile
     *            zip file
     * @return iterator.
     */
    private Iterator<? extends ZipEntry> getEntriesIterator(ZipFile zipFile) {
        Iterator<? extends ZipEntry> entriesIt;

        if (zipEntryComparator == null) {
            // Without a comparator, entries are read lazily in the order they appear in the zip
            // file.
            entriesIt = Iterators.forEnumeration(zipFile.entries());
        } else {
            // With a comparator, all entries are loaded into memory and sorted before any
            // filtering.
            List<? extends ZipEntry> entries = Collections.list(zipFile.entries());
            Collections.sort(entries, zipEntryComparator);

            entriesIt = entries.iterator();
        }

        // The filter is applied lazily after sorting, so sorting also covers entries that are
        // later dropped.
        if (zipEntryFilter != null) {
            return Iterators.filter(entriesIt, zipEntryFilter);
        } else {
            return entriesIt;
        }

    }

    /**
     * Creates temp file from given input resource, and returns new ZipFile for
     * this file.
     * 
     * @param resource
     *            input stream or file.
     * @return zip file.
     */
    private ZipFile getZipFile(Resource resource) {
        File tempFile = null;
        try {
            File file;
            // File system resources are opened in place. Other resources are copied to a temporary
            // file first, because ZipFile needs a file on disk.
            if (resource instanceof FileSystemResource) {
                file = ((FileSystemResource) resource).getFile();
            } else {
                // temp file prefix must have at least three characters
                tempFile = File.createTempFile("zipfeeder", ZIP_SUFFIX);
                file = tempFile;
                file.deleteOnExit();
                FileUtils.copyInputStreamToFile(resource.getInputStream(), file);
            }
            return new ZipFile(file);
        } catch (IOException e) {
            FileUtils.deleteQuietly(tempFile);
            // An unreadable resource yields null, so the caller skips it instead of stopping the
            // feed.
            LOGGER.warn("Couldn't open file", e);
            return null;
        }
    }
}
