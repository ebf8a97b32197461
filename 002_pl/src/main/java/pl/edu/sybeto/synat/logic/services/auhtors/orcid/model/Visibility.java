package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Who may see a part of an ORCID record.
 */
@XmlType(name = "visibility")
@XmlEnum
public enum Visibility {
    /**
     * The XML spellings are lowercase and hyphenated, unlike the Java constant names.
     */
    @XmlEnumValue("public") PUBLIC,
    @XmlEnumValue("limited") LIMITED,
    @XmlEnumValue("registered-only") REGISTERED_ONLY,
    @XmlEnumValue("private") PRIVATE
}
