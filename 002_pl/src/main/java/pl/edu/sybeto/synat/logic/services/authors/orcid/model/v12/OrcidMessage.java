/*
 * Outer root element orcid-message. A JAXBContext built for this class unmarshals such a document,
 * and the profile is then reached through getOrcidProfile(). That call returns null when the
 * message holds no profile element.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The document the ORCID API answers with.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "orcid-message", namespace = OrcidMessage.NS)
public class OrcidMessage {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Bound here as a child element named by this annotation, so the profile's own root-element
     * mark plays no part on this path.
     */
    @XmlElement(name = "orcid-profile", namespace = NS)
    protected OrcidProfile orcidProfile;

    public OrcidProfile getOrcidProfile() {
        return orcidProfile;
    }

    public void setOrcidProfile(OrcidProfile orcidProfile) {
        this.orcidProfile = orcidProfile;
    }
}
