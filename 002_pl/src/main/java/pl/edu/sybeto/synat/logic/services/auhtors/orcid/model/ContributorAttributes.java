package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *             Container format for work contributors
 *         
 * 
 * <p>Java class for contributorAttributes complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="contributorAttributes">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}contributor-sequence" minOccurs="0"/>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}contributor-role" minOccurs="0"/>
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
    "contributorSequence",
    "contributorRole"
})
@XmlRootElement(name = "contributor-attributes", namespace = "http://www.orcid.org/ns/orcid")
public class ContributorAttributes {

    // Both elements are optional, so either may be null. On marshal the sequence is written before
    // the role.
    @XmlElement(name = "contributor-sequence", namespace = "http://www.orcid.org/ns/orcid")
    protected String contributorSequence;
    // Kept as a plain String, so the role is not checked against any fixed set of values here.
    @XmlElement(name = "contributor-role", namespace = "http://www.orcid.org/ns/orcid")
    protected String contributorRole;

    /**
     * Gets the value of the contributorSequence property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContributorSequence() {
        // Raw text as read; it is not turned into a number or enum here.
        return contributorSequence;
    }

    /**
     * Sets the value of the contributorSequence property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContributorSequence(String value) {
        this.contributorSequence = value;
    }

    /**
     * Gets the value of the contributorRole property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContributorRole() {
        // Raw text as read; compare it as a string.
        return contributorRole;
    }

    /**
     * Sets the value of the contributorRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContributorRole(String value) {
        this.contributorRole = value;
    }

}
