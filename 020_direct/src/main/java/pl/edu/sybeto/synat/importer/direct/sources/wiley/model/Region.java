/*
 * Binds a region XML element through JAXB. The element holds a rectangle given by upper-left and
 * lower-right corner attributes, an identifier, shared metadata attributes and an optional caption
 * child. JAXB fills the fields directly on unmarshal and reads them on marshal, so the accessors
 * matter only to Java callers. Three namespace getters return a fixed default when their attribute
 * was absent, while the rest return the stored value or null. Coordinates stay strings, and no
 * getter converts or checks them.
 */
package pl.edu.sybeto.synat.importer.direct.sources.wiley.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Field access with caption as the only entry in propOrder: the attributes carry the geometry, and
 * the caption is the only element content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "caption"
})
@XmlRootElement(name = "region")
public class Region {

    @XmlAttribute(name = "xmlns:cms")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlnsCms;
    @XmlAttribute(name = "xmlns:dctm")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlnsDctm;
    @XmlAttribute(name = "role")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String role;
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
    // Marked required and used as the @XmlID key for @XmlIDREF lookups in the same document. The
    // required flag affects only a generated schema, so an element without xml:id still unmarshals
    // with this field null unless a schema is set for validation.
    @XmlAttribute(name = "xml:id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String xmlId;
    // Corner coordinates are kept as read after whitespace normalization, so "10" and "10.0" stay
    // different strings. Callers parse them and must handle a null from a missing attribute.
    @XmlAttribute(name = "upperLeftX", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String upperLeftX;
    @XmlAttribute(name = "upperLeftY", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String upperLeftY;
    @XmlAttribute(name = "lowerRightX", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String lowerRightX;
    @XmlAttribute(name = "lowerRightY", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String lowerRightY;
    @XmlAttribute(name = "xmlns")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlns;
    // Optional child that is null when the region has no caption element.
    protected Caption caption;

    // A null field yields the default namespace string, yet the field itself stays null, and the
    // attribute is omitted when the object is marshalled again.
    public String getXmlnsCms() {
        if (xmlnsCms == null) {
            return "http://cms.wiley.com";
        } else {
            return xmlnsCms;
        }
    }

    public void setXmlnsCms(String value) {
        this.xmlnsCms = value;
    }

    public String getXmlnsDctm() {
        if (xmlnsDctm == null) {
            return "http://www.documentum.com";
        } else {
            return xmlnsDctm;
        }
    }

    public void setXmlnsDctm(String value) {
        this.xmlnsDctm = value;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String value) {
        this.role = value;
    }

    public String getOnlyChannels() {
        return onlyChannels;
    }

    public void setOnlyChannels(String value) {
        this.onlyChannels = value;
    }

    public String getAudience() {
        return audience;
    }

    public void setAudience(String value) {
        this.audience = value;
    }

    public String getDctmObjId() {
        return dctmObjId;
    }

    public void setDctmObjId(String value) {
        this.dctmObjId = value;
    }

    public String getDctmObjStatus() {
        return dctmObjStatus;
    }

    public void setDctmObjStatus(String value) {
        this.dctmObjStatus = value;
    }

    public String getDctmVersionLabel() {
        return dctmVersionLabel;
    }

    public void setDctmVersionLabel(String value) {
        this.dctmVersionLabel = value;
    }

    public String getDctmLinkVersionLabel() {
        return dctmLinkVersionLabel;
    }

    public void setDctmLinkVersionLabel(String value) {
        this.dctmLinkVersionLabel = value;
    }

    public String getCmsChunk() {
        return cmsChunk;
    }

    public void setCmsChunk(String value) {
        this.cmsChunk = value;
    }

    public String getCmsLink() {
        return cmsLink;
    }

    public void setCmsLink(String value) {
        this.cmsLink = value;
    }

    public String getXmlId() {
        return xmlId;
    }

    public void setXmlId(String value) {
        this.xmlId = value;
    }

    // Returns the raw text. For a region whose upperLeftX is "10" and lowerRightX is "50", a width
    // of 40 exists only after the caller parses both.
    public String getUpperLeftX() {
        return upperLeftX;
    }

    public void setUpperLeftX(String value) {
        this.upperLeftX = value;
    }

    public String getUpperLeftY() {
        return upperLeftY;
    }

    public void setUpperLeftY(String value) {
        this.upperLeftY = value;
    }

    public String getLowerRightX() {
        return lowerRightX;
    }

    public void setLowerRightX(String value) {
        this.lowerRightX = value;
    }

    public String getLowerRightY() {
        return lowerRightY;
    }

    public void setLowerRightY(String value) {
        this.lowerRightY = value;
    }

    // Same default-on-null rule as the other namespace getters.
    public String getXmlns() {
        if (xmlns == null) {
            return "http://www.wiley.com/namespaces/wiley";
        } else {
            return xmlns;
        }
    }

    public void setXmlns(String value) {
        this.xmlns = value;
    }

    // Returns null when no caption element was present, and setCaption(null) makes marshalling
    // omit the caption.
    public Caption getCaption() {
        return caption;
    }

    public void setCaption(Caption value) {
        this.caption = value;
    }

}
