/*
 * Builds the hierarchy structure that places a journal-related record in the Journal hierarchy.
 * The current level comes from the caller, and ancestors are added top-down: publisher, journal,
 * year, volume, issue. A null argument skips its level, so callers pass only the ancestors above
 * the record, as the volume parser does with publisher and journal.
 */
package pl.edu.sybeto.synat.importer.springer.converter;

import pl.edu.sybeto.synat.application.model.bwmeta.YAncestor;
import pl.edu.sybeto.synat.application.model.bwmeta.YCurrent;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;

/**
 * Creates a structure for journals.
 *
 */
public class SpringerJournalStructureBuilder {

    /**
     * Each ancestor takes its id and one name from the given element. Ancestors are appended in
     * fixed order, so a missing middle level leaves no gap marker.
     */
    public YStructure buildJournalStructure(String level, YElement publisher, YElement journal, YElement year, YElement volume, YElement issue) {
        YStructure structure = new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        YCurrent current = new YCurrent(level);
        structure.setCurrent(current);
        if (publisher != null) {
            YAncestor publisherAncestor = new YAncestor("bwmeta1.level.hierarchy_Journal_Publisher", publisher.getId(), publisher.getOneName());
            structure.addAncestor(publisherAncestor);
        }
        if (journal != null) {
            YAncestor journalAncestor = new YAncestor("bwmeta1.level.hierarchy_Journal_Journal", journal.getId(), journal.getOneName());
            structure.addAncestor(journalAncestor);
        }
        if (year != null) {
            YAncestor yearAncestor = new YAncestor("bwmeta1.level.hierarchy_Journal_Year", year.getId(), year.getOneName());
            structure.addAncestor(yearAncestor);
        }
        if (volume != null) {
            YAncestor volumeAncestor = new YAncestor("bwmeta1.level.hierarchy_Journal_Volume", volume.getId(), volume.getOneName());
            structure.addAncestor(volumeAncestor);
        }
        // An issue is recorded at the Number level of the hierarchy.
        if (issue != null) {
            YAncestor volumeAncestor = new YAncestor("bwmeta1.level.hierarchy_Journal_Number", issue.getId(), issue.getOneName());
            structure.addAncestor(volumeAncestor);
        }
        return structure;
    }

}
