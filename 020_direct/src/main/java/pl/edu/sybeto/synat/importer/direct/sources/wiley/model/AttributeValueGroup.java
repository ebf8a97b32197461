package pl.edu.sybeto.synat.importer.direct.sources.wiley.model;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="{http://www.wiley.com/namespaces/wiley}attributeValue" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attGroup ref="{http://www.wiley.com/namespaces/wiley}globalAtts"/>
 *       &lt;attGroup ref="{http://www.documentum.com}docbase-attrs"/>
 *       &lt;attGroup ref="{http://cms.wiley.com}document-chunking"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "attributeValue")
@XmlRootElement(name = "attributeValueGroup")
public class AttributeValueGroup {

	/**
	 * These attributes use the literal name "xmlns:cms" rather than a namespace URI. JAXB
	 * therefore binds them as ordinary attributes, not as namespace declarations. With field
	 * access, binding goes through the fields, so getter defaults never reach the XML.
	 */
	@XmlAttribute(name = "xmlns:cms")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String xmlnsCms;
	@XmlAttribute(name = "xmlns:dctm")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String xmlnsDctm;
	@XmlAttribute(name = "role")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String role;
	/**
	 * The collapsed adapter trims the value and reduces inner whitespace runs to one space, so " a
	 * b " reads as "a b". The normalized fields only turn tab, CR and LF into spaces, so that
	 * value would keep its leading and trailing spaces.
	 */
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
	@XmlAttribute(name = "xmlns")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String xmlns;
	/**
	 * The schema requires at least one attributeValue. Unmarshalling does not enforce this unless
	 * a schema is set, so the list may still be empty.
	 */
	@XmlElement(required = true)
	protected java.util.List<AttributeValue> attributeValue;

	/**
	 * Gets the value of the xmlnsCms property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlnsCms() {
		// A missing attribute reads as the default namespace, so this getter never returns null.
		// The field stays null, so marshalling still leaves the attribute out.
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
		// Passing null does not clear the value as seen by the getter; it brings back the default
		// on read.
		this.xmlnsCms = value;
	}

	/**
	 * Gets the value of the xmlnsDctm property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlnsDctm() {
		// Same rule as getXmlnsCms: null reads as the default URI, but the field keeps null for
		// marshalling.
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
	 * Gets the value of the xmlns property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlns() {
		// A null field reads as the default namespace URI. Callers cannot tell an absent attribute
		// from one that holds this exact value.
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
	 * Gets the value of the attributeValue property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
	 * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
	 * the attributeValue property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAttributeValue().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link AttributeValue }
	 * 
	 * 
	 */
	public java.util.List<AttributeValue> getAttributeValue() {
		// The list is created on first call, so this never returns null. An empty list marshals as
		// no elements even though the schema requires one.
		if (attributeValue == null) {
			attributeValue = new ArrayList<AttributeValue>();
		}
		// This returns the live backing list, not a copy. Changes made through it are marshalled.
		return this.attributeValue;
	}

}
