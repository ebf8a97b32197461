package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *         Assignee - assigned work
 *     
 * 
 * <p>Java class for assignee complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="assignee">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}assignee-orcid" minOccurs="0"/>
 *         &lt;element ref="{http://www.orcid.org/ns/orcid}assignee-name" minOccurs="0"/>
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
    "assigneeOrcid",
    "assigneeName"
})
@XmlRootElement(name = "assignee", namespace = "http://www.orcid.org/ns/orcid")
public class Assignee {

    // Both elements are optional in the schema (minOccurs 0), so either field may be null. On
    // marshal the orcid comes before the name, as set by propOrder.
    @XmlElement(name = "assignee-orcid", namespace = "http://www.orcid.org/ns/orcid")
    protected OrcidId assigneeOrcid;
    @XmlElement(name = "assignee-name", namespace = "http://www.orcid.org/ns/orcid")
    protected AssigneeName assigneeName;
    // Null when the attribute is absent. The schema default "public" is not filled in by this
    // field.
    @XmlAttribute(name = "visibility")
    protected Visibility visibility;

    /**
     * Gets the value of the assigneeOrcid property.
     * 
     * @return
     *     possible object is
     *     {@link OrcidId }
     *     
     */
    public OrcidId getAssigneeOrcid() {
        // Null when the document gave only a name, or nothing.
        return assigneeOrcid;
    }

    /**
     * Sets the value of the assigneeOrcid property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrcidId }
     *     
     */
    public void setAssigneeOrcid(OrcidId value) {
        this.assigneeOrcid = value;
    }

    /**
     * Gets the value of the assigneeName property.
     * 
     * @return
     *     possible object is
     *     {@link AssigneeName }
     *     
     */
    public AssigneeName getAssigneeName() {
        // Null when the document gave only an ORCID id, or nothing.
        return assigneeName;
    }

    /**
     * Sets the value of the assigneeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link AssigneeName }
     *     
     */
    public void setAssigneeName(AssigneeName value) {
        this.assigneeName = value;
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
        if (visibility == null) {
            return Visibility.PUBLIC;
        }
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
