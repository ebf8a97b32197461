package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.journal;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import pl.edu.sybeto.model.bwmeta.y.YDate;

/**
 * A journal of a title group: its ISSN (as written in the titlegroups file) and the optional range
 * of cover dates the title group covers (days; both ends included).
 */
public class JournalEntry {

    private String issn;
    private LocalDate dateFrom;
    private LocalDate dateTo;

    public JournalEntry(String issn) {
        this.issn = issn;
    }

    public JournalEntry(String issn, Date dateFrom, Date dateTo) {
        // The Date overloads keep a null end as null, leaving that side of the range open.
        this(issn);
        setDateFrom(dateFrom);
        setDateTo(dateTo);
    }

    /** Midnight of a Y-model date; a day or month of 0 (unknown) is taken as the first. */
    public static DateTime makeDateTime(YDate yDate) {
        // Example: year 2010, month 0, day 0 gives 2010-01-01T00:00 in the default time zone. A
        // month above 12 or a day past the month's end still throws.
        return new DateTime(yDate.getYear(), Math.max(yDate.getMonth(), 1), Math.max(yDate.getDay(), 1), 0, 0);
    }

    public boolean isDateInRange(YDate yDate) {
        return isDateInRange(yDate == null ? null : makeDateTime(yDate).toLocalDate());
    }

    public boolean isDateInRange(Date date) {
        // The Date is read through its local fields, so only its calendar day in the default time
        // zone counts.
        return isDateInRange(date == null ? null : LocalDate.fromDateFields(date));
    }

    /** A null date is in range only when there is no range; the range ends are included. */
    public boolean isDateInRange(LocalDate date) {
        if (null == date) {
            return !hasDateRange();
        }
        // A null end leaves that side open: with only dateFrom 2001-01-01, every later day is in
        // range. With 2001-01-01 to 2001-12-31, 2001-12-31 is in range and 2002-01-01 is not.
        if (null != dateFrom && date.isBefore(dateFrom)) {
            return false;
        }
        return null == dateTo || !date.isAfter(dateTo);
    }

    public boolean hasDateRange() {
        return dateFrom != null || dateTo != null;
    }

    public String getIssn() {
        return issn;
    }

    public void setIssn(String issn) {
        this.issn = issn;
    }

    public String getPublicationIdentify() {
        return issn;
    }

    public LocalDate getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(LocalDate dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom == null ? null : LocalDate.fromDateFields(dateFrom);
    }

    public LocalDate getDateTo() {
        return dateTo;
    }

    public void setDateTo(LocalDate dateTo) {
        this.dateTo = dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo == null ? null : LocalDate.fromDateFields(dateTo);
    }
}
