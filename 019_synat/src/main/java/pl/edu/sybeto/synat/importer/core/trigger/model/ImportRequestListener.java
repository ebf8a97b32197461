package pl.edu.sybeto.synat.importer.core.trigger.model;

/**
 * Receives the import requests of triggers.
 */
public interface ImportRequestListener {

    void fireImport(ImportRequest importRequest);

}
