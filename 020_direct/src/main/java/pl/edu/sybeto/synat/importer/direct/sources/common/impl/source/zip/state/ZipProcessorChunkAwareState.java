/*
 * Keeps each thread's current zip file and entry iterator in the per-thread data that
 * ChunkAwareState manages, so concurrent threads each walk their own package. setZipContext
 * installs a package, forward consumes the next entry, getLastZipEntry returns that entry, and
 * clearPackageElementLevel closes the file and resets the context. The isEmpty override lets
 * afterChunk requeue a thread's data while entries remain.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state;

import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.springframework.batch.core.ChunkListener;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.iterators.RememberLastValuePeekingIterator;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.ChunkAwareState;

/**
 * Implementation of {@link ZipProcessorState} that stores data in separate data storage per thread basis.
 * 
 *
 */
public class ZipProcessorChunkAwareState extends ChunkAwareState<ZipChunkThreadData> implements ZipProcessorState,
        ChunkListener {

    /** Serialization identifier */
    private static final long serialVersionUID = 6075935475003581842L;
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state.ZipProcessorState#setZipContext(java.util.zip.ZipFile,
     * java.util.Iterator)
     */
    @Override
    public void setZipContext(ZipFile zipFile, Iterator<? extends ZipEntry> entries) {
        
        getContext().setZipFile(zipFile);

        // A null entries argument leaves the iterator null, which forward, getLastZipEntry and
        // isEmpty all treat as having no entries.
        RememberLastValuePeekingIterator<? extends ZipEntry> rememberMeIt = null;
        if (entries != null) {
            // The wrapper remembers the entry consumed by forward, so getLastZipEntry can return
            // it.
            rememberMeIt = new RememberLastValuePeekingIterator<>(entries);
        }

        getContext().setEntriesIt(rememberMeIt);
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state.ZipProcessorState#getZipFile()
     */
    @Override
    public ZipFile getZipFile() {
        return getContext().getZipFile();
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state.ZipProcessorState#forward()
     */
    @Override
    public boolean forward() {
        Iterator<? extends ZipEntry> it = getContext().getEntriesIt();

        // The iterator is null after clearPackageElementLevel, because that calls
        // setZipContext(null, null).
        if (it != null && it.hasNext()) {
            // The returned entry is discarded here because the wrapper keeps it as the last value.
            it.next();
            return true;
        }

        return false;

    }
    
    
    @Override
    public ZipEntry getLastZipEntry() {
        
        ZipChunkThreadData ctx = getContext();
        RememberLastValuePeekingIterator<? extends ZipEntry> it = ctx.getEntriesIt();

        return it != null ? it.getLastValue() : null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.ChunkAwareState#clearPackageElementLevel()
     */
    @Override
    public void clearPackageElementLevel() {
        super.clearPackageElementLevel();

        // The file is closed before the context is reset, since no reference to it remains here
        // afterwards.
        if (getZipFile() != null) {
            IOUtils.closeQuietly(getZipFile());
        }
        setZipContext(null, null);
    }

    /*
     * (non-Javadoc)
     * @see pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.ChunkAwareState#getEmptyData()
     */
    @Override
    protected ZipChunkThreadData getEmptyData() {
        return new ZipChunkThreadData();
    }

    @Override
    protected boolean isEmpty(ZipChunkThreadData result) {
        // Data that still holds unread entries is not empty, so afterChunk offers it to the chunk
        // queue for the thread that starts the next chunk. A fresh ZipChunkThreadData starts with
        // an empty iterator and counts as empty.
        return result.getEntriesIt() == null || !result.getEntriesIt().hasNext();
    }

}
