/*
 * Binds the names of a researcher: given names and family name as plain text children, plus a
 * credit name that also has a visibility attribute. Each child that is missing from the XML leaves
 * its field null.
 */
package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Names of the researcher.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class PersonalDetails {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * The text of the given-names child, kept as one string even if it holds several names.
     */
    @XmlElement(name = "given-names", namespace = NS)
    protected String givenNames;

    @XmlElement(name = "family-name", namespace = NS)
    protected String familyName;

    /**
     * Bound as an object rather than a string so that its visibility attribute is kept.
     */
    @XmlElement(name = "credit-name", namespace = NS)
    protected CreditName creditName;

    public String getGivenNames() {
        return givenNames;
    }

    public void setGivenNames(String givenNames) {
        this.givenNames = givenNames;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public CreditName getCreditName() {
        return creditName;
    }

    public void setCreditName(CreditName creditName) {
        this.creditName = creditName;
    }
}
