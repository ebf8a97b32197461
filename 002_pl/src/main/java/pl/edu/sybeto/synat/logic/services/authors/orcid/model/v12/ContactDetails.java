/*
 * Maps the email children of a contact-details element in the ORCID namespace onto a list of Email
 * holders. JAXB reads and fills the field directly, so the getter plays no part in binding.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contact details of the researcher.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ContactDetails {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Gets one entry per email child, in document order. The list exists from construction, so a
     * section with no emails leaves it empty, not null.
     */
    @XmlElement(name = "email", namespace = NS)
    protected List<Email> emails = new ArrayList<Email>();

    /**
     * Returns the field itself and there is no setter, so callers change entries through this
     * list.
     */
    public List<Email> getEmails() {
        return emails;
    }
}
