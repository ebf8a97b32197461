/*
 * Exercises JournalEntry's date-range check against an entry for ISSN 00014346 that runs from
 * 1995-01-01 to 2008-12-31. It checks the range with both YDate and java.util.Date inputs, and it
 * also covers the getters, the setters and the static makeDateTime conversion. begin() builds a
 * fresh entry before each test, so a test that widens the range with a setter cannot affect any
 * other test. Dates are parsed with the yyyyMMdd pattern. The zero-day test depends on
 * SimpleDateFormat's default lenient mode, which rolls day 00 back to the last day of the month
 * before.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.journal;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.joda.time.DateTime;
import org.testng.Assert;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YDate;

/**
 * Unit test for JournalEntry object.
 */
public class JournalEntryTest {
    
    private static final String ZERO_STRING = "0";

    /**
     * Day value 0 is passed to YDate in the zero-day test, and the entry is still expected to
     * report the date as inside the widened range.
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
     * Year 1994, month 11, day 29 comes before the 1995-01-01 start, so the default entry must
     * reject it.
     */
    private static final YDate YDATE_FROM_NEW_ONE = new YDate(null, YYYY1994, MM11, DD29, null);
    
    /**
     * Year 2009, month 1, day 1 falls one day after the 2008-12-31 end, so the default entry must
     * reject it; makeDateTime converts the same value in its test.
     */
    private static final YDate YDATE_TO_NEW_ONE = new YDate(null, YYYY2009, MM0, 1, null);
    
    private JournalEntry journalEntry = null;
    
    @BeforeMethod
    public void begin() throws ParseException {
        // Runs before every test, so setDateFrom or setDateTo calls made in one test never carry
        // over into the next.
        journalEntry = new JournalEntry("00014346", new SimpleDateFormat("yyyyMMdd").parse("19950101"), new SimpleDateFormat("yyyyMMdd").parse("20081231"));
    }
    
    @Test
    public void isDateInRangeFourDatesWithYDateTest() throws ParseException {
        // 1995-01-05 and 2008-11-29 both lie just inside the two ends of the range.
        AssertJUnit.assertTrue(journalEntry.isDateInRange(new YDate(null, YYYY1995, MM0, DD5, null)));
        AssertJUnit.assertTrue(journalEntry.isDateInRange(new YDate(null, YYYY2008, MM11, DD29, null)));
        
        AssertJUnit.assertFalse(journalEntry.isDateInRange(YDATE_FROM_NEW_ONE));
        AssertJUnit.assertFalse(journalEntry.isDateInRange(YDATE_TO_NEW_ONE));
    }
    
    @Test
    public void isDateInRangeFourDatesWithDateTest() throws ParseException {
        AssertJUnit.assertTrue(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("19950102")));
        AssertJUnit.assertTrue(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("20081230")));
        
        // 1994-12-30 is two days before the start and 2009-01-01 is one day after the end, so both
        // must fall outside the range.
        AssertJUnit.assertFalse(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("19941230")));
        AssertJUnit.assertFalse(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("20090101")));
    }
    
    // fields tests
    
    @Test
    public void testJournalEntryGetIssn() {
        AssertJUnit.assertNotNull(journalEntry.getIssn());
        AssertJUnit.assertEquals("00014346", journalEntry.getIssn());
    }
    
    @Test
    public void testJournalEntryGetIssnWithSetIssn() {
        journalEntry.setIssn("00015342");
        AssertJUnit.assertNotNull(journalEntry.getIssn());
        AssertJUnit.assertEquals("00015342", journalEntry.getIssn());
    }
    
    @Test
    public void testJournalEntryGetDateFrom() throws ParseException {
        AssertJUnit.assertNotNull(journalEntry.getDateFrom());
        AssertJUnit.assertEquals(new SimpleDateFormat("yyyyMMdd").parse("19950101"), journalEntry.getDateFrom());
    }
    
    @Test
    public void testJournalEntryGetDateFromWithSetDateFrom() throws ParseException {
        journalEntry.setDateFrom(new SimpleDateFormat("yyyyMMdd").parse("19941230"));
        AssertJUnit.assertNotNull(journalEntry.getDateFrom());
        AssertJUnit.assertEquals(new SimpleDateFormat("yyyyMMdd").parse("19941230"), journalEntry.getDateFrom());
        
        // The new start date itself counts as in range, which shows the lower bound is inclusive.
        AssertJUnit.assertTrue(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("19941230")));
    }
    
    @Test
    public void testJournalEntryGetDateTo() throws ParseException {
        AssertJUnit.assertNotNull(journalEntry.getDateTo());
        AssertJUnit.assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20081231"), journalEntry.getDateTo());
    }
    
    @Test
    public void testJournalEntryGetDateToWithSetDateTo() throws ParseException {
        journalEntry.setDateTo(new SimpleDateFormat("yyyyMMdd").parse("20090101"));
        AssertJUnit.assertNotNull(journalEntry.getDateTo());
        AssertJUnit.assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20090101"), journalEntry.getDateTo());
        
        // The new end date itself counts as in range, which shows the upper bound is inclusive
        // too.
        AssertJUnit.assertTrue(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("20090101")));
    }
    
    // additional tests about impact of zero
    @Test
    public void shouldCorrectlyConvertDayIvenThatTheDayIsZeroWithYDateFormatBase() throws ParseException {
        journalEntry.setDateFrom(new SimpleDateFormat("yyyyMMdd").parse("19941230"));
        journalEntry.setDateTo(new SimpleDateFormat("yyyyMMdd").parse("20090101"));

        // is the day in range?
        AssertJUnit.assertTrue(journalEntry.isDateInRange(new YDate(null, YEAR_IN_RANGE, MONTH_IN_RANGE, DAY_IN_RANGE_FOR_IS_DATE_IN_RANGE_AND_OUT_OF_RANGE_FOR_JODA_FORMAT, null)));
    }
    
    @Test
    public void shouldCorrectlyConvertDayIvenThatTheDayIsZeroWithDateFormatBase() throws ParseException {
        journalEntry.setDateFrom(new SimpleDateFormat("yyyyMMdd").parse("19941230"));
        journalEntry.setDateTo(new SimpleDateFormat("yyyyMMdd").parse("20090101"));

        // is the day in range?
        AssertJUnit.assertTrue(journalEntry.isDateInRange(new SimpleDateFormat("yyyyMMdd").parse("19960100")));
    }
    
    @Test
    public void makeDateTime() {
        //when
        DateTime dateTime = JournalEntry.makeDateTime(YDATE_TO_NEW_ONE);
        
        //then
        Assert.assertEquals(dateTime.getDayOfMonth(), YDATE_TO_NEW_ONE.getDay());
        Assert.assertEquals(dateTime.getMonthOfYear(), YDATE_TO_NEW_ONE.getMonth());
        Assert.assertEquals(dateTime.getYear(), YDATE_TO_NEW_ONE.getYear());
    }
}
