/*
 * Collects the repeated external-identifier children of one element into a list for JAXB.
 */
package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The researcher's identifiers in other systems.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ExternalIdentifiers {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Each external-identifier child becomes one entry, in document order. The list starts empty
     * and has no setter, so callers change the list the getter returns.
     */
    @XmlElement(name = "external-identifier", namespace = NS)
    protected List<ExternalIdentifier> externalIdentifiers = new ArrayList<ExternalIdentifier>();

    public List<ExternalIdentifier> getExternalIdentifiers() {
        return externalIdentifiers;
    }
}
