package pl.edu.sybeto.synat.importer.clepsydra.api.saver;

import java.io.InputStream;

/**
 * The purpose of implementations of this interface is to save data to storage.
 */
public interface ClepsydraSaver {
    
    /**
     * Saves data read from the stream.
     */
    public void save(InputStream data);
    
    /**
     * Saves data under the given id.
     */
    public void save(String id, String data);
}
