package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model;

import org.joda.time.LocalDate;

/**
 * What decides the title groups of a resource: the ISSN, EISSN or ISBN of it or its journal or
 * book, and its cover date.
 */
public class ResourceInfo {

    private String issn;
    private String eissn;
    private String isbn;
    private LocalDate date;

    /**
     * Only null counts as missing; the date plays no part here.
     */
    public boolean hasAnyIdentifier() {
        return issn != null || eissn != null || isbn != null;
    }

    /**
     * A null date means the cover date is unknown.
     */
    public boolean isDateKnown() {
        return date != null;
    }

    public String getIssn() {
        return issn;
    }

    public void setIssn(String issn) {
        this.issn = issn;
    }

    public String getEissn() {
        return eissn;
    }

    public void setEissn(String eissn) {
        this.eissn = eissn;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }
}
