/*
 * JAXB binding for one external identifier of a work in an ORCID message. It holds the identifier
 * type, itself a text-valued element, and the identifier string, each read from a child element in
 * the ORCID namespace. Field access means JAXB reads and writes the fields directly, so the
 * accessors only serve callers.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An identifier of a work: its type (e.g. doi) and value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class WorkExternalIdentifier {

    /**
     * Namespace of both child elements below; a child element in another namespace is not bound.
     */
    static final String NS = "http://www.orcid.org/ns/orcid";

    @XmlElement(name = "work-external-identifier-type", namespace = NS)
    protected WorkExternalIdentifierType workExternalIdentifierType;

    @XmlElement(name = "work-external-identifier-id", namespace = NS)
    protected String workExternalIdentifierId;

    public WorkExternalIdentifierType getWorkExternalIdentifierType() {
        return workExternalIdentifierType;
    }

    public void setWorkExternalIdentifierType(WorkExternalIdentifierType workExternalIdentifierType) {
        this.workExternalIdentifierType = workExternalIdentifierType;
    }

    public String getWorkExternalIdentifierId() {
        return workExternalIdentifierId;
    }

    public void setWorkExternalIdentifierId(String workExternalIdentifierId) {
        this.workExternalIdentifierId = workExternalIdentifierId;
    }
}
