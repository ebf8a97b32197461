/*
 * Root of the JAXB tree for a profile document. The tree runs from the profile to its identifier
 * (OrcidId), its bio (personal details, external identifiers, contact e-mails) and its activities
 * (works, each with a title). Unmarshalling the root element fills the tree top-down, and any
 * missing element leaves its field null, so readers walk it with null checks at each level.
 */
package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A researcher's ORCID record: identifier, biography and activities.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "orcid-profile", namespace = OrcidProfile.NS)
public class OrcidProfile {

    /**
     * Besides the child elements, this constant is referenced by the root element annotation
     * above, so the root tag must be in this namespace to unmarshal.
     */
    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Identifier of the profile from the orcid-identifier child.
     */
    @XmlElement(name = "orcid-identifier", namespace = NS)
    protected OrcidId orcidIdentifier;

    /**
     * Bio part of the profile; null when the document has no orcid-bio element.
     */
    @XmlElement(name = "orcid-bio", namespace = NS)
    protected OrcidBio orcidBio;

    /**
     * Activities part; reaching the works goes through here, then OrcidWorks, then OrcidWork.
     */
    @XmlElement(name = "orcid-activities", namespace = NS)
    protected OrcidActivities orcidActivities;

    public OrcidId getOrcidIdentifier() {
        return orcidIdentifier;
    }

    public void setOrcidIdentifier(OrcidId orcidIdentifier) {
        this.orcidIdentifier = orcidIdentifier;
    }

    public OrcidBio getOrcidBio() {
        return orcidBio;
    }

    public void setOrcidBio(OrcidBio orcidBio) {
        this.orcidBio = orcidBio;
    }

    public OrcidActivities getOrcidActivities() {
        return orcidActivities;
    }

    public void setOrcidActivities(OrcidActivities orcidActivities) {
        this.orcidActivities = orcidActivities;
    }
}
