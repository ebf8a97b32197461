package pl.edu.sybeto.synat.importer.core.registry.model;

/**
 * Tuple connecting {@link ImportDefinition} with {@link ImportTrigger}.
 * This connection means that import with specific import definition will we 
 * invoked by specific import trigger.
 *
 */
public interface ImportInitiationDefinition {
    
    /**
     * Both values are identifiers only; resolving them to objects is left to callers.
     */
    String getTriggerId();
    String getImportDefinitionId();
    
}
