/*
 * Checks that a title group, created under one name before each test, stores journal entries and
 * returns them grouped by ISSN. Entries go in through addJournal and come back through
 * getJournalsByIssn, which the tests expect to return only entries whose ISSN matches the one
 * asked for.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model;

import org.fest.assertions.Assertions;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.journal.JournalEntry;

/**
 * Testing {@link LicensingTitlegroupsTitlegroup}.
 * 
 */
public class LicensingTitlegroupsTitlegroupTest {

    private static final String TITLE_GROUP_NAME = "springer";

    private LicensingTitlegroupsTitlegroup titleGroupEntry = null;

    /**
     * Shared entries with distinct ISSNs; they are not rebuilt per test, but no test changes them.
     */
    final JournalEntry journalEntry1st = new JournalEntry("00014346");
    final JournalEntry journalEntry2nd = new JournalEntry("00015342");

    /**
     * Begin.
     */
    @BeforeMethod
    public void begin() {
        titleGroupEntry = new LicensingTitlegroupsTitlegroup(TITLE_GROUP_NAME);
    }

    @Test
    public void shouldContainsManyElements() {
        // Runs the single-ISSN scenario first as setup, so the group already holds both entries
        // before the third is added.
        shouldContainsSingleIssnElement();

        JournalEntry journalEntry3rd = new JournalEntry("00014346");

        titleGroupEntry.addJournal(journalEntry3rd);

        // The third entry repeats the first ISSN, so the lookup for 00014346 must contain both
        // entries with that number and nothing else, while the 00015342 entry stays out of it.
        Assertions.assertThat(titleGroupEntry.getJournalsByIssn("00014346")).containsOnly(journalEntry1st, journalEntry3rd);
    }

    @Test
    public void shouldContainsSingleIssnElement() {
        AssertJUnit.assertEquals(TITLE_GROUP_NAME, titleGroupEntry.getTitleGroupName());

        titleGroupEntry.addJournal(journalEntry1st);
        titleGroupEntry.addJournal(journalEntry2nd);

        Assertions.assertThat(titleGroupEntry.getJournalsByIssn("00014346")).containsOnly(journalEntry1st);
        Assertions.assertThat(titleGroupEntry.getJournalsByIssn("00015342")).containsOnly(journalEntry2nd);
    }
}
