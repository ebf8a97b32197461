/*
 * Exercises the title-group parser on an in-memory config text with two categories. It checks how
 * many journals each category yields and which from/to dates each journal entry carries. Before
 * every test, begin() parses the text afresh and stores the springer_awfkra2008 group in
 * testedEntry. The date tests read that group through getJournalEntry, which looks a journal up by
 * ISSN. Expected dates are built with LicensingTitlegroupsParserData.parseDate, so the tests don't
 * depend on how a date is represented, while testSpringer parses its own copy of the text to check
 * the other category.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.parser;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertNotNull;
import static org.testng.AssertJUnit.assertNull;

import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.licensing.titlegroups.model.journal.JournalEntry;
import pl.edu.sybeto.synat.licensing.titlegroups.utils.parser.date.LicensingTitlegroupsParserData;

/**
 * Test class for LicensingTitlegroupsTitlegroupParser.
 * 
 *
 */
public class LicensingTitlegroupsTitlegroupParserTest {

    /**
     * Group read by the date checks; begin() reassigns it before each test method, so no test sees
     * state left by another.
     */
    private LicensingTitlegroupsTitlegroup testedEntry = null;
    
    /**
     * Start date shared by every coverdate range in the fixture text; the date tests parse it
     * again to build the expected value.
     */
    private static final String CORRECT_BEGIN_DATE = "19950101";
    
    /**
     * Method prepares data for tests for the testedEntry variable.
     * 
     */
    @BeforeMethod
    public void begin() throws ParserException {
        
        // Fixture layout: lines starting with '#' are comments, each "Category:" line opens a
        // group named by its second token, and each following line holds an eight-digit ISSN,
        // optionally a {coverdate start-end} block and trailing free text. ISSNs 00000001 to
        // 00000006 cover the edge cases in order: blank tail, comment only, full range, range plus
        // comment, range without start, range without end.
        InputStream inputStream = IOUtils.toInputStream(
				"# titlegroups.cf\n" +
		                "# This file lists the ISSNs for each Title Group.\n" +
		                "\n" +
		                "# An optional {coverdate StartDate-StopDate} can be provided to\n" +
		                "# control the entitlement of a specific journal.  Both the start\n" +
		                "# and stop dates are optional, but the StopDate must be preceeded\n" +
		                "# by a \'-\'.  The format of each date is  YYYYMMDD .\n" +
		                "#\n" +
		                "# A special entry \"external\" enables display of external link items\n" +
		                "# from CrossRef.\n" +
		                "Category:  springer    Springer Journals\n" +
		                "00014346\n" +
		                "00015342\n" +
		                "00015903\n" +
		                "19963599   {coverdate " + CORRECT_BEGIN_DATE + "-20051231}\n" +
		                "19980124   {coverdate " + CORRECT_BEGIN_DATE + "-20051231}\n" +
		                "87563894   {coverdate " + CORRECT_BEGIN_DATE + "-20051231}\n" +
		                "87566990   {coverdate " + CORRECT_BEGIN_DATE + "-20051231}\n" +
		                "\n" +
		                "\n" +
		                "Category:  springer_awfkra2008 Springer Journals up to 2008 for Example Academy\n" +
		                "00014346   {coverdate " + CORRECT_BEGIN_DATE + "-20081231}\n" +
		                "00015342   {coverdate " + CORRECT_BEGIN_DATE + "-20081231}\n" +
		                "00015903   {coverdate " + CORRECT_BEGIN_DATE + "-20081231}\n" +
		                "00015962   {coverdate " + CORRECT_BEGIN_DATE + "-20081231}\n" +
		                "00015970   {coverdate " + CORRECT_BEGIN_DATE + "-20081231}\n" +
		                "00000001        \n" +
		                "00000002        some comment\n" +
		                "00000003        {coverdate " + CORRECT_BEGIN_DATE + "-20070831}\n" +
		                "00000004        {coverdate " + CORRECT_BEGIN_DATE + "-20070831} some other comment\n" +
		                "00000005        {coverdate -20070831} no start date\n" +
		                "00000006        {coverdate " + CORRECT_BEGIN_DATE + "} no end date\n" +
		                "\n" +
		                "");
		
        
        Parser<LicensingTitlegroupsTitlegroup> parser = new LicensingTitlegroupsTitlegroupParser();

        // Passes true as the second argument, the same setting testSpringer uses.
        Map<String, LicensingTitlegroupsTitlegroup> result = parser.parse(inputStream, true);

        assertNotNull(result);

        // The text has two Category lines, so two keys are expected: springer and
        // springer_awfkra2008.
        assertEquals(2, result.keySet().size());

        String currentTitleGroupName = "springer_awfkra2008";
        
        testedEntry = result.get(currentTitleGroupName);
        assertNotNull(testedEntry);

        assertEquals(currentTitleGroupName, testedEntry.getTitleGroupName());
        // The second group has five ranged ISSNs plus 00000001 to 00000006, giving 5 + 6 = 11;
        // lines without a coverdate block still count as journals.
        assertEquals(11, testedEntry.getJournals().size());
    }
    
