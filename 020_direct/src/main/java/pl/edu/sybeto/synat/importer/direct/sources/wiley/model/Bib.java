package pl.edu.sybeto.synat.importer.direct.sources.wiley.model;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * A Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.wiley.com/namespaces/wiley}label" minOccurs="0"/>
 *         &lt;element ref="{http://www.wiley.com/namespaces/wiley}citation" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attGroup ref="{http://www.wiley.com/namespaces/wiley}globalAtts"/>
 *       &lt;attGroup ref="{http://www.documentum.com}docbase-attrs"/>
 *       &lt;attGroup ref="{http://cms.wiley.com}document-chunking"/>
 *       &lt;attGroup ref="{http://www.wiley.com/namespaces/wiley}PIDatts"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "label", "citation" })
@XmlRootElement(name = "bib")
public class Bib {

	// The literal "xmlns:" names bind these as plain attributes. The getter defaults exist only in
	// Java.
	@XmlAttribute(name = "xmlns:cms")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String xmlnsCms;
	@XmlAttribute(name = "xmlns:dctm")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String xmlnsDctm;
	@XmlAttribute(name = "role")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String role;
	// The collapsed adapter trims and reduces inner whitespace; the normalized adapter only
	// replaces tab, CR and LF with spaces.
	@XmlAttribute(name = "onlyChannels")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String onlyChannels;
	@XmlAttribute(name = "audience")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String audience;
	@XmlAttribute(name = "dctm:obj_id")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String dctmObjId;
	@XmlAttribute(name = "dctm:obj_status")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String dctmObjStatus;
	@XmlAttribute(name = "dctm:version_label")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String dctmVersionLabel;
	@XmlAttribute(name = "dctm:link_version_label")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String dctmLinkVersionLabel;
	@XmlAttribute(name = "cms:chunk")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String cmsChunk;
	@XmlAttribute(name = "cms:link")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String cmsLink;
	// As an @XmlID this value is the key used to resolve IDREF references. It must be unique
	// within the document, or references resolve ambiguously. Whitespace is collapsed first, so "
	// r1 " is stored as "r1". The required flag is checked only when a schema is set.
	@XmlAttribute(name = "xml:id", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String xmlId;
	@XmlAttribute(name = "type")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String type;
	// This is kept as a normalized string, not parsed as a number, so no numeric check is made on
	// it.
	@XmlAttribute(name = "resumeNumberingAt")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String resumeNumberingAt;
	@XmlAttribute(name = "xmlns")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String xmlns;
	// There is no annotation, yet with field access this binds as the optional "label" element.
	// propOrder places it before the citations.
	protected Label label;
	// The schema requires at least one citation, but this is not enforced without schema
	// validation.
	@XmlElement(required = true)
	protected java.util.List<Citation> citation;

	/**
	 * Gets the value of the xmlnsCms property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlnsCms() {
		// Null reads as the default URI, so this getter never returns null. The field stays null,
		// so marshalling omits the attribute.
		if (xmlnsCms == null) {
			return "http://cms.wiley.com";
		}
		else {
			return xmlnsCms;
		}
	}

	/**
	 * Sets the value of the xmlnsCms property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setXmlnsCms(String value) {
		// Setting null brings back the default on read.
		this.xmlnsCms = value;
	}

	/**
	 * Gets the value of the xmlnsDctm property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlnsDctm() {
		// Same defaulting rule as getXmlnsCms.
		if (xmlnsDctm == null) {
			return "http://www.documentum.com";
		}
		else {
			return xmlnsDctm;
		}
	}

	/**
	 * Sets the value of the xmlnsDctm property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setXmlnsDctm(String value) {
		this.xmlnsDctm = value;
	}

	/**
	 * Gets the value of the role property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRole() {
		return role;
	}

	/**
	 * Sets the value of the role property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRole(String value) {
		this.role = value;
	}

	/**
	 * Gets the value of the onlyChannels property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOnlyChannels() {
		return onlyChannels;
	}

	/**
	 * Sets the value of the onlyChannels property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOnlyChannels(String value) {
		this.onlyChannels = value;
	}

	/**
	 * Gets the value of the audience property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAudience() {
		return audience;
	}

	/**
	 * Sets the value of the audience property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAudience(String value) {
		this.audience = value;
	}

	/**
	 * Gets the value of the dctmObjId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDctmObjId() {
		return dctmObjId;
	}

	/**
	 * Sets the value of the dctmObjId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDctmObjId(String value) {
		this.dctmObjId = value;
	}

	/**
	 * Gets the value of the dctmObjStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDctmObjStatus() {
		return dctmObjStatus;
	}

	/**
	 * Sets the value of the dctmObjStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDctmObjStatus(String value) {
		this.dctmObjStatus = value;
	}

	/**
	 * Gets the value of the dctmVersionLabel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDctmVersionLabel() {
		return dctmVersionLabel;
	}

	/**
	 * Sets the value of the dctmVersionLabel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDctmVersionLabel(String value) {
		this.dctmVersionLabel = value;
	}

	/**
	 * Gets the value of the dctmLinkVersionLabel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDctmLinkVersionLabel() {
		return dctmLinkVersionLabel;
	}

	/**
	 * Sets the value of the dctmLinkVersionLabel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDctmLinkVersionLabel(String value) {
		this.dctmLinkVersionLabel = value;
	}

	/**
	 * Gets the value of the cmsChunk property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCmsChunk() {
		return cmsChunk;
	}

	/**
	 * Sets the value of the cmsChunk property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCmsChunk(String value) {
		this.cmsChunk = value;
	}

	/**
	 * Gets the value of the cmsLink property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCmsLink() {
		return cmsLink;
	}

	/**
	 * Sets the value of the cmsLink property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCmsLink(String value) {
		this.cmsLink = value;
	}

	/**
	 * Gets the value of the xmlId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlId() {
		// This may be null if the document left out the attribute and no schema validation ran,
		// despite required = true.
		return xmlId;
	}

	/**
	 * Sets the value of the xmlId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setXmlId(String value) {
		this.xmlId = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the resumeNumberingAt property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResumeNumberingAt() {
		return resumeNumberingAt;
	}

	/**
	 * Sets the value of the resumeNumberingAt property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResumeNumberingAt(String value) {
		this.resumeNumberingAt = value;
	}

	/**
	 * Gets the value of the xmlns property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlns() {
		// An absent attribute and one equal to the default URI look the same here.
		if (xmlns == null) {
			return "http://www.wiley.com/namespaces/wiley";
		}
		else {
			return xmlns;
		}
	}

	/**
	 * Sets the value of the xmlns property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setXmlns(String value) {
		this.xmlns = value;
	}

	/**
	 * Gets the value of the label property.
	 * 
	 * @return possible object is {@link Label }
	 * 
	 */
	public Label getLabel() {
		// Null means the optional label element was absent.
		return label;
	}

	/**
	 * Sets the value of the label property.
	 * 
	 * @param value
	 *            allowed object is {@link Label }
	 * 
	 */
	public void setLabel(Label value) {
		this.label = value;
	}

	/**
	 * Gets the value of the citation property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
	 * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
	 * the citation property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCitation().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Citation }
	 * 
	 * 
	 */
	public java.util.List<Citation> getCitation() {
		// The list is created lazily, so this never returns null. An empty list writes no citation
		// elements.
		if (citation == null) {
			citation = new ArrayList<Citation>();
		}
		// This is the live backing list, not a copy, and changes made through it are marshalled.
		return this.citation;
	}

}
