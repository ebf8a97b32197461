/*
 * Collects the repeated orcid-work children of the works element into a list of OrcidWork.
 */
package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The works of a profile.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class OrcidWorks {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Filled in document order; starts empty, and has no setter, so the getter's live list is the
     * only way to change it.
     */
    @XmlElement(name = "orcid-work", namespace = NS)
    protected List<OrcidWork> orcidWorks = new ArrayList<OrcidWork>();

    public List<OrcidWork> getOrcidWorks() {
        return orcidWorks;
    }
}
