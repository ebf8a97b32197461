package pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.state;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.iterators.RememberLastValuePeekingIterator;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State;

/**
 * State for feeders which need access to opened zip file.
 * 
 *
 */
public interface ZipProcessorState extends State {

	/**
	 * Sets the zip file held in this state.
	 * 
	 * @param zipFile
	 */
	void setZipFile(ZipFile zipFile);
	
	/**
	 * Sets the entries held in this state.
	 * 
	 * @param entries entries.
	 */
	void setEntries(RememberLastValuePeekingIterator<? extends ZipEntry> entries);
	
	/**
	 * Returns the zip file.
	 * 
	 * @return current zip file.
	 */
	ZipFile getZipFile();
	
	/**
	 * Returns the entries.
	 * 
	 * @return iterator of zip entries.
	 */
	RememberLastValuePeekingIterator<? extends ZipEntry> getEntries();
	
}