    @Test
    public void testSpringer() throws Exception {
    	InputStream inputStream = IOUtils.toInputStream(
				"# titlegroups.cf\n" +
		                "# This file lists the ISSNs for each Title Group.\n" +
		                "\n" +
		                "# An optional {coverdate StartDate-StopDate} can be provided to\n" +
		                "# control the entitlement of a specific journal.  Both the start\n" +
		                "# and stop dates are optional, but the StopDate must be preceeded\n" +
		                "# by a \'-\'.  The format of each date is  YYYYMMDD .\n" +
		                "#\n" +
		                "# A special entry \"external\" enables display of external link items\n" +
		                "# from CrossRef.\n" +
		                "Category:  springer    Springer Journals\n" +
		                "00014346\n" +
		                "00015342\n" +
		                "00015903\n" +
		                "19963599   {coverdate " + CORRECT_BEGIN_DATE + "-20051231}\n" +
		                "19980124   {coverdate " + CORRECT_BEGIN_DATE + "-20051231}\n" +
		                "87563894   {coverdate " + CORRECT_BEGIN_DATE + "-20051231}\n" +
		                "87566990   {coverdate " + CORRECT_BEGIN_DATE + "-20051231}\n" +
		                "\n" +
		                "\n" +
		                "Category:  springer_awfkra2008 Springer Journals up to 2008 for Example Academy\n" +
		                "00014346   {coverdate " + CORRECT_BEGIN_DATE + "-20081231}\n" +
		                "00015342   {coverdate " + CORRECT_BEGIN_DATE + "-20081231}\n" +
		                "00015903   {coverdate " + CORRECT_BEGIN_DATE + "-20081231}\n" +
		                "00015962   {coverdate " + CORRECT_BEGIN_DATE + "-20081231}\n" +
		                "00015970   {coverdate " + CORRECT_BEGIN_DATE + "-20081231}\n" +
		                "00000001        \n" +
		                "00000002        some comment\n" +
		                "00000003        {coverdate " + CORRECT_BEGIN_DATE + "-20070831}\n" +
		                "00000004        {coverdate " + CORRECT_BEGIN_DATE + "-20070831} some other comment\n" +
		                "00000005        {coverdate -20070831} no start date\n" +
		                "00000006        {coverdate " + CORRECT_BEGIN_DATE + "} no end date\n" +
		                "\n" +
		                "");
		
        
        Parser<LicensingTitlegroupsTitlegroup> parser = new LicensingTitlegroupsTitlegroupParser();

        Map<String, LicensingTitlegroupsTitlegroup> result = parser.parse(inputStream, true);

        assertNotNull(result);

        assertEquals(2, result.keySet().size());

        String currentTitleGroupName = "springer";
        
        // Local variable shadows the field, so this test leaves testedEntry as begin() set it.
        LicensingTitlegroupsTitlegroup testedEntry = result.get(currentTitleGroupName);
        assertNotNull(testedEntry);

        assertEquals(currentTitleGroupName, testedEntry.getTitleGroupName());
        // Three bare ISSNs plus four with coverdate ranges give 3 + 4 = 7; the blank lines that
        // follow them add no journals.
        assertEquals(7, testedEntry.getJournals().size());
    }

