/*
 * Binds a recipeYield XML element through JAXB: each attribute maps to one String field, and the
 * element's text content goes to value. JAXB reads and writes the fields directly, so the getters
 * and setters serve only Java callers. Three namespace getters substitute a fixed default when
 * their field is null, while every other getter returns the raw field. Whitespace in each
 * attribute is cleaned on reading by the adapter named on its field.
 */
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
 * FIELD access binds the protected fields, not the accessors, which is why the lowercase
 * getvalue/setvalue names have no effect on the mapping. The empty type name makes this an
 * anonymous type tied to the root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "recipeYield")
public class RecipeYield {

    // NormalizedStringAdapter turns each tab, carriage return and line feed in the attribute into
    // a space, but keeps leading, trailing and repeated spaces.
    @XmlAttribute(name = "xmlns:cms")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlnsCms;
    @XmlAttribute(name = "xmlns:dctm")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlnsDctm;
    @XmlAttribute(name = "role")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String role;
    // CollapsedStringAdapter also trims the value and shrinks each run of whitespace to one space,
    // so "  web   print " is read as "web print".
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
    // Holds the element's character content. With @XmlValue the element can carry only attributes
    // and this text, with no child elements.
    @XmlValue
    protected String value;

    // Returns a fixed default namespace string when the attribute was absent, but leaves the field
    // null. Marshalling reads the field, so it still omits the attribute.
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

    // Same defaulting as getXmlnsCms: a null field yields the default string here and is still
    // written as absent.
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

    public String getvalue() {
        return value;
    }

    public void setvalue(String value) {
        this.value = value;
    }

}
