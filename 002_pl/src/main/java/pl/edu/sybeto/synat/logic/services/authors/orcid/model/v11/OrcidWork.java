/*
 * Binds one orcid-work element and maps only its work-title child. JAXB skips any other children
 * of the element by default.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A work of the researcher.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class OrcidWork {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Null when the work has no work-title element.
     */
    @XmlElement(name = "work-title", namespace = NS)
    protected WorkTitle workTitle;

    public WorkTitle getWorkTitle() {
        return workTitle;
    }

    public void setWorkTitle(WorkTitle workTitle) {
        this.workTitle = workTitle;
    }
}
