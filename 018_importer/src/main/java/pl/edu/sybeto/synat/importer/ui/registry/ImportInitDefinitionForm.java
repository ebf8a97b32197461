/*
 * A mutable bean for editing an import initiation definition. It holds the identifying fields, the
 * chosen triggering policy and import definition, and the trigger configuration in two forms: a
 * Properties object and free text. The accessors read and write fields directly, with no checks
 * and no conversion between the two configuration forms.
 */
package pl.edu.sybeto.synat.importer.ui.registry;

import java.util.Properties;

/**
 * Form of an import initiation definition.
 */
public class ImportInitDefinitionForm {

    private String id;
    private String name;
    private String triggeringPolicyId;
    private String importDefinitionId;
    /**
     * This starts as an empty Properties, so the getter returns null only after a setter has
     * passed null.
     */
    private Properties triggeringPolicyConfiguration = new Properties();
    /**
     * This free text is kept apart from triggeringPolicyConfiguration, and nothing in this class
     * merges the two.
     */
    private String otherTriggeringPolicyConfiguration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getImportDefinitionId() {
        return importDefinitionId;
    }

    public void setImportDefinitionId(String importDefinitionId) {
        this.importDefinitionId = importDefinitionId;
    }

    public Properties getTriggeringPolicyConfiguration() {
        return triggeringPolicyConfiguration;
    }

    public void setTriggeringPolicyConfiguration(Properties triggeringPolicyConfiguration) {
        this.triggeringPolicyConfiguration = triggeringPolicyConfiguration;
    }

    /**
     * @return further configuration in properties-file form
     */
    public String getOtherTriggeringPolicyConfiguration() {
        return otherTriggeringPolicyConfiguration;
    }

    public void setOtherTriggeringPolicyConfiguration(String otherTriggeringPolicyConfiguration) {
        this.otherTriggeringPolicyConfiguration = otherTriggeringPolicyConfiguration;
    }

}
