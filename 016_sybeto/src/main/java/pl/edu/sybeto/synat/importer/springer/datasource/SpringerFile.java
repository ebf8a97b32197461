package pl.edu.sybeto.synat.importer.springer.datasource;

import java.io.File;

/**
 * An extracted Springer package to import: its id and the directory holding its files.
 */
public class SpringerFile {

    private final String id;
    /**
     * A directory, not a single file, as the builder creates it.
     */
    private final File file;

    public SpringerFile(String id, File file) {
        this.id = id;
        this.file = file;
    }

    public String getId() {
        return id;
    }

    public File getFile() {
        return file;
    }

}
