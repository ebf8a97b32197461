package pl.edu.sybeto.synat.importer.clepsydra.model;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Data object that keeps headline of object fetched record. <br/>
 * Those headers are usually standardized metadata elements
 * used to classify, navigate and manage other provided artifacts.
 */
public class Header {

    /**
     * Clepsydra's record id
     */
    private String id;
    private String fbcId;
    private String objectId;
    /**
     * Record metaformat
     */
    private String schemaId;
    private String sourceId;
    private String processingPath;
    /**
     * Date of creation of this object in this module
     */
    private Date appearanceDate;
    /**
     * Date of latest modification of this object in this module
     */
    private Date lastUpdateDate;
    /**
     * Date of latest modification of this object
     */
    private Date sourceObjectLastModificationDate;
    /**
     * Object data hash hashcode
     */
    private String checksum;

    public String getId() {
        return id;
    }

    public String getFbcId() {
        return fbcId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getProcessingPath() {
        return processingPath;
    }

    public Date getAppearanceDate() {
        return appearanceDate;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public Date getSourceObjectLastModificationDate() {
        return sourceObjectLastModificationDate;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFbcId(String fbcId) {
        this.fbcId = fbcId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setProcessingPath(String processingPath) {
        this.processingPath = processingPath;
    }

    public void setAppearanceDate(Date appearanceDate) {
        this.appearanceDate = appearanceDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setSourceObjectLastModificationDate(Date sourceObjectLastModificationDate) {
        this.sourceObjectLastModificationDate = sourceObjectLastModificationDate;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public String toString() {
        // Lists every field by reflection, so new fields appear in the output automatically.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

}
