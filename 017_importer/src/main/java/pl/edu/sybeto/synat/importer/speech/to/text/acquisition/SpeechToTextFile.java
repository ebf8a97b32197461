/*
 * Holds one file to import together with its document ID and the configured root path; the reader
 * builds it with the file name as ID, and the processor reads ID and file.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.acquisition;

import java.io.File;

public class SpeechToTextFile {
    
    private final String rootDirectory;
    
    private final String id;
    
    private final File file;
    
    public SpeechToTextFile(String id, String rootDirectory, File file) {
        this.id = id;
        this.rootDirectory = rootDirectory;
        this.file = file;
    }

    public String getRootDirectory() {
        return rootDirectory;
    }

    public File getFile() {
        return file;
    }

    public String getId() {
        return id;
    }
    
}
