/*
 * Binds the activities element of a profile, which in this binding only carries the works list.
 */
package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The activities part of a profile.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class OrcidActivities {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Null when the XML has no orcid-works child; in that case callers must check before they
     * reach the works list.
     */
    @XmlElement(name = "orcid-works", namespace = NS)
    protected OrcidWorks orcidWorks;

    public OrcidWorks getOrcidWorks() {
        return orcidWorks;
    }

    public void setOrcidWorks(OrcidWorks orcidWorks) {
        this.orcidWorks = orcidWorks;
    }
}
