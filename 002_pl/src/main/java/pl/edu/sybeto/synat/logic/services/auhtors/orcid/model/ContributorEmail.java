/*
 * Carries an e-mail address as the plain text of its XML element, through one getter and setter.
 */
package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The e-mail address of a contributor.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ContributorEmail {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * The element's whole text content is bound here, because the class maps no attributes or
     * child elements.
     */
    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
