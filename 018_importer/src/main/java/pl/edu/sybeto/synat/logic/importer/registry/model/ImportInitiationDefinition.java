/*
 * A serializable, mutable record of an import initiation that also serves as a
 * CommonImporterComponentBase through its id and name. It refers to the import definition by an id
 * string, not as an object, and keeps the trigger configuration as Properties.
 */
package pl.edu.sybeto.synat.logic.importer.registry.model;

import java.io.Serializable;
import java.util.Properties;

import pl.edu.sybeto.synat.importer.core.common.CommonImporterComponentBase;

/**
 * Ties an import definition to the triggering policy that starts it, with the trigger's
 * configuration.
 */
public class ImportInitiationDefinition implements CommonImporterComponentBase, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id stays null until set. MemoryImportInitiationRegistry assigns a random UUID on save
     * when the id is empty.
     */
    private String id;
    private String name;
    private String triggeringPolicyId;
    private String importDefinition;
    /**
     * This starts empty, so a new definition has a usable configuration. The setter may still
     * replace it with null.
     */
    private Properties triggerConfiguration = new Properties();

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTriggeringPolicyId() {
        return triggeringPolicyId;
    }

    public void setTriggeringPolicyId(String triggeringPolicyId) {
        this.triggeringPolicyId = triggeringPolicyId;
    }

    /**
     * @return the id of the import definition
     */
    public String getImportDefinition() {
        return importDefinition;
    }

    public void setImportDefinition(String importDefinition) {
        this.importDefinition = importDefinition;
    }

    public Properties getTriggerConfiguration() {
        return triggerConfiguration;
    }

    public void setTriggerConfiguration(Properties triggerConfiguration) {
        this.triggerConfiguration = triggerConfiguration;
    }

}
