/*
 * Binds one orcid-work element: title, journal title, work type, the work's external identifiers
 * and its contributors, each through its own holder class. JAXB fills the fields directly, and
 * each stays null when its child element is missing. For example, reading the first contributor's
 * credit name means null-checking getWorkContributors(), then the list entry's getCreditName(),
 * then its value in turn.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A work of the researcher: title, journal, type, identifiers and contributors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class OrcidWork {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Holds the title and subtitle strings; null when work-title is absent.
     */
    @XmlElement(name = "work-title", namespace = NS)
    protected WorkTitle workTitle;

    /**
     * Text holder for the journal; null when the work has no journal-title element.
     */
    @XmlElement(name = "journal-title", namespace = NS)
    protected JournalTitle journalTitle;

    /**
     * Bound from the work-type element; null when that element is absent.
     */
    @XmlElement(name = "work-type", namespace = NS)
    protected WorkType workType;

    /**
     * Bound from the work-external-identifiers element; null when that element is absent.
     */
    @XmlElement(name = "work-external-identifiers", namespace = NS)
    protected WorkExternalIdentifiers workExternalIdentifiers;

    /**
     * Wraps the list of contributors; null when work-contributors is absent, and an empty list
     * when the element is present with no contributor children.
     */
    @XmlElement(name = "work-contributors", namespace = NS)
    protected WorkContributors workContributors;

    public WorkTitle getWorkTitle() {
        return workTitle;
    }

    public void setWorkTitle(WorkTitle workTitle) {
        this.workTitle = workTitle;
    }

    public JournalTitle getJournalTitle() {
        return journalTitle;
    }

    public void setJournalTitle(JournalTitle journalTitle) {
        this.journalTitle = journalTitle;
    }

    public WorkType getWorkType() {
        return workType;
    }

    public void setWorkType(WorkType workType) {
        this.workType = workType;
    }

    public WorkExternalIdentifiers getWorkExternalIdentifiers() {
        return workExternalIdentifiers;
    }

    public void setWorkExternalIdentifiers(WorkExternalIdentifiers workExternalIdentifiers) {
        this.workExternalIdentifiers = workExternalIdentifiers;
    }

    public WorkContributors getWorkContributors() {
        return workContributors;
    }

    public void setWorkContributors(WorkContributors workContributors) {
        this.workContributors = workContributors;
    }
}
