/*
 * Checks a journal entry that holds an ISSN and a from/to date range, and answers whether a YDate
 * or a java.util.Date falls inside that range. Each test starts from an entry covering the first
 * day of its start year to the last day of its end year. Some tests move a bound with a setter and
 * then test that exact date, which pins down whether the bounds are inclusive. Others feed day
 * zero through both date types, and one calls the static makeDateTime conversion directly.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.model.journal;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertFalse;
import static org.testng.AssertJUnit.assertNotNull;
import static org.testng.AssertJUnit.assertTrue;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.joda.time.DateTime;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YDate;

public class JournalEntryTest {
    private static final String ZERO_STRING = "0";
    /**
     * Day zero is accepted by YDate here but is not a valid day for Joda-Time, where days start at
     * one.
     */
    private static final int DAY_IN_RANGE_FOR_IS_DATE_IN_RANGE_AND_OUT_OF_RANGE_FOR_JODA_FORMAT = 0;
    private static final int MONTH_IN_RANGE = 1;
    private static final int YEAR_IN_RANGE = 1996;
    private static final int DD5 = 5;
    private static final int MM0 = 1;
    private static final int DD29 = 29;
    private static final int MM11 = 11;
    private static final int YYYY2009 = 2009;
    private static final int YYYY1994 = 1994;
    private static final int YYYY2008 = 2008;
    private static final int YYYY1995 = 1995;
    /**
     * Fixed YDate values outside the entry's range: one in the year before its start, one in the
     * year after its end.
     */
    private static final YDate YDATE_FROM_NEW_ONE = new YDate(null, YYYY1994, MM11, DD29, null);
    private static final YDate YDATE_TO_NEW_ONE = new YDate(null, YYYY2009, MM0, 1, null);
    private JournalEntry journalEntry = null;

    @BeforeMethod
    public void begin() throws ParseException {
        // The parsed start and end dates use the default time zone at midnight, and the date-based
        // tests parse their inputs the same way.
        journalEntry = new JournalEntry("00014346", new SimpleDateFormat("yyyyMMdd").parse("19950101"), new SimpleDateFormat(
                "yyyyMMdd").parse("20081231"));
    }

    @Test
    public void isDateInRangeFourDatesWithYDateTest() throws ParseException {
        // Both YDates fall inside the range, one early in the start year and one late in the end
        // year.
        assertTrue(journalEntry.isDateInRange(new YDate(null, YYYY1995, MM0, DD5, null)));
        assertTrue(journalEntry.isDateInRange(new YDate(null, YYYY2008, MM11, DD29, null)));
        // These two sit in the years just before and after the range, so both must be rejected.
        assertFalse(journalEntry.isDateInRange(YDATE_FROM_NEW_ONE));
        assertFalse(journalEntry.isDateInRange(YDATE_TO_NEW_ONE));
    }

    @Test
    public void isDateInRangeFourDatesWithDateTest() throws ParseException {
        // The same check with java.util.Date: two dates just inside the bounds pass and two just
        // outside fail.
        assertTrue(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("19950102")));
        assertTrue(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("20081230")));
        assertFalse(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("19941230")));
        assertFalse(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("20090101")));
    }

    @Test
    public void testJournalEntryGetIssn() {
        assertNotNull(journalEntry.getIssn());
        assertEquals("00014346", journalEntry.getIssn());
    }

    @Test
    public void testJournalEntryGetIssnWithSetIssn() {
        journalEntry.setIssn("00015342");
        assertNotNull(journalEntry.getIssn());
        assertEquals("00015342", journalEntry.getIssn());
    }

    @Test
    public void testJournalEntryGetDateFrom() throws ParseException {
        assertNotNull(journalEntry.getDateFrom());
        assertEquals(new SimpleDateFormat("yyyyMMdd").parse("19950101"), journalEntry.getDateFrom());
    }

    @Test
    public void testJournalEntryGetDateFromWithSetDateFrom() throws ParseException {
        journalEntry.setDateFrom(new SimpleDateFormat("yyyyMMdd").parse("19941230"));
        assertNotNull(journalEntry.getDateFrom());
        assertEquals(new SimpleDateFormat("yyyyMMdd").parse("19941230"), journalEntry.getDateFrom());
        // Moving the start back and then testing that exact date expects the start bound to be
        // inclusive.
        assertTrue(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("19941230")));
    }

    @Test
    public void testJournalEntryGetDateTo() throws ParseException {
        assertNotNull(journalEntry.getDateTo());
        assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20081231"), journalEntry.getDateTo());
    }

    @Test
    public void testJournalEntryGetDateToWithSetDateTo() throws ParseException {
        journalEntry.setDateTo(new SimpleDateFormat("yyyyMMdd").parse("20090101"));
        assertNotNull(journalEntry.getDateTo());
        assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20090101"), journalEntry.getDateTo());
        // Likewise the end bound is expected to be inclusive when tested with the exact date set.
        assertTrue(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("20090101")));
    }

    @Test
    public void shouldCorrectlyConvertDayIvenThatTheDayIsZeroWithYDateFormatBase() throws ParseException {
        journalEntry.setDateFrom(new SimpleDateFormat("yyyyMMdd").parse("19941230"));
        journalEntry.setDateTo(new SimpleDateFormat("yyyyMMdd").parse("20090101"));
        // The YDate with day zero must still convert and land inside the widened range rather than
        // fail in Joda-Time.
        assertTrue(journalEntry.isDateInRange(new YDate(null, YEAR_IN_RANGE, MONTH_IN_RANGE,
                DAY_IN_RANGE_FOR_IS_DATE_IN_RANGE_AND_OUT_OF_RANGE_FOR_JODA_FORMAT, null)));
    }

    @Test
    public void shouldCorrectlyConvertDayIvenThatTheDayIsZeroWithDateFormatBase() throws ParseException {
        journalEntry.setDateFrom(new SimpleDateFormat("yyyyMMdd").parse("19941230"));
        journalEntry.setDateTo(new SimpleDateFormat("yyyyMMdd").parse("20090101"));
        // SimpleDateFormat is lenient by default, so day zero rolls back to the last day of the
        // previous month, which still lies inside the widened range.
        assertTrue(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("19960100")));
    }

    @Test
    public void makeDateTime() {
        // The checks expect year, month and day copied one to one, so YDate months here count from
        // one, like Joda's monthOfYear.
        DateTime dateTime = JournalEntry.makeDateTime(YDATE_TO_NEW_ONE);
        Assert.assertEquals(dateTime.getDayOfMonth(), YDATE_TO_NEW_ONE.getDay());
        Assert.assertEquals(dateTime.getMonthOfYear(), YDATE_TO_NEW_ONE.getMonth());
        Assert.assertEquals(dateTime.getYear(), YDATE_TO_NEW_ONE.getYear());
    }
}
