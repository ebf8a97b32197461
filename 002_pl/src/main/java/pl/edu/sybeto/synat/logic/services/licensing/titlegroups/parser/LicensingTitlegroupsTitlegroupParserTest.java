/*
 * Runs LicensingTitlegroupsTitlegroupParser on a titlegroups configuration where each "Category:"
 * header lists eight-digit ISSNs, optionally followed by a {coverdate start-stop} range and
 * trailing text. begin runs before every test: it parses the text anew with true as the second
 * argument and stores the map, keyed by category name, in result for the test to read. Most tests
 * fetch one journal entry through getSingleJournalEntry and compare its start and stop dates with
 * values from LicensingTitlegroupsParserData.parseDate. The cases cover entries with both dates,
 * neither date, only a start and only a stop.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.journal.JournalEntry;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.utils.parser.date.LicensingTitlegroupsParserData;

/**
 * Test class for {@link LicensingTitlegroupsTitlegroupParser}.
 * 
 *
 */
public class LicensingTitlegroupsTitlegroupParserTest {

	private static final String CORRECT_BEGIN_DATE = "19950101";
	/**
	 * Filled by begin before each test and keyed by the token after "Category:".
	 */
	private Map<String, LicensingTitlegroupsTitlegroup> result;
	
	@BeforeMethod
	public void begin() throws ParserException {
		// Deprecated because no charset is given; the text is ASCII, so the default encoding does
		// not affect the result.
		@SuppressWarnings("deprecation")
		InputStream inputStream = IOUtils.toInputStream("# titlegroups.cf\n" +
				"# This file lists the ISSNs for each Title Group.\n" +
				"\n" +
				"# An optional {coverdate StartDate-StopDate} can be provided to\n" +
				"# control the entitlement of a specific journal.  Both the start\n" +
				"# and stop dates are optional, but the StopDate must be preceeded\n" +
				"# by a '-'.  The format of each date is  YYYYMMDD .\n" +
				"#\n" +
				"# A special entry \"external\" enables display of external link items\n" +
				"# from CrossRef.\n" +
				"Category:  springer    Springer Journals\n" +
				"00014346\n" +
				"00015342\n" +
				"00015903\n" +
				"19963599   {coverdate 19950101-20051231}\n" +
				"19980124   {coverdate 19950101-20051231}\n" +
				"87563894   {coverdate 19950101-20051231}\n" +
				"87566990   {coverdate 19950101-20051231}\n" +
				"\n" +
				"\n" +
				"Category:  springer_awfkra2008 Springer Journals up to 2008 for Example University\n" +
				"00014346   {coverdate 19950101-20081231}\n" +
				"00015342   {coverdate 19950101-20081231}\n" +
				"00015903   {coverdate 19950101-20081231}\n" +
				"00015962   {coverdate 19950101-20081231}\n" +
				"00015970   {coverdate 19950101-20081231}\n" +
				"00000001        \n" +
				"00000002        some comment\n" +
				"00000003        {coverdate 19950101-20070831}\n" +
				"00000004        {coverdate 19950101-20070831} some other comment\n" +
				"00000005        {coverdate -20070831} no start date\n" +
				"00000006        {coverdate 19950101} no end date\n" +
				"dataset:springer\n" +
				"\n" +
				"");
		
		Parser<LicensingTitlegroupsTitlegroup> parser = new LicensingTitlegroupsTitlegroupParser();
		// Parsing in per-method setup gives each test its own freshly built map.
		result = parser.parse(inputStream, true);
	}
	
	@Test
	public void testSpringer() throws Exception {
		String currentTitleGroupName = "springer";
		
		LicensingTitlegroupsTitlegroup testedEntry = result.get("springer");
		
		AssertJUnit.assertNotNull(testedEntry);
		AssertJUnit.assertEquals("springer", testedEntry.getTitleGroupName());
		
		// Seven entries: three bare ISSNs plus four with a coverdate range; the two blank lines
		// before the next Category header add nothing.
		AssertJUnit.assertEquals(7, testedEntry.getJournals().size());
	}

