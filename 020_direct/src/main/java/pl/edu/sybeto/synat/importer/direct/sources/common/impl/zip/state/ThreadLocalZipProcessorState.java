/*
 * Keeps the currently open zip file and its entry iterator separately for each thread, so that
 * several threads can work through different packages at once. Feeders store both when they open a
 * new zip and read them when fetching the next entry. Clearing the package level closes the held
 * zip file and then forgets it.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.state;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.iterators.RememberLastValuePeekingIterator;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.ThreadLocalState;

/**
 * Thread local implementation of state.
 * 
 * Caution: after clearing current zip file level, file will be closed.
 * 
 *
 */
public class ThreadLocalZipProcessorState extends ThreadLocalState implements ZipProcessorState  {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 6075935475003581842L;

	/**
	 * Current zip file being processed.
	 */
	private final ThreadLocal<ZipFile> currentZipFileHolder = new ThreadLocal<ZipFile>();
	
	/**
	 * Iterator of zip entries.
	 */
	private final ThreadLocal<RememberLastValuePeekingIterator<? extends ZipEntry>> entriesIteratorHolder = new ThreadLocal<RememberLastValuePeekingIterator<? extends ZipEntry>>();
	
	@Override
	public void setZipFile(ZipFile zipFile) {
		currentZipFileHolder.set(zipFile);
    }
	
	@Override
	public void setEntries(RememberLastValuePeekingIterator<? extends ZipEntry> entries) {
		entriesIteratorHolder.set(entries);
    }
	
	@Override
	public ZipFile getZipFile() {
		// Returns null on a thread that has not yet set a zip file.
		return currentZipFileHolder.get();
	}
	
	@Override
    public RememberLastValuePeekingIterator<? extends ZipEntry> getEntries() {
		return entriesIteratorHolder.get();
    }
	
	@Override
	public void clearPackageElementLevel() {
	   super.clearPackageElementLevel();
	   if (getZipFile() != null) {
	       // closeQuietly swallows any IOException, so a failed close does not stop the clearing.
	       IOUtils.closeQuietly(getZipFile());
	   }
	   // Dropping the reference makes later reads on this thread return null instead of the closed
	   // file.
	   setZipFile(null);
	}
    
}
