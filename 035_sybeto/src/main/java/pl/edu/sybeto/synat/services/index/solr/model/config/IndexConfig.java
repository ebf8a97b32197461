package pl.edu.sybeto.synat.services.index.solr.model.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Abstract representation of index server configuration.
 * 
 */
@XmlSeeAlso({ EmbeddedConfig.class })
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class IndexConfig {

    // Of these values, only EMBEDDED has a subclass registered through XmlSeeAlso.
    public enum ServerType {
        HTTP_SINGLE,
        HTTP_MULTI,
        EMBEDDED
    }

    @XmlAttribute
    private String name;

    // The field is excluded from binding; the schema attribute is bound through the annotated
    // setter instead. The empty default means getSchema never returns null.
    @XmlTransient
    private String schema = "";


    /**
     * Return type of configuration for index server (embedded or http).
     * 
     * @return server type
     */
    public abstract ServerType getServerType();



    //------------------------ GETTERS --------------------------


    public final String getName() {
        return name;
    }


    public final void setName(String name) {
        this.name = name;
    }


    /**
     * Setter for schema. If null passed, empty string is set.
     * 
     * @param schema
     */
    @XmlAttribute
    public final void setSchema(String schema) {
        // Null maps to an empty string, so an explicit null behaves the same as an absent
        // attribute.
        if(schema != null) {
            this.schema = schema;
        } else {
            this.schema = "";
        }
    }

    /**
     * Getter for schema.
     * 
     * @return schema
     */
    public final String getSchema() {
        return schema;
    }


}
