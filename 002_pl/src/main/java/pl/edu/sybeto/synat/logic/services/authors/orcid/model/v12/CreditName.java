/*
 * Binds the text of a credit-name element to one string; both PersonalDetails and Contributor use
 * it.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The name the researcher is credited with.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class CreditName {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Stays null until it is set or filled from XML.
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
