/*
 * Holds the text of an external-id-reference element as one string, reached through
 * ExternalIdentifier.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The researcher's identifier in another system.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ExternalIdReference {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Carries the element's whole text content; no child elements are mapped.
     */
    @XmlValue
    protected String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
