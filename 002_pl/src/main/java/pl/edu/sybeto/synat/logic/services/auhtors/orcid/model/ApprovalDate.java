/*
 * Holds a single date as the text of its XML element for JAXB binding, read and written through
 * one getter and setter pair.
 */
package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The date a client application was approved.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ApprovalDate {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * JAXB parses the element's text into this calendar and prints it back in XML Schema date/time
     * form; the field stays null when no text was bound.
     */
    @XmlValue
    protected javax.xml.datatype.XMLGregorianCalendar value;

    public javax.xml.datatype.XMLGregorianCalendar getValue() {
        return value;
    }

    public void setValue(javax.xml.datatype.XMLGregorianCalendar value) {
        this.value = value;
    }
}
