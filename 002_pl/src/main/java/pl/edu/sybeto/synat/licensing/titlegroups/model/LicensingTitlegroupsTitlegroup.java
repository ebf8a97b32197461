/*
 * Mutable title group: a name plus its journals keyed by ISSN. addJournal fills the map and
 * getJournal looks a journal up.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.model;

import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.licensing.titlegroups.model.journal.JournalEntry;

/**
 * A title group: a named set of journals, keyed by ISSN.
 */
public class LicensingTitlegroupsTitlegroup {

	private String titleGroupName;
	private Map<String, JournalEntry> journals = new HashMap<String, JournalEntry>();

	public LicensingTitlegroupsTitlegroup(String titleGroupName) {
		this.titleGroupName = titleGroupName;
	}

	public String getTitleGroupName() {
		return titleGroupName;
	}

	public void setTitleGroupName(String titleGroupName) {
		this.titleGroupName = titleGroupName;
	}

	public Map<String, JournalEntry> getJournals() {
		return journals;
	}

	public void setJournals(Map<String, JournalEntry> journals) {
		this.journals = journals;
	}

	/**
	 * Returns null when no journal with that ISSN has been added.
	 */
	public JournalEntry getJournal(String issn) {
		return journals.get(issn);
	}

	/**
	 * Keys by the journal's own ISSN, so a second journal with the same ISSN replaces the first. A
	 * null journal throws NullPointerException.
	 */
	public void addJournal(JournalEntry journal) {
		journals.put(journal.getIssn(), journal);
	}
}
