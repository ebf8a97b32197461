/*
 * Binds one contributor of a work. The contributor-orcid child goes into the same OrcidId holder a
 * profile uses for its identifier, and credit-name goes into a one-string holder. Both stay null
 * when their elements are missing.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A contributor of a work: ORCID identifier and credited name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Contributor {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Holds the uri, path and host of the contributor's identifier; null for contributors listed
     * without one.
     */
    @XmlElement(name = "contributor-orcid", namespace = NS)
    protected OrcidId contributorOrcid;

    /**
     * Read the name through getCreditName().getValue(), checking the holder for null first.
     */
    @XmlElement(name = "credit-name", namespace = NS)
    protected CreditName creditName;

    public OrcidId getContributorOrcid() {
        return contributorOrcid;
    }

    public void setContributorOrcid(OrcidId contributorOrcid) {
        this.contributorOrcid = contributorOrcid;
    }

    public CreditName getCreditName() {
        return creditName;
    }

    public void setCreditName(CreditName creditName) {
        this.creditName = creditName;
    }
}
