/*
 * Stored form of a flow definition: an id, name, description, modification time, main context,
 * content hash and a map of extra byte resources, written and read by FlowDefinitionDaoImpl. The
 * DAOs always pass the collection name explicitly, and FlowInfoDaoImpl reads only four of these
 * fields directly from the documents. Field names match the keys in FlowMappingConstants, which
 * queries and indexes depend on.
 */
package pl.edu.sybeto.synat.services.process.flow.mongo.model;

import java.util.Date;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The object of flow element.
 * 
 * 
 */
@Document
public class FlowDefinitionElement {
    
    /**
     * Mapped to Mongo's _id, so saving with an existing flowId replaces that document.
     */
    @Id
    private String flowId;
    
    /**
     * Read back as a java.util.Date by FlowInfoDaoImpl and usable as a sort key.
     */
    private Date modificationTime;
    
    private String flowName;
    
    private String flowDescription;
    
    /**
     * The field that FlowInfoDaoImpl matches against the search regex.
     */
    private String mainContext;
    
    /**
     * Spring Data's mapping leaves null fields out of the document, so an element saved without a
     * hash has no contentHash field and is found by the "without hash" queries.
     */
    private String contentHash;
    
    /**
     * Maps a key to raw bytes stored within the same document.
     */
    private Map<String, byte[]> additionalResources;

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public Date getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(Date modificationTime) {
        this.modificationTime = modificationTime;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public String getFlowDescription() {
        return flowDescription;
    }

    public void setFlowDescription(String flowDescription) {
        this.flowDescription = flowDescription;
    }

    public String getMainContext() {
        return mainContext;
    }

    public void setMainContext(String mainContext) {
        this.mainContext = mainContext;
    }

    public Map<String, byte[]> getAdditionalResources() {
        return additionalResources;
    }

    public void setAdditionalResources(Map<String, byte[]> additionalResources) {
        this.additionalResources = additionalResources;
    }

    public String getContentHash() {
        return contentHash;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

}
