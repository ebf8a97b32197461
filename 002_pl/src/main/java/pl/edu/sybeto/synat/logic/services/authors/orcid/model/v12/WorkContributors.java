/*
 * Collects the repeated contributor children of a work-contributors element into a list of
 * Contributor objects.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The contributors of a work.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class WorkContributors {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Starts empty and gains one Contributor per child, in document order.
     */
    @XmlElement(name = "contributor", namespace = NS)
    protected List<Contributor> contributors = new ArrayList<Contributor>();

    /**
     * Returns the field itself and there is no setter, so callers change entries through this
     * list.
     */
    public List<Contributor> getContributors() {
        return contributors;
    }
}
