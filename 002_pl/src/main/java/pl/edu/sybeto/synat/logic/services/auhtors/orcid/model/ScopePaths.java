/*
 * Collects the repeated scope-path children of an element as plain strings.
 */
package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The scopes a client application was granted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ScopePaths {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * One string per scope-path child, in document order. The list starts empty and there is no
     * setter, so callers use the getter's list.
     */
    @XmlElement(name = "scope-path", namespace = NS)
    protected List<String> scopePaths = new ArrayList<String>();

    public List<String> getScopePaths() {
        return scopePaths;
    }
}
