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
 * JAXB binds fields directly, so getters are bypassed during unmarshalling; the namespace defaults
 * returned by the getters never reach the fields themselves.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "otherTitle")
public class OtherTitle {

    // Declared as a plain attribute named "xmlns:cms" rather than a namespace binding; a parser
    // that treats it as a namespace declaration will not deliver it here, leaving the field null.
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
    // Bound in the XML namespace, so it matches xml:lang; CollapsedStringAdapter trims and
    // collapses internal whitespace, e.g. " en  GB " becomes "en GB".
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace", name = "lang")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String xmlLang;
    @XmlAttribute(name = "original")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String original;
    @XmlAttribute(name = "xmlns")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlns;
    // Text content of the element; with @XmlValue no child elements are allowed, and an empty
    // element gives an empty string rather than null.
    @XmlValue
    protected String value;

    /**
     * pobiera wartosc wlasciwosci xmlnsCms
     */
    public String getXmlnsCms() {
        // A null field means the attribute was absent; the getter reports the namespace URI
        // instead, so callers cannot tell an absent attribute from an explicit one.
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
        // Same fallback as getXmlnsCms; setting null restores the default on the next read.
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
     * pobiera wartosc wlasciwosci original
     */
    public String getOriginal() {
        return original;
    }

    /**
     * ustawia wartosc wlasciwosci original
     *
     * @see #getOriginal
     */
    public void setOriginal(String value) {
        this.original = value;
    }

    /**
     * pobiera wartosc wlasciwosci xmlns
     */
    public String getXmlns() {
        // Falls back to the Wiley namespace URI when no xmlns attribute was read or set.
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

    /**
     * pobiera wartosc wlasciwosci value
     */
    public String getvalue() {
        return value;
    }

    /**
     * ustawia wartosc wlasciwosci value
     *
     * @see #getvalue
     */
    public void setvalue(String value) {
        this.value = value;
    }
}
