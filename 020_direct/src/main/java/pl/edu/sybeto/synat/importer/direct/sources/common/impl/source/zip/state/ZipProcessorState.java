package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state;

import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State;

/**
 * Additional data used by zip package processors that maintain state during passing through package.
 * 
 *
 */
public interface ZipProcessorState extends State {

    /**
     * Sets zip context.
     * 
     * @param zipFile - current zipFile
     * @param entries - entries in  zip file
     */
    public void setZipContext(ZipFile zipFile, Iterator<? extends ZipEntry> entries);

    /**
     * Returns current ZIP file.
     * 
     * @return zip file
     */
    public ZipFile getZipFile();

    /**
     * Moves to next element.
     * 
     * @return value indicating when movement to next element was successful
     */
    public boolean forward();
    
    /**
     * Returns last element read by {@link #forward()} method.
     * 
     * @return last read zip entry, or <code>null</code> if there is none
     */
    public ZipEntry getLastZipEntry();
    
}
