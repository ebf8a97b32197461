package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.journal.JournalEntry;

/**
 * A title group: a named set of journals; one ISSN may be listed more than once (with other
 * cover date ranges).
 */
public class LicensingTitlegroupsTitlegroup {

    private String titleGroupName;
    /**
     * The linked multimap keeps insertion order across all ISSNs, and a second entry under the
     * same ISSN is added beside the first, not in its place.
     */
    private final ListMultimap<String, JournalEntry> journals = LinkedListMultimap.create();
    private final Set<String> datasets = new HashSet<String>();

    public LicensingTitlegroupsTitlegroup(String titleGroupName) {
        this.titleGroupName = titleGroupName;
    }

    public String getTitleGroupName() {
        return titleGroupName;
    }

    public void setTitleGroupName(String titleGroupName) {
        this.titleGroupName = titleGroupName;
    }

    public void addJournal(JournalEntry journal) {
        journals.put(journal.getIssn(), journal);
    }

    /** All journal entries, in the order they were added. */
    public Collection<JournalEntry> getJournals() {
        return journals.values();
    }

    public Collection<JournalEntry> getJournalsByIssn(String issn) {
        // An ISSN with no entries gives an empty collection, not null.
        return journals.get(issn);
    }

    /** Adds a data set whose resources all belong to this title group. */
    public void addDataset(String dataset) {
        datasets.add(dataset);
    }

    public boolean hasDataset(String dataset) {
        return dataset != null && datasets.contains(dataset);
    }
}
