package pl.edu.sybeto.synat.importer.direct.sources.wiley.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="xmlns:cms" type="{http://www.w3.org/2001/XMLSchema}normalizedString" fixed="http://cms.wiley.com" />
 *       &lt;attribute name="xmlns:dctm" type="{http://www.w3.org/2001/XMLSchema}normalizedString" fixed="http://www.documentum.com" />
 *       &lt;attribute name="role" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="dctm:obj_id" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="dctm:obj_status" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="dctm:version_label" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="dctm:link_version_label" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="cms:chunk" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="cms:link" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="xmlns" type="{http://www.w3.org/2001/XMLSchema}normalizedString" fixed="http://www.wiley.com/namespaces/wiley" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "value" })
@XmlRootElement(name = "eLocator")
public class ELocator {

	// Field access binds these fields directly. This element has the same attributes as the doi
	// element except onlyChannels, audience, origin and registered.
	@XmlAttribute(name = "xmlns:cms")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String xmlnsCms;
	// A null field marks an absent attribute. The getter then substitutes the schema's fixed
	// namespace.
	@XmlAttribute(name = "xmlns:dctm")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String xmlnsDctm;
	// The normalizing adapter replaces tabs and line breaks with spaces but does not trim, so
	// leading and trailing spaces survive.
	@XmlAttribute(name = "role")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String role;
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
	// The collapsing adapter trims and squeezes whitespace, matching the token type of this
	// attribute in the schema.
	@XmlAttribute(name = "cms:chunk")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String cmsChunk;
	@XmlAttribute(name = "cms:link")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String cmsLink;
	// As a namespace declaration, "xmlns" may not be reported as a plain attribute by the parser,
	// which leaves this field null.
	@XmlAttribute(name = "xmlns")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String xmlns;
	// Text content of the element. Its name must match the "value" entry in propOrder.
	@XmlValue
	protected String value;

	/**
	 * Gets the value of the xmlnsCms property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlnsCms() {
		// On read, absence is turned into the fixed value. The field stays null, so the attribute
		// is not written back out unless a setter stored a value.
		if (xmlnsCms == null) {
			// Must match the fixed value in the schema fragment above.
			return "http://cms.wiley.com";
		} else {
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
		this.xmlnsCms = value;
	}

	/**
	 * Gets the value of the xmlnsDctm property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlnsDctm() {
		if (xmlnsDctm == null) {
			// Default returned only when the field is null. A non-null value, even one that
			// differs from this default, is returned unchanged.
			return "http://www.documentum.com";
		} else {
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
		if (xmlns == null) {
			// Fixed default namespace. An explicit empty string is returned as is.
			return "http://www.wiley.com/namespaces/wiley";
		} else {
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
	 * Gets the value of the value property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getvalue() {
		// Returns null when the element had no text content set.
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setvalue(String value) {
		this.value = value;
	}

}
