/*
 * JAXB mapping for an embedded Solr index, read from a single-embedded-index element. It adds a
 * home directory and a core name to the name and schema inherited from IndexConfig. It also
 * reports its server type as EMBEDDED.
 */
package pl.edu.sybeto.synat.services.index.solr.model.config;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Configuration for embedded solr index.
 * 
 */
@XmlRootElement(name = "single-embedded-index")
public final class EmbeddedConfig extends IndexConfig {

    /**
     * In XML this attribute is named home, not solrHome.
     */
    @XmlAttribute(name = "home")
    private String solrHome;

    @XmlAttribute
    private String core;

    //------------------------ CONSTRUCTORS --------------------------

    /**
     * Default constructor for JAXB.
     */
    public EmbeddedConfig() {
        // do nothing
    }


    /**
     * The constructor sets name and schema through the inherited setters, so a null schema is
     * stored as an empty string.
     */
    public EmbeddedConfig(String name, String schema, String solrHome, String core) {
        super();

        setName(name);
        setSchema(schema);

        this.solrHome = solrHome;
        this.core = core;
    }


    //------------------------ LOGIC --------------------------


    @Override
    public ServerType getServerType() {
        // The type is fixed by the class, not read from XML.
        return ServerType.EMBEDDED;
    }
    //------------------------ GETTERS --------------------------


    public String getSolrHome() {
        return solrHome;
    }


    public void setSolrHome(String solrHome) {
        this.solrHome = solrHome;
    }


    public String getCore() {
        return core;
    }


    public void setCore(String core) {
        this.core = core;
    }


    /**
     * Inherited fields are read through their getters.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EmbeddedConfig [solrHome=").append(solrHome).append(", core=").append(core)
                .append(", name=").append(getName()).append(", schema=").append(getSchema())
                .append("]");
        return builder.toString();
    }

}
