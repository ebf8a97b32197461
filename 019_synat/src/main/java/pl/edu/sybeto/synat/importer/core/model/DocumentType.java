package pl.edu.sybeto.synat.importer.core.model;

/**
 * Kind of an imported document: a primary source as fetched, or a native document made from it.
 */
public enum DocumentType {
    /**
     * The constant names are written into record tags ("documentType:NATIVE") and compared by name
     * on reading, so renaming one breaks stored records.
     */
    PRIMARY_SOURCE, NATIVE
}