    /**
     * 00015903 appears in both groups; the expected 20081231 end date shows the entry came from
     * springer_awfkra2008, because in springer that ISSN has no range.
     */
    @Test
    public void testDateFromTo() throws Exception {
        JournalEntry journalEntry = getJournalEntry("00015903", testedEntry);

        assertNotNull(journalEntry);
        assertNotNull(journalEntry.getDateFrom());
        assertNotNull(journalEntry.getDateTo());

        assertEquals(LicensingTitlegroupsParserData.parseDate(CORRECT_BEGIN_DATE), journalEntry.getDateFrom());
        assertEquals(LicensingTitlegroupsParserData.parseDate("20081231"), journalEntry.getDateTo());
    }

    /**
     * A line with only trailing spaces after the ISSN must yield an entry with neither date set.
     */
    @Test
    public void test1() throws Exception {
        JournalEntry journalEntry = getJournalEntry("00000001", testedEntry);

        assertNotNull(journalEntry);
        assertNull(journalEntry.getDateFrom());
        assertNull(journalEntry.getDateTo());
    }

    /**
     * Free text without a coverdate block must leave both dates null.
     */
    @Test
    public void test2() throws Exception {
        JournalEntry journalEntry = getJournalEntry("00000002", testedEntry);

        assertNotNull(journalEntry);
        assertNull(journalEntry.getDateFrom());
        assertNull(journalEntry.getDateTo());
    }

    /**
     * Full range: both ends are expected from the block, 19950101 to 20070831.
     */
    @Test
    public void test3() throws Exception {
        JournalEntry journalEntry = getJournalEntry("00000003", testedEntry);

        assertNotNull(journalEntry);
        assertEquals(LicensingTitlegroupsParserData.parseDate(CORRECT_BEGIN_DATE), journalEntry.getDateFrom());
        assertEquals(LicensingTitlegroupsParserData.parseDate("20070831"), journalEntry.getDateTo());
    }

    /**
     * Text after the closing brace must not disturb reading of the range.
     */
    @Test
    public void test4() throws Exception {
        JournalEntry journalEntry = getJournalEntry("00000004", testedEntry);

        assertNotNull(journalEntry);
        assertEquals(LicensingTitlegroupsParserData.parseDate(CORRECT_BEGIN_DATE), journalEntry.getDateFrom());
        assertEquals(LicensingTitlegroupsParserData.parseDate("20070831"), journalEntry.getDateTo());
    }

    /**
     * A range that starts with '-' has no start, so dateFrom stays null while dateTo is still
     * read.
     */
    @Test
    public void test5() throws Exception {
        JournalEntry journalEntry = getJournalEntry("00000005", testedEntry);

        assertNotNull(journalEntry);
        assertNull(journalEntry.getDateFrom());
        assertEquals(LicensingTitlegroupsParserData.parseDate("20070831"), journalEntry.getDateTo());
    }

    /**
     * A block with one date and no '-' is taken as the start only, so dateTo stays null.
     */
    @Test
    public void test6() throws Exception {
        JournalEntry journalEntry = getJournalEntry("00000006", testedEntry);

        assertNotNull(journalEntry);
        assertEquals(LicensingTitlegroupsParserData.parseDate(CORRECT_BEGIN_DATE), journalEntry.getDateFrom());
        assertNull(journalEntry.getDateTo());
    }

    /**
     * Linear scan over the group's journal map values, comparing ISSN strings, so it doesn't rely
     * on how the map is keyed; returns the first match or null when none matches, which the
     * callers' assertNotNull then reports. A null model throws NullPointerException.
     */
    protected JournalEntry getJournalEntry(String issn, LicensingTitlegroupsTitlegroup model) {

        for (JournalEntry entry : model.getJournals().values()) {
            if (issn.equals(entry.getIssn())) {
                return entry;
            }
        }

        return null;
    }
}
