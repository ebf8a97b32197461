package pl.edu.sybeto.synat.importer.core.trigger;

/**
 * Trigger of imports, known by its id.
 */
public interface ImportTrigger {

    String getId();

}
