/*
 * Binds an element whose text is a country code and whose visibility attribute records who may see
 * it, each through its own getter and setter.
 */
package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The country of an address (ISO code).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Country {

    static final String NS = "http://www.orcid.org/ns/orcid";

    @XmlValue
    protected String value;

    /**
     * Read from the visibility attribute through the XML names declared on Visibility; for example
     * "registered-only" becomes REGISTERED_ONLY. The field is null when the attribute is absent.
     */
    @XmlAttribute(name = "visibility")
    protected Visibility visibility;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }
}
