package pl.edu.sybeto.synat.licensing.titlegroups.model.journal;

import java.security.InvalidParameterException;
import java.util.Date;

import org.joda.time.DateTime;

import pl.edu.sybeto.model.bwmeta.y.YDate;

/**
 * ISSN number and date restriction group.
 * 
 * 
 */
public class JournalEntry {
    /**
     * Exception message.
     */
    private static final String ISSN_NUMBER_CANNOT_BE_NULL = "issn number cannot be null!";

    /**
     * issn.
     */
    private String issn;

    /**
     * First date.
     */
    private Date dateFrom;

    /**
     * Second date.
     */
    private Date dateTo;

    /**
     * Default constructor.
     * @param issn issn
     */
    public JournalEntry(String issn) {
	// Unlike setIssn, this constructor stores the ISSN unchanged, even when it is null or
	// lowercase.
	this.issn = issn;
    }

    /**
     * Full constructor.
     * @param issn
     * @param dateFrom
     * @param dateTo
     */
    public JournalEntry(String issn, Date dateFrom, Date dateTo) {
	this(issn);
	this.dateFrom = dateFrom;
	this.dateTo = dateTo;
    }

    /**
     * The date at midnight; a month or day of 0 (not given) counts as the first.
     */
    public static DateTime makeDateTime(YDate yDate) {
	return new DateTime(yDate.getYear(), Math.max(yDate.getMonth(), 1), Math.max(yDate.getDay(), 1), 0, 0);
    }

    /**
     * Checks if a given date is inside a specified date range
     * 
     * @param yDate
     *            date
     * @return true if date is between specified dates or both dates are not specified, otherwise false.
     */
    public boolean isDateInRange(YDate yDate) {
	// yDate must be non-null.
	Date date = makeDateTime(yDate).toDate();
	if (null == date) {
	    return (dateFrom == null && dateTo == null);
	}
	// Both bounds are inclusive, since before and after are strict: a date equal to dateFrom or
	// dateTo passes. A null bound leaves that side open.
	if (null != dateFrom && date.before(dateFrom)) {
	    return false;
	}
	if (null != dateTo && date.after(dateTo)) {
	    return false;
	}
	return true;
    }

    /**
     * Checks if a given date is inside a specified date range
     * 
     * @param date
     *            given date to be tested
     * @return true if date is between specified dates or both dates are not specified, otherwise false.
     */
    public boolean isDateInRange(Date date) {
	// With no date, only an entry with no bounds at all matches.
	if (null == date) {
	    return (dateFrom == null && dateTo == null);
	}
	if (null != dateFrom && date.before(dateFrom)) {
	    return false;
	}
	if (null != dateTo && date.after(dateTo)) {
	    return false;
	}
	return true;
    }

    /**
     * Returns issn.
     * @return issn issn number
     */
    public String getIssn() {
	return issn;
    }

    /**
     * Sets issn.
     * @param issn issn number
     */
    public void setIssn(String issn) {
	if (null == issn) {
	    throw new InvalidParameterException(ISSN_NUMBER_CANNOT_BE_NULL);
	}
	// The ISSN is stored uppercase, so "1234-567x" becomes "1234-567X". Null is rejected before
	// this line.
	this.issn = issn.toUpperCase();
    }

    /**
     * Returns date from.
     * @return date from
     */
    public Date getDateFrom() {
        return dateFrom;
    }

    /**
     * Sets date from.
     * @param dateFrom date from
     */
    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    /**
     * Returns date to.
     * @return date to
     */
    public Date getDateTo() {
        return dateTo;
    }

    /**
     * Sets date to.
     * @param dateTo date to
     */
    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }
}
