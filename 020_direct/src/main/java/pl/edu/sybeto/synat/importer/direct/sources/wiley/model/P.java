package pl.edu.sybeto.synat.importer.direct.sources.wiley.model;

import com.google.common.base.Joiner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import pl.edu.sybeto.synat.importer.direct.sources.wiley.xml.ElementToStringAdapter;

/**
 * Paragraph with mixed content: text and child elements are collected in order into others as
 * strings, and getOthers flattens them into one string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "others"
})
@XmlRootElement(name = "p")
public class P {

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
    // Marked @XmlID, so values must be unique within one unmarshalled document for IDREF
    // resolution; CollapsedStringAdapter strips surrounding whitespace before the ID is
    // registered.
    @XmlAttribute(name = "xml:id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String xmlId;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String type;
    @XmlAttribute(name = "label")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String label;
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace", name = "lang")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String xmlLang;
    @XmlAttribute(name = "xmlns")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlns;
    // Text nodes and child elements land in one list in document order; elements are turned into
    // strings by ElementToStringAdapter, so markup is kept only as far as that adapter renders it.
    @XmlMixed
    @XmlAnyElement(ElementToStringAdapter.class)
    @XmlJavaTypeAdapter(ElementToStringAdapter.class)
    public java.util.List<String> others;

    /**
     * pobiera wartosc wlasciwosci xmlnsCms
     */
    public String getXmlnsCms() {
        // Absent attribute yields the fixed URI, not null.
        if (xmlnsCms == null) {
            return "http://cms.wiley.com";
        } else {
            return xmlnsCms;
        }
    }

    /**
     * ustawia wartosc wlasciwosci xmlnsCms
     *
     * @see #getXmlnsCms
     */
    public void setXmlnsCms(String value) {
        this.xmlnsCms = value;
    }

    /**
     * pobiera wartosc wlasciwosci xmlnsDctm
     */
    public String getXmlnsDctm() {
        // Absent attribute yields the fixed URI, not null.
        if (xmlnsDctm == null) {
            return "http://www.documentum.com";
        } else {
            return xmlnsDctm;
        }
    }

    /**
     * ustawia wartosc wlasciwosci xmlnsDctm
     *
     * @see #getXmlnsDctm
     */
    public void setXmlnsDctm(String value) {
        this.xmlnsDctm = value;
    }

    /**
     * pobiera wartosc wlasciwosci role
     */
    public String getRole() {
        return role;
    }

    /**
     * ustawia wartosc wlasciwosci role
     *
     * @see #getRole
     */
    public void setRole(String value) {
        this.role = value;
    }

    /**
     * pobiera wartosc wlasciwosci onlyChannels
     */
    public String getOnlyChannels() {
        return onlyChannels;
    }

    /**
     * ustawia wartosc wlasciwosci onlyChannels
     *
     * @see #getOnlyChannels
     */
    public void setOnlyChannels(String value) {
        this.onlyChannels = value;
    }

    /**
     * pobiera wartosc wlasciwosci audience
     */
    public String getAudience() {
        return audience;
    }

    /**
     * ustawia wartosc wlasciwosci audience
     *
     * @see #getAudience
     */
    public void setAudience(String value) {
        this.audience = value;
    }

    /**
     * pobiera wartosc wlasciwosci dctmObjId
     */
    public String getDctmObjId() {
        return dctmObjId;
    }

    /**
     * ustawia wartosc wlasciwosci dctmObjId
     *
     * @see #getDctmObjId
     */
    public void setDctmObjId(String value) {
        this.dctmObjId = value;
    }

    /**
     * pobiera wartosc wlasciwosci dctmObjStatus
     */
    public String getDctmObjStatus() {
        return dctmObjStatus;
    }

    /**
     * ustawia wartosc wlasciwosci dctmObjStatus
     *
     * @see #getDctmObjStatus
     */
    public void setDctmObjStatus(String value) {
        this.dctmObjStatus = value;
    }

    /**
     * pobiera wartosc wlasciwosci dctmVersionLabel
     */
    public String getDctmVersionLabel() {
        return dctmVersionLabel;
    }

    /**
     * ustawia wartosc wlasciwosci dctmVersionLabel
     *
     * @see #getDctmVersionLabel
     */
    public void setDctmVersionLabel(String value) {
        this.dctmVersionLabel = value;
    }

    /**
     * pobiera wartosc wlasciwosci dctmLinkVersionLabel
     */
    public String getDctmLinkVersionLabel() {
        return dctmLinkVersionLabel;
    }

    /**
     * ustawia wartosc wlasciwosci dctmLinkVersionLabel
     *
     * @see #getDctmLinkVersionLabel
     */
    public void setDctmLinkVersionLabel(String value) {
        this.dctmLinkVersionLabel = value;
    }

    /**
     * pobiera wartosc wlasciwosci cmsChunk
     */
    public String getCmsChunk() {
        return cmsChunk;
    }

    /**
     * ustawia wartosc wlasciwosci cmsChunk
     *
     * @see #getCmsChunk
     */
    public void setCmsChunk(String value) {
        this.cmsChunk = value;
    }

    /**
     * pobiera wartosc wlasciwosci cmsLink
     */
    public String getCmsLink() {
        return cmsLink;
    }

    /**
     * ustawia wartosc wlasciwosci cmsLink
     *
     * @see #getCmsLink
     */
    public void setCmsLink(String value) {
        this.cmsLink = value;
    }

    /**
     * pobiera wartosc wlasciwosci xmlId
     */
    public String getXmlId() {
        return xmlId;
    }

    /**
     * ustawia wartosc wlasciwosci xmlId
     *
     * @see #getXmlId
     */
    public void setXmlId(String value) {
        this.xmlId = value;
    }

    /**
     * pobiera wartosc wlasciwosci type
     */
    public String getType() {
        return type;
    }

    /**
     * ustawia wartosc wlasciwosci type
     *
     * @see #getType
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * pobiera wartosc wlasciwosci label
     */
    public String getLabel() {
        return label;
    }

    /**
     * ustawia wartosc wlasciwosci label
     *
     * @see #getLabel
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * pobiera wartosc wlasciwosci xmlLang
     */
    public String getXmlLang() {
        return xmlLang;
    }

    /**
     * ustawia wartosc wlasciwosci xmlLang
     *
     * @see #getXmlLang
     */
    public void setXmlLang(String value) {
        this.xmlLang = value;
    }

    /**
     * pobiera wartosc wlasciwosci xmlns
     */
    public String getXmlns() {
        // Absent attribute yields the Wiley namespace URI, not null.
        if (xmlns == null) {
            return "http://www.wiley.com/namespaces/wiley";
        } else {
            return xmlns;
        }
    }

    /**
     * ustawia wartosc wlasciwosci xmlns
     *
     * @see #getXmlns
     */
    public void setXmlns(String value) {
        this.xmlns = value;
    }

    // Returns a String although the field and setter use a List, so this is not a matching bean
    // property pair. Parts are joined with no separator and only the outer result is trimmed, e.g.
    // ["  a ", "<i>b</i>", " c "] gives "a <i>b</i> c". Null list gives "", never null.
    public String getOthers() {
        if(others != null) {
            return Joiner.on("").join(others).trim();
        }
        return "";
    }

    // Stores the caller's list itself; later changes to it show through getOthers.
    public void setOthers(java.util.List<String> others) {
        this.others = others;
    }

}
