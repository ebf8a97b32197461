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
 * Same shape as PageFirst for a pageLast element; the two are separate classes, so changes to one
 * are not picked up by the other.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "pageLast")
public class PageLast {

    // Literal attribute name; a namespace-aware parser may consume it as a declaration, leaving
    // this null and the default in effect.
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
    @XmlAttribute(name = "xmlns")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String xmlns;
    // Raw element text with no adapter, so whitespace is kept and nothing checks it is a number.
    @XmlValue
    protected String value;

    /**
     * pobiera wartosc wlasciwosci xmlnsCms
     */
    public String getXmlnsCms() {
        // Null means absent; the CMS namespace URI is substituted.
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
        // Null means absent; the Documentum namespace URI is substituted.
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
     * pobiera wartosc wlasciwosci xmlns
     */
    public String getXmlns() {
        // Null means absent; the Wiley namespace URI is substituted, so this getter never returns
        // null.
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
