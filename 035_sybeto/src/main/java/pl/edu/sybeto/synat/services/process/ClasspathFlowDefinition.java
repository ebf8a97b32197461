/*
 * Loads a flow's processing configuration and additional resources through the thread's context
 * class loader, each path being the root joined with a name. Every call opens a new stream, and a
 * name the class loader cannot find gives null. Additional resources can be fetched only when
 * their names are in the configured set. The flow id and the flow name are the same value: the
 * flow name if one is set, otherwise the root joined with the configuration file name.
 */
package pl.edu.sybeto.synat.services.process;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;

/**
 * A flow definition read from the class path: the processing configuration file and the
 * additional resources lie under one root.
 */
public class ClasspathFlowDefinition implements FlowDefinition {

    private static final long serialVersionUID = 1L;

    /**
     * Prefix placed directly before every resource name, with no separator added: root "flows/"
     * and file "a.xml" give "flows/a.xml", so a root needs its own trailing slash.
     */
    private String root = "";
    private String processingConfigurationFile;
    private String flowName;
    private Set<String> additionalResources = new LinkedHashSet<String>();
    /**
     * The time this object was made, not the time of any class-path file; getModificationTime
     * returns it unchanged.
     */
    private final long modificationTime = System.currentTimeMillis();

    private InputStream resource(String name) {
        return Thread.currentThread().getContextClassLoader().getResourceAsStream(root + name);
    }

    @Override
    public InputStream getProcessingConfiguration() {
        return resource(processingConfigurationFile);
    }

    @Override
    public InputStream getAdditionalResource(String resourceName) {
        // Names outside the set give null without any class-path lookup.
        return additionalResources.contains(resourceName) ? resource(resourceName) : null;
    }

    @Override
    public Set<String> listAdditionalResources() {
        return additionalResources;
    }

    @Override
    public long getModificationTime() {
        return modificationTime;
    }

    /** The flow name when set, otherwise the configuration file's path. */
    @Override
    public String getFlowId() {
        return flowName != null ? flowName : root + processingConfigurationFile;
    }

    /** The flow name when set, otherwise the flow id. */
    @Override
    public String getFlowName() {
        return getFlowId();
    }

    @Override
    public String getFlowDescription() {
        return "";
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setProcessingConfigurationFile(String processingConfigurationFile) {
        this.processingConfigurationFile = processingConfigurationFile;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setAdditionalResources(Set<String> additionalResources) {
        this.additionalResources = additionalResources;
    }
}
