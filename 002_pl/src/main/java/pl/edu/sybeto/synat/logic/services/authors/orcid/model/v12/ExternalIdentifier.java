/*
 * Pairs the common-name and reference children of one external-identifier element, each unwrapped
 * into its own one-string holder. Fields bind directly under field access. Either one stays null
 * when its element is missing, so code reading a reference must null-check both the holder and its
 * content.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An identifier of the researcher in another system: the system's name and the reference there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ExternalIdentifier {

    /**
     * Compile-time constant used by the annotations below; JAXB does not bind it because it is
     * static.
     */
    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Bound from the external-id-common-name element; its text lands in the holder's content
     * field.
     */
    @XmlElement(name = "external-id-common-name", namespace = NS)
    protected ExternalIdCommonName externalIdCommonName;

    /**
     * Bound from the external-id-reference element; check the holder for null before calling
     * getContent().
     */
    @XmlElement(name = "external-id-reference", namespace = NS)
    protected ExternalIdReference externalIdReference;

    public ExternalIdCommonName getExternalIdCommonName() {
        return externalIdCommonName;
    }

    public void setExternalIdCommonName(ExternalIdCommonName externalIdCommonName) {
        this.externalIdCommonName = externalIdCommonName;
    }

    public ExternalIdReference getExternalIdReference() {
        return externalIdReference;
    }

    public void setExternalIdReference(ExternalIdReference externalIdReference) {
        this.externalIdReference = externalIdReference;
    }
}