	@Test
	public void testDateFromTo() throws Exception {
		// ISSN 00015903 carries {coverdate 19950101-20081231}, so both bounds must be set.
		JournalEntry journalEntry = getSingleJournalEntry("00015903", "springer_awfkra2008");
		
		AssertJUnit.assertNotNull(journalEntry);
		AssertJUnit.assertNotNull(journalEntry.getDateFrom());
		AssertJUnit.assertNotNull(journalEntry.getDateTo());
		
		// Expected values come from the same parseDate helper, so the check holds as long as the
		// parser produces equal values for the same YYYYMMDD text.
		AssertJUnit.assertEquals(LicensingTitlegroupsParserData.parseDate("19950101"), journalEntry.getDateFrom());
		AssertJUnit.assertEquals(LicensingTitlegroupsParserData.parseDate("20081231"), journalEntry.getDateTo());
	}

	@Test
	public void test1() throws Exception {
		// 00000001 is followed only by spaces, so neither date may be set.
		JournalEntry journalEntry = getSingleJournalEntry("00000001", "springer_awfkra2008");
		
		AssertJUnit.assertNull(journalEntry.getDateFrom());
		AssertJUnit.assertNull(journalEntry.getDateTo());
	}

	@Test
	public void test2() throws Exception {
		// Free text without braces is not a coverdate, so both dates stay null.
		JournalEntry journalEntry = getSingleJournalEntry("00000002", "springer_awfkra2008");
		
		AssertJUnit.assertNull(journalEntry.getDateFrom());
		AssertJUnit.assertNull(journalEntry.getDateTo());
	}

	@Test
	public void test3() throws Exception {
		JournalEntry journalEntry = getSingleJournalEntry("00000003", "springer_awfkra2008");
		
		AssertJUnit.assertEquals(LicensingTitlegroupsParserData.parseDate("19950101"), journalEntry.getDateFrom());
		AssertJUnit.assertEquals(LicensingTitlegroupsParserData.parseDate("20070831"), journalEntry.getDateTo());
	}

	@Test
	public void test4() throws Exception {
		// Text after the closing brace is ignored; the range is still read as 19950101 to
		// 20070831.
		JournalEntry journalEntry = getSingleJournalEntry("00000004", "springer_awfkra2008");
		
		AssertJUnit.assertEquals(LicensingTitlegroupsParserData.parseDate("19950101"), journalEntry.getDateFrom());
		AssertJUnit.assertEquals(LicensingTitlegroupsParserData.parseDate("20070831"), journalEntry.getDateTo());
	}

	@Test
	public void test5() throws Exception {
		// For {coverdate -20070831}, the leading '-' marks the value as the stop date and leaves
		// the start null.
		JournalEntry journalEntry = getSingleJournalEntry("00000005", "springer_awfkra2008");
		
		AssertJUnit.assertNull(journalEntry.getDateFrom());
		AssertJUnit.assertEquals(LicensingTitlegroupsParserData.parseDate("20070831"), journalEntry.getDateTo());
	}

	@Test
	public void test6() throws Exception {
		// A single date with no '-' is taken as the start date only.
		JournalEntry journalEntry = getSingleJournalEntry("00000006", "springer_awfkra2008");
		
		AssertJUnit.assertEquals(LicensingTitlegroupsParserData.parseDate("19950101"), journalEntry.getDateFrom());
		AssertJUnit.assertNull(journalEntry.getDateTo());
	}

	/**
	 * Looks up the group, requires exactly one entry for the ISSN and checks its publication
	 * identity before returning it, so a duplicate or missing ISSN fails here rather than in the
	 * calling test.
	 */
	protected JournalEntry getSingleJournalEntry(String publicationIdentity, String groupName) {
		LicensingTitlegroupsTitlegroup titlegroupsTitlegroup = result.get(groupName);
		Collection<JournalEntry> elementsWithId = titlegroupsTitlegroup.getJournalsByIssn(publicationIdentity);
		AssertJUnit.assertEquals(1, elementsWithId.size());
		JournalEntry journalEntry = elementsWithId.iterator().next();
		
		AssertJUnit.assertEquals(publicationIdentity, journalEntry.getPublicationIdentify());
		
		return journalEntry;
	}
}
