/*
 * Creates temporary files and directories in the system temp location and records each in one of
 * two synchronized maps keyed by file name, so cleanAll can delete them later. cleanAll handles
 * files first, then directories. The maps are never emptied, so entries stay after cleaning.
 */
package pl.edu.sybeto.synat.test.files;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * <p>
 * A manager that takes over responsibility to create temporary files and then cleadn them. 
 * </p>
 * <p> The concurrent access to map is internally separated with {@link Collections#synchronizedMap} method.  
 *
 */
public class TemporaryTestFilesManager {

    protected final Map<String, File> FILES2CLEAN = Collections.synchronizedMap(new HashMap<String, File>());
    protected final Map<String, File> DIRS2CLEAN = Collections.synchronizedMap(new HashMap<String, File>());

    public File createTempDirectory() throws IOException {
	final File temp;

	// The path reserved by createTempFile is deleted and then recreated as a directory at the same
	// location. The nanoTime value becomes the name's suffix.
	temp = File.createTempFile("temp", Long.toString(System.nanoTime()));

	if (!(temp.delete())) {
	    throw new IOException("Could not delete temp file: " + temp.getAbsolutePath());
	}

	if (!(temp.mkdir())) {
	    throw new IOException("Could not create temp file: " + temp.getAbsolutePath());
	}
	
	DIRS2CLEAN.put(temp.getName(), temp);

	return (temp);
    }
    
    public File createTempFile(String prefix, String sufix) throws IOException
    {
	File temp = File.createTempFile(prefix, sufix);
	FILES2CLEAN.put(temp.getName(), temp);
	return temp;
    }
    
    public void cleanFilesByMap(Map<String, File> mapWithFiles2Clean) throws IOException
    {
	for(Map.Entry<String, File> entry : mapWithFiles2Clean.entrySet())
	{
	    // Directories are removed recursively. A plain entry is deleted only if it still exists,
	    // so a second pass skips what is already gone. A failed delete throws and leaves the
	    // remaining entries untouched.
	    if (entry.getValue().isDirectory())
	    {
		FileUtils.deleteDirectory(entry.getValue());
	    }else if (entry.getValue().exists())
	    {
		if(!entry.getValue().delete())
		{
		    throw new IOException("Could not delete file: " + entry.getValue().getAbsolutePath());
		}
	    }
	}
    }
    
    public void cleanAll() throws IOException
    {
	cleanFilesByMap(FILES2CLEAN);
    	cleanFilesByMap(DIRS2CLEAN);
    }

    
    public Map<String, File> getFiles2clean() {
        return FILES2CLEAN;
    }

    public Map<String, File> getDirs2clean() {
        return DIRS2CLEAN;
    }
    
    
}
