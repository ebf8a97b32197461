package pl.edu.sybeto.synat.services.index.solr.model.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mapping of configuration file.
 * 
 */
@XmlRootElement(name = "config")
@XmlAccessorType(XmlAccessType.FIELD)
public final class Config {

    private static final Logger LOG = LoggerFactory.getLogger(Config.class);

    /**
     * Each entry inside the indexes wrapper is bound by its subtype's own root element name, so
     * single-embedded-index becomes an EmbeddedConfig.
     */
    @XmlElementWrapper(name = "indexes")
    @XmlElementRef
    private List<IndexConfig> indexConfigs = new ArrayList<IndexConfig>();


    /**
     * @return the indexConfigs
     */
    public List<IndexConfig> getIndexConfigs() {
        return indexConfigs;
    }


    /**
     * Find a configuration for index of given name. Return NULL if index configuration is not included.
     * 
     * @param indexName
     * @return matching index configuration or NULL
     */
    public IndexConfig getIndexConfig(String indexName) {
        // Linear scan that returns the first match, so with duplicate names the later entries are
        // never returned. A null name returns null without scanning.
        if(indexName != null) {
            for (IndexConfig indexConfig : indexConfigs) {
                if(indexName.equals(indexConfig.getName())) {
                    return indexConfig;
                }
            }
        }

        return null;
    }


    /**
     * Add new index configuration.
     * 
     * @param indexConfig
     */
    public void addIndexConfig(IndexConfig indexConfig) {
        // Null entries are skipped with a warning, so this method never adds a null to the list.
        if(indexConfig != null) {
            indexConfigs.add(indexConfig);
        } else {
            LOG.warn("Tried to add NULL index configuration.");
        }
    }


    /**
     * Add multiple index configurations.
     * 
     * @param indexConfigs
     */
    public void addIndexConfigs(IndexConfig... indexConfigs) {
        for (IndexConfig indexConfig : indexConfigs) {
            addIndexConfig(indexConfig);
        }
    }


    /**
     * @param indexConfigs
     *            the indexConfigs to set
     */
    public void setIndexConfigs(List<IndexConfig> indexConfigs) {
        // The caller's list is stored as-is, so later changes made by the caller show through.
        // Null becomes an empty list, so getIndexConfigs never returns null.
        if(indexConfigs != null) {
            this.indexConfigs = indexConfigs;
        } else {
            this.indexConfigs = new ArrayList<IndexConfig>();
        }
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Config [indexConfigs=").append(indexConfigs).append("]");
        return builder.toString();
    }
}
