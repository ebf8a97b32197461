package pl.edu.sybeto.synat.importer.core.common;

/**
 * Identity of an importer item shown in the importer UI: its id and name.
 */
public interface CommonImporterComponentBase {

    /**
     * Identifies the item; the name is what is displayed for it.
     */
    String getId();

    String getName();

}
