package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *             Container format for application
 *         
 * 
 * <p>Java class for applicationSummary complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="applicationSummary">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}application-orcid"/>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}application-name"/>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}application-website"/>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}approval-date"/>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}scope-paths"/>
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
    "applicationOrcid",
    "applicationName",
    "applicationWebsite",
    "approvalDate",
    "scopePaths"
})
@XmlRootElement(name = "application-summary", namespace = "http://www.orcid.org/ns/orcid")
public class ApplicationSummary {

    // The propOrder on the class fixes the marshalled element order: orcid, name, website,
    // approval date, scope paths. required=true mirrors the schema. Without schema validation,
    // unmarshalling does not enforce it, so any of these fields can still be null.
    @XmlElement(name = "application-orcid", namespace = "http://www.orcid.org/ns/orcid", required = true)
    protected OrcidId applicationOrcid;
    // Marshalled second, after application-orcid; reordering the fields does not change the XML
    // order, only propOrder does.
    @XmlElement(name = "application-name", namespace = "http://www.orcid.org/ns/orcid", required = true)
    protected ApplicationName applicationName;
    @XmlElement(name = "application-website", namespace = "http://www.orcid.org/ns/orcid", required = true)
    protected ApplicationWebsite applicationWebsite;
    // Kept as an ApprovalDate object, so date parsing, if any, happens in that type.
    @XmlElement(name = "approval-date", namespace = "http://www.orcid.org/ns/orcid", required = true)
    protected ApprovalDate approvalDate;
    // Marshalled last; code reading summaries should not assume it is non-null.
    @XmlElement(name = "scope-paths", namespace = "http://www.orcid.org/ns/orcid", required = true)
    protected ScopePaths scopePaths;

    /**
     * Gets the value of the applicationOrcid property.
     * 
     * @return
     *     possible object is
     *     {@link OrcidId }
     *     
     */
    public OrcidId getApplicationOrcid() {
        // Reuses the OrcidId type that other elements also use for ORCID identifiers.
        return applicationOrcid;
    }

    /**
     * Sets the value of the applicationOrcid property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrcidId }
     *     
     */
    public void setApplicationOrcid(OrcidId value) {
        this.applicationOrcid = value;
    }

    /**
     * Gets the value of the applicationName property.
     * 
     * @return
     *     possible object is
     *     {@link ApplicationName }
     *     
     */
    public ApplicationName getApplicationName() {
        return applicationName;
    }

    /**
     * Sets the value of the applicationName property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApplicationName }
     *     
     */
    public void setApplicationName(ApplicationName value) {
        this.applicationName = value;
    }

    /**
     * Gets the value of the applicationWebsite property.
     * 
     * @return
     *     possible object is
     *     {@link ApplicationWebsite }
     *     
     */
    public ApplicationWebsite getApplicationWebsite() {
        return applicationWebsite;
    }

    /**
     * Sets the value of the applicationWebsite property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApplicationWebsite }
     *     
     */
    public void setApplicationWebsite(ApplicationWebsite value) {
        this.applicationWebsite = value;
    }

    /**
     * Gets the value of the approvalDate property.
     * 
     * @return
     *     possible object is
     *     {@link ApprovalDate }
     *     
     */
    public ApprovalDate getApprovalDate() {
        return approvalDate;
    }

    /**
     * Sets the value of the approvalDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApprovalDate }
     *     
     */
    public void setApprovalDate(ApprovalDate value) {
        this.approvalDate = value;
    }

    /**
     * Gets the value of the scopePaths property.
     * 
     * @return
     *     possible object is
     *     {@link ScopePaths }
     *     
     */
    public ScopePaths getScopePaths() {
        return scopePaths;
    }

    /**
     * Sets the value of the scopePaths property.
     * 
     * @param value
     *     allowed object is
     *     {@link ScopePaths }
     *     
     */
    public void setScopePaths(ScopePaths value) {
        this.scopePaths = value;
    }

}
