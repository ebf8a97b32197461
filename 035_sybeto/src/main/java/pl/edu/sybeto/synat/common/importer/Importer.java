package pl.edu.sybeto.synat.common.importer;

/**
 * Imports data into an index.
 */
public interface Importer {

    /**
     * Imports the data and returns how many items were imported.
     */
    long importData();
}
