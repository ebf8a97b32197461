package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *         Container format for applications
 *     
 * 
 * <p>Java class for applications complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="applications">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}application-summary" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{http://www.orcid.org/ns/orcid}visibility default="public""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "applicationSummaries"
})
@XmlRootElement(name = "applications", namespace = "http://www.orcid.org/ns/orcid")
public class Applications {

    // Each application-summary element becomes one list entry, in document order. The schema
    // requires at least one, but an empty list is not rejected here.
    @XmlElement(name = "application-summary", namespace = "http://www.orcid.org/ns/orcid", required = true)
    protected List<ApplicationSummary> applicationSummaries;
    // Null when the attribute is absent. The schema default "public" is not filled in by this
    // field.
    @XmlAttribute(name = "visibility")
    protected Visibility visibility;

    /**
     * Gets the value of the applicationSummaries property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the applicationSummaries property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getApplicationSummaries().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ApplicationSummary }
     * 
     * 
     */
    public List<ApplicationSummary> getApplicationSummaries() {
        // Created lazily, so callers always get a live, mutable list and never null. Since there
        // is no setter, add entries to this list directly.
        if (applicationSummaries == null) {
            applicationSummaries = new ArrayList<ApplicationSummary>();
        }
        return this.applicationSummaries;
    }

    /**
     * Gets the value of the visibility property.
     * 
     * @return
     *     possible object is
     *     {@link Visibility }
     *     
     */
    public Visibility getVisibility() {
        return visibility;
    }

    /**
     * Sets the value of the visibility property.
     * 
     * @param value
     *     allowed object is
     *     {@link Visibility }
     *     
     */
    public void setVisibility(Visibility value) {
        this.visibility = value;
    }

}
