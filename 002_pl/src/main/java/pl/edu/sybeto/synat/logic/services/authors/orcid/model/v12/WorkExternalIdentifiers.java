/*
 * JAXB binding of the element that groups a work's identifiers: each repeated
 * work-external-identifier child becomes one WorkExternalIdentifier, in document order.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The identifiers of a work.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class WorkExternalIdentifiers {

    static final String NS = "http://www.orcid.org/ns/orcid";

    @XmlElement(name = "work-external-identifier", namespace = NS)
    protected List<WorkExternalIdentifier> workExternalIdentifiers = new ArrayList<WorkExternalIdentifier>();

    /**
     * Returns the live list, so items added through it are marshalled too; there is no setter.
     */
    public List<WorkExternalIdentifier> getWorkExternalIdentifiers() {
        return workExternalIdentifiers;
    }
}
