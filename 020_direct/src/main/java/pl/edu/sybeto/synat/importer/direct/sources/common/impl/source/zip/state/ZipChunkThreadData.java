package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state;

import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.iterators.RememberLastValuePeekingIterator;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.ChunkThreadData;

/**
 * Containes state for one thread during single chunk processing.
 * 
 *
 */
public class ZipChunkThreadData extends ChunkThreadData {

    /**
     * Unique identifier to identify object during deserialization.
     */
    private static final long serialVersionUID = 5340612254345206198L;

    private ZipFile zipFile;
    
    /**
     * This iterator remembers the last value it returned, so the current entry can be read again
     * after forward() has already moved past it.
     */
    private RememberLastValuePeekingIterator<? extends ZipEntry> entriesIt ;
    
    public ZipChunkThreadData() {
        super();
        
        // It starts as an empty iterator instead of null, so a new thread's data reports "no
        // entries" without a null check; setZipContext may still set it to null later.
        this.entriesIt = new RememberLastValuePeekingIterator<>(Collections.<ZipEntry>emptyIterator());
    }
    

    /**
     * Returns currently processed zip file.
     * @return actual zip file
     */
    public ZipFile getZipFile() {
        return zipFile;
    }

    /**
     * @param zipFile 
     *        the zipFile to set
     */
    public void setZipFile(ZipFile zipFile) {
        this.zipFile = zipFile;
    }

    /**
     * @return the entriesIt
     */
    public RememberLastValuePeekingIterator<? extends ZipEntry> getEntriesIt() {
        return entriesIt;
    }

    /**
     * @param entriesIt the entriesIt to set
     */
    public void setEntriesIt(RememberLastValuePeekingIterator<? extends ZipEntry> entriesIt) {
        this.entriesIt = entriesIt;
    }

    
}
