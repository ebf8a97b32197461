/*
 * Checks that a title group stores journal entries by ISSN, whether they come in as a whole map or
 * one at a time, and that its name can be read and set. Journal entries are Mockito mocks with
 * only getIssn stubbed, so the test relies on no journal logic.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.model;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertNotNull;

import java.util.Map;
import java.util.TreeMap;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.licensing.titlegroups.model.journal.JournalEntry;

public class LicensingTitlegroupsTitlegroupTest {
	
	private static final String TITLE_GROUP_NAME = "springer";
	private static final String TITLE_GROUP_NAME_NEW_ONE = TITLE_GROUP_NAME;
	private static final String THIRD_ISSN = "journalEntry";
	private LicensingTitlegroupsTitlegroup titleGroupEntry = null;
	
	@BeforeMethod
	public void begin(){
		// A new title group is built before each test method, so the journals map starts from the
		// constructor's state every time.
		titleGroupEntry = new LicensingTitlegroupsTitlegroup(TITLE_GROUP_NAME);
	}
	
	@Test
	public void 
	testAu(){
		assertEquals(TITLE_GROUP_NAME, titleGroupEntry.getTitleGroupName());
		JournalEntry journalEntry1st = mock(JournalEntry.class);
		
		when(journalEntry1st.getIssn()).thenReturn("00014346");
		
		// Each key equals the ISSN stubbed on its mock, so a lookup by ISSN matches both the key
		// and the entry.
		Map<String, JournalEntry> journals = new TreeMap<String, JournalEntry>();
		journals.put("00014346", journalEntry1st);
		
		JournalEntry journalEntry2nd = mock(JournalEntry.class);
		when(journalEntry2nd.getIssn()).thenReturn("00015342");
		journals.put("00015342", journalEntry2nd);
		
		titleGroupEntry.setJournals(journals);
		
		assertEquals(journalEntry1st, titleGroupEntry.getJournal("00014346"));
		assertEquals(journalEntry2nd, titleGroupEntry.getJournal("00015342"));
		
		JournalEntry journalEntry = mock(JournalEntry.class);
		
		when(journalEntry.getIssn()).thenReturn(THIRD_ISSN);
		
		// addJournal receives no key, so the lookup below passes only if the entry is stored under
		// its own getIssn value.
		titleGroupEntry.addJournal(journalEntry);
		
		assertEquals(journalEntry.getIssn(), titleGroupEntry.getJournal(THIRD_ISSN).getIssn());
		
		titleGroupEntry.setTitleGroupName(TITLE_GROUP_NAME_NEW_ONE);
		
		assertEquals(TITLE_GROUP_NAME_NEW_ONE, titleGroupEntry.getTitleGroupName());
		
		// All three entries are expected here, so addJournal must add to the map given to
		// setJournals rather than replace it.
		Map<String, JournalEntry> journalsReturned = titleGroupEntry.getJournals(); 
		assertNotNull(journalsReturned);

		assertEquals(journalEntry1st.getIssn(), journalsReturned.get("00014346").getIssn());
		assertEquals(journalEntry2nd.getIssn(), journalsReturned.get("00015342").getIssn());
		assertEquals(journalEntry.getIssn(), journalsReturned.get(THIRD_ISSN).getIssn());
	}
	
	
	
}
