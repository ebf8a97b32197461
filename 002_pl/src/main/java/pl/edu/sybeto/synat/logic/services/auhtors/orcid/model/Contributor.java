package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *             Work Contributors
 *         
 * 
 * <p>Java class for contributor complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="contributor">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}contributor-orcid" minOccurs="0"/>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}credit-name" minOccurs="0"/>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}contributor-email" minOccurs="0"/>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}contributor-attributes" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contributorOrcid",
    "creditName",
    "contributorEmail",
    "contributorAttributes"
})
@XmlRootElement(name = "contributor", namespace = "http://www.orcid.org/ns/orcid")
public class Contributor {

    // All four elements are optional (minOccurs 0), so any field may be null. On marshal they
    // appear in propOrder order: orcid, credit name, email, attributes.
    @XmlElement(name = "contributor-orcid", namespace = "http://www.orcid.org/ns/orcid")
    protected OrcidId contributorOrcid;
    // Kept as a CreditName object, so visibility handling, if any, is up to that type.
    @XmlElement(name = "credit-name", namespace = "http://www.orcid.org/ns/orcid")
    protected CreditName creditName;
    // The email is kept as its own type, not checked for format here.
    @XmlElement(name = "contributor-email", namespace = "http://www.orcid.org/ns/orcid")
    protected ContributorEmail contributorEmail;
    // Holds sequence and role; null when the document gave neither.
    @XmlElement(name = "contributor-attributes", namespace = "http://www.orcid.org/ns/orcid")
    protected ContributorAttributes contributorAttributes;

    /**
     * Gets the value of the contributorOrcid property.
     * 
     * @return
     *     possible object is
     *     {@link OrcidId }
     *     
     */
    public OrcidId getContributorOrcid() {
        // Null for contributors identified only by name or email.
        return contributorOrcid;
    }

    /**
     * Sets the value of the contributorOrcid property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrcidId }
     *     
     */
    public void setContributorOrcid(OrcidId value) {
        this.contributorOrcid = value;
    }

    /**
     * Gets the value of the creditName property.
     * 
     * @return
     *     possible object is
     *     {@link CreditName }
     *     
     */
    public CreditName getCreditName() {
        // Null when no credit-name element was present.
        return creditName;
    }

    /**
     * Sets the value of the creditName property.
     * 
     * @param value
     *     allowed object is
     *     {@link CreditName }
     *     
     */
    public void setCreditName(CreditName value) {
        this.creditName = value;
    }

    /**
     * Gets the value of the contributorEmail property.
     * 
     * @return
     *     possible object is
     *     {@link ContributorEmail }
     *     
     */
    public ContributorEmail getContributorEmail() {
        return contributorEmail;
    }

    /**
     * Sets the value of the contributorEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContributorEmail }
     *     
     */
    public void setContributorEmail(ContributorEmail value) {
        this.contributorEmail = value;
    }

    /**
     * Gets the value of the contributorAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link ContributorAttributes }
     *     
     */
    public ContributorAttributes getContributorAttributes() {
        // Null when no contributor-attributes element was present; check before reading sequence
        // or role.
        return contributorAttributes;
    }

    /**
     * Sets the value of the contributorAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContributorAttributes }
     *     
     */
    public void setContributorAttributes(ContributorAttributes value) {
        this.contributorAttributes = value;
    }

}
