package pl.edu.sybeto.synat.importer.core.common;

/**
 * Importer item with a description.
 */
public interface CommonImporterComponent extends CommonImporterComponentBase {

    /**
     * Text describing the item, shown beside its id and name.
     */
    String getDescription();

}
