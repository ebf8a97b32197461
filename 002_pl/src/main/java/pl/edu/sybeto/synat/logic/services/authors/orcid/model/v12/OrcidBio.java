/*
 * Binds the three child sections of an orcid-bio element: personal details, external identifiers
 * and contact details. Each section has its own holder class, and any of them stays null when its
 * element is missing. Code walking from a profile down to names, identifiers or emails must
 * therefore null-check each level.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The biography part of a profile.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class OrcidBio {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Holds the given, family and credit names.
     */
    @XmlElement(name = "personal-details", namespace = NS)
    protected PersonalDetails personalDetails;

    /**
     * Holds the list of identifiers in other systems.
     */
    @XmlElement(name = "external-identifiers", namespace = NS)
    protected ExternalIdentifiers externalIdentifiers;

    /**
     * Holds the email list.
     */
    @XmlElement(name = "contact-details", namespace = NS)
    protected ContactDetails contactDetails;

    public PersonalDetails getPersonalDetails() {
        return personalDetails;
    }

    public void setPersonalDetails(PersonalDetails personalDetails) {
        this.personalDetails = personalDetails;
    }

    public ExternalIdentifiers getExternalIdentifiers() {
        return externalIdentifiers;
    }

    public void setExternalIdentifiers(ExternalIdentifiers externalIdentifiers) {
        this.externalIdentifiers = externalIdentifiers;
    }

    public ContactDetails getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(ContactDetails contactDetails) {
        this.contactDetails = contactDetails;
    }
}
