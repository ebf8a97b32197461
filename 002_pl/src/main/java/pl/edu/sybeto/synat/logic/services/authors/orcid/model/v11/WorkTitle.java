/*
 * Binds the title and subtitle children of a work-title element as two strings.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The title of a work.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class WorkTitle {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Text of the title element; null if the element is absent.
     */
    @XmlElement(name = "title", namespace = NS)
    protected String title;

    /**
     * Optional; null when the work has no subtitle element.
     */
    @XmlElement(name = "subtitle", namespace = NS)
    protected String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
